/*
 * Sets a list cell's action icon and a few of its visible parts for one item type, through a
 * single switch on the CellItemType. Each case passes a drawable name through OSUtil and hands the
 * result to programPlayButton.setImageResource. A case may also make the date, play button or
 * title visible, hide the share and favorites buttons, and null the holder's ribbon fields. Types
 * with no case leave the holder untouched, so anything an earlier call set on the same holder
 * stays.
 */
package com.calletro.genericapp.zapp.components.cell.icon;

import android.view.View;

import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.util.OSUtil;

public class Family1List6IconSetter implements IconSetter{
    @Override
    public void apply(GenericAppConstants.CellItemType cellItemType, ComponentsUtil.CellViewHolder holder) {
        switch (cellItemType) {

            case ATOM_ARTICLE:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_article_button_selector"));
                holder.broadcastDateTextView.setVisibility(View.VISIBLE);
                // Setting the field to null only drops the holder's reference and changes no
                // visibility. Any later code that reads this field gets null.
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;

            case ATOM_AUDIO:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_atom_podcast"));
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;

            // ATOM_VIDEO falls through to ATOM_PLAYLIST, so both get the same play icon and force
            // the button, title and date visible. Unlike the article and gallery cases, they keep
            // both ribbon fields.
            case ATOM_VIDEO:
            case ATOM_PLAYLIST:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_play_button_selector"));
                holder.programPlayButton.setVisibility(View.VISIBLE);
                holder.primaryTextView.setVisibility(View.VISIBLE);
                holder.broadcastDateTextView.setVisibility(View.VISIBLE);
                break;

            case ATOM_PHOTO_GALLERY:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_gallery_button_selector"));
                holder.broadcastDateTextView.setVisibility(View.VISIBLE);
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;

            // PROGRAM clears only the free ribbon, so lockedRibbonImage keeps whatever the holder
            // already held.
            case PROGRAM:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_play_button_selector"));
                holder.freeRibbonImage = null;
                break;

            case SHOW:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;

            case VOD:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                holder.broadcastDateTextView.setVisibility(View.VISIBLE);
                // GONE also removes these buttons from the layout, and no case here sets them back
                // to VISIBLE, so a later call for another type on this holder leaves them hidden.
                holder.nativeShareButton.setVisibility(View.GONE);
                holder.favoritesButton.setVisibility(View.GONE);
                break;

            case SUBCATEGORY:
                // android.R.color.transparent is a platform colour resource, so the button shows
                // nothing while its visibility stays as it was.
                holder.programPlayButton.setImageResource(android.R.color.transparent);
                break;

            case LINK:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_linkcategory"));
                break;
            case TLC:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                break;
            case ATOM_FEED:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_article_button_selector"));
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;
            case BROADCASTER:
                holder.programPlayButton.setImageResource(android.R.color.transparent);
                break;
        }
    }
}
