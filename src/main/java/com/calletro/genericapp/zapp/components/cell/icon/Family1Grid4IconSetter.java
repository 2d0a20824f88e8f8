/*
 * Sets a grid cell's play-button image and a few visibilities for each item type, writing only
 * into the passed CellViewHolder. It is a lighter variant of the other grid setters: it never
 * touches nativeShareButton or favoritesButton, so their state comes entirely from before the
 * call. ATOM_LINK and COLLECTION have no case here, so apply leaves the holder as it was for those
 * types.
 */
package com.calletro.genericapp.zapp.components.cell.icon;

import android.view.View;

import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.util.OSUtil;

public class Family1Grid4IconSetter implements IconSetter {
    @Override
    public void apply(GenericAppConstants.CellItemType type, ComponentsUtil.CellViewHolder viewHolder) {
        switch (type) {
            case ATOM_ARTICLE:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_article_button_selector"));
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                // Clears only the holder's references; the ribbon views keep their current
                // visibility.
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
            case ATOM_FEED:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_article_button_selector"));
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
            case SHOW:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
            // The transparent color gives the button an empty image while it keeps its visibility
            // and space.
            case BROADCASTER:
                viewHolder.programPlayButton.setImageResource(android.R.color.transparent);
                break;
            case TLC:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                break;
            // Only the play image changes and the ribbons are cleared. No share button is shown,
            // unlike the Grid1 version.
            case ATOM_AUDIO:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_atom_podcast"));
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
            // Both types share this body through fall-through. secondaryTextView is removed from
            // layout with GONE while primaryTextView and the date are shown.
            case ATOM_VIDEO:
            case ATOM_PLAYLIST:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_play_button_selector"));
                viewHolder.programPlayButton.setVisibility(View.VISIBLE);
                viewHolder.primaryTextView.setVisibility(View.VISIBLE);
                viewHolder.secondaryTextView.setVisibility(View.GONE);
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                break;
            // Only the image changes. Favorites and share visibility stay as they were before the
            // call.
            case LINK:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_linkcategory"));
                break;
            case ATOM_PHOTO_GALLERY:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_gallery_button_selector"));
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
            // Clears the free ribbon reference only, so lockedRibbonImage keeps whatever the
            // holder held.
            case PROGRAM:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_play_button_selector"));
                viewHolder.freeRibbonImage = null;
                break;
            case SUBCATEGORY:
                viewHolder.programPlayButton.setImageResource(android.R.color.transparent);
                break;
            case VOD:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
