/*
 * Sets the play button image and some view visibilities on a cell holder by item type, for the
 * HERO_CELL_6 layout. Unlike the other carousel setters it never touches the share button, and
 * ATOM_LINK has no case, so such items leave the holder unchanged. No view is null-checked, so
 * each view a case uses must be present.
 */
package com.calletro.genericapp.zapp.components.cell.icon;

import android.view.View;

import com.calletro.genericapp.R;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.util.OSUtil;

/**
 * The icon setter used for [Family1Carousel6] cell layout, setting icon accordingly to cell type.
 */
public class Family1Carousel6IconSetter implements IconSetter {
    @Override
    public void apply(GenericAppConstants.CellItemType cellItemType,
                      ComponentsUtil.CellViewHolder cellViewHolder) {

        // Braces around some case bodies only scope their statements; those cases behave like the
        // unbraced ones. A null cellItemType throws NullPointerException here.
        switch (cellItemType) {
            case COLLECTION: {
                // COLLECTION blanks and hides only the play button, as this setter has no share
                // button step.
                cellViewHolder.programPlayButton.setImageResource(android.R.color.transparent);
                cellViewHolder.programPlayButton.setVisibility(View.GONE);
                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
            }
            break;

            case VOD: {
                // VOD only blanks the play image; the button's visibility stays as an earlier call
                // left it, for instance GONE after COLLECTION.
                cellViewHolder.programPlayButton.setImageResource(R.color.transparent);
            }
            break;

            case ATOM_ARTICLE: {
                cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_article_button_selector"));
                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
            }

            break;

            case ATOM_PLAYLIST:
            case ATOM_VIDEO: {
                // The play button, text views and broadcast date are forced VISIBLE, undoing the
                // GONE set by COLLECTION or PROGRAM on the same holder.
                cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_play_button_selector"));
                cellViewHolder.programPlayButton.setVisibility(View.VISIBLE);
                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
                cellViewHolder.primaryTextView.setVisibility(View.VISIBLE);
                cellViewHolder.secondaryTextView.setVisibility(View.VISIBLE);
                cellViewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);

            }
            break;

            case ATOM_PHOTO_GALLERY:
                cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_gallery_button_selector"));
                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
                break;

            case PROGRAM:
                // PROGRAM removes the broadcast date with GONE and shows the program time view;
                // the play button's visibility is not changed.
                cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_play_button_selector"));
                cellViewHolder.broadcastDateTextView.setVisibility(View.GONE);
                cellViewHolder.programTimeView.setVisibility(View.VISIBLE);
                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
                break;

            case SHOW:
                cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
                break;

            case SUBCATEGORY:
                cellViewHolder.programPlayButton.setImageResource(android.R.color.transparent);
                break;

            case LINK:
                // LINK uses the generic_item_linkcategory image and clears both ribbon fields, but
                // shows no share button here.
                cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_linkcategory"));
                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
                break;

            // TLC, ATOM_FEED and BROADCASTER set only the play image and leave ribbons and
            // visibility unchanged.
            case TLC:
                cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                break;

            case ATOM_FEED:
                cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_article_button_selector"));
                break;

            case BROADCASTER:
                cellViewHolder.programPlayButton.setImageResource(android.R.color.transparent);
                break;
        }
    }
}
