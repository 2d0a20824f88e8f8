/*
 * Sets play and share button images and view visibilities on a cell holder by item type, for the
 * HERO_CELL_2, HERO_CELL_3 and HERO_CELL_5 layouts the mapper assigns it. A call only writes to
 * the holder and its views; nothing is returned, and programPlayButton is never set to null, so
 * repeated calls on one holder reach the same views. Because images and visibility stay on the
 * views between calls, the ATOM_PLAYLIST and ATOM_VIDEO case re-sets everything another case might
 * have hidden or blanked.
 */
package com.calletro.genericapp.zapp.components.cell.icon;

import android.view.View;

import com.calletro.genericapp.R;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.util.OSUtil;

/**
 * The icon setter used for [Family1Carousel2] cell layout, setting icon accordingly to cell type.
 */
public class Family1Carousel2IconSetter implements IconSetter {

    /**
     * Same cases as Family1Carousel1IconSetter, except that VOD does not show the broadcast date.
     * Nothing is null-checked, so every view a case touches must exist in the holder. Item types
     * without a case change nothing.
     */
    @Override
    public void apply(GenericAppConstants.CellItemType cellItemType,
                      ComponentsUtil.CellViewHolder cellViewHolder) {

        // A null cellItemType makes this enum switch throw NullPointerException.
        switch (cellItemType) {
            case COLLECTION:
                // COLLECTION blanks the play image and removes both buttons with GONE; the ribbon
                // fields are set to null, which changes only the holder's references, not any
                // view.
                cellViewHolder.programPlayButton.setImageResource(android.R.color.transparent);
                cellViewHolder.nativeShareButton.setVisibility(View.GONE);
                cellViewHolder.programPlayButton.setVisibility(View.GONE);
                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
                break;

            case VOD:
                // VOD hides both icons with a transparent image only; their visibility and the
                // broadcast date are left as before.
                cellViewHolder.programPlayButton.setImageResource(R.color.transparent);
                cellViewHolder.nativeShareButton.setImageResource(R.color.transparent);
                break;

            case ATOM_ARTICLE:
                cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_article_button_selector"));
                cellViewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
                break;

            case ATOM_LINK:
                cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_linkcategory"));
                cellViewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
                break;

            case ATOM_PLAYLIST:
            case ATOM_VIDEO:
                // For example, after a VOD call the share button holds a transparent image, and
                // after COLLECTION it is GONE; this case restores both the share selector and
                // VISIBLE, and does the same for the play button.
                cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_play_button_selector"));
                cellViewHolder.programPlayButton.setVisibility(View.VISIBLE);
                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
                cellViewHolder.primaryTextView.setVisibility(View.VISIBLE);
                cellViewHolder.secondaryTextView.setVisibility(View.VISIBLE);
                cellViewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                cellViewHolder.nativeShareButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_native_share_2_selector"));
                cellViewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                break;

            case ATOM_PHOTO_GALLERY:
                cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_gallery_button_selector"));
                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
                break;

            case PROGRAM:
                cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_play_button_selector"));
                // INVISIBLE keeps the share button's space in the layout, while GONE removes the
                // broadcast date from the layout entirely; the program time view is shown.
                cellViewHolder.nativeShareButton.setVisibility(View.INVISIBLE);
                cellViewHolder.broadcastDateTextView.setVisibility(View.GONE);
                cellViewHolder.programTimeView.setVisibility(View.VISIBLE);
                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
                break;

            case SHOW:
                // SHOW and TLC share the larger play selector; SHOW also clears both ribbon
                // fields, and TLC does not.
                cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
                break;

            case SUBCATEGORY:
                // SUBCATEGORY and BROADCASTER only make the play image transparent, so a play
                // button made VISIBLE earlier stays visible but empty.
                cellViewHolder.programPlayButton.setImageResource(android.R.color.transparent);
                break;

            case LINK:
                // LINK matches ATOM_LINK step for step.
                cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_linkcategory"));
                cellViewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
                break;

            case TLC:
                cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                break;

            case ATOM_FEED:
                // ATOM_FEED uses the article selector but, unlike ATOM_ARTICLE, leaves the share
                // button and ribbons alone.
                cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_article_button_selector"));
                break;

            case BROADCASTER:
                cellViewHolder.programPlayButton.setImageResource(android.R.color.transparent);
                break;
        }
    }
}
