/*
 * Configures one grid cell's view holder for a given item type. It picks the image for
 * programPlayButton, switches some views to shown or hidden, and for many types nulls the holder's
 * free and locked ribbon references. All the work is one switch in apply with no state of its own,
 * so everything it changes lives on the passed CellViewHolder. Views a branch does not touch keep
 * whatever image, visibility or reference they had before the call. A type with no case, such as
 * COLLECTION, leaves the holder unchanged.
 */
package com.calletro.genericapp.zapp.components.cell.icon;

import android.view.View;

import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.util.OSUtil;

public class Family1Grid1IconSetter implements IconSetter {

    /**
     * Each image is chosen by resource name: the name goes to OSUtil.getDrawableResourceIdentifier
     * and the returned id goes to setImageResource. A null type throws NullPointerException at the
     * switch, because Java switches on an enum through its ordinal.
     */
    @Override
    public void apply(GenericAppConstants.CellItemType type, ComponentsUtil.CellViewHolder viewHolder) {
        switch (type) {
            case ATOM_ARTICLE:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_article_button_selector"));
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                // Only the holder's fields are cleared here, not the ribbon views themselves, so
                // their visibility is unchanged and any later read of these fields gets null.
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
            // Uses the same image as ATOM_ARTICLE, but leaves the share button and date visibility
            // as they were.
            case ATOM_FEED:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_article_button_selector"));
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
            case ATOM_LINK:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_linkcategory"));
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
            case SHOW:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
            // The transparent platform color draws nothing in the button, but its visibility is
            // not changed, so it still takes its layout space.
            case BROADCASTER:
                viewHolder.programPlayButton.setImageResource(android.R.color.transparent);
                break;
            case TLC:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                break;
            case ATOM_AUDIO:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_atom_podcast"));
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                viewHolder.nativeShareButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_native_share_button_selector"));
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
            // Both types share this branch. It is the only one here that hides secondaryTextView,
            // and GONE removes that view from layout entirely.
            case ATOM_VIDEO:
            case ATOM_PLAYLIST:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_play_button_selector"));
                viewHolder.programPlayButton.setVisibility(View.VISIBLE);
                viewHolder.primaryTextView.setVisibility(View.VISIBLE);
                viewHolder.secondaryTextView.setVisibility(View.GONE);
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                viewHolder.nativeShareButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_native_share_2_selector"));
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                break;
            case LINK:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_linkcategory"));
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                // GONE removes the favorites button from layout for this type, and no branch in
                // this class makes it visible again.
                viewHolder.favoritesButton.setVisibility(View.GONE);
                break;
            case ATOM_PHOTO_GALLERY:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_gallery_button_selector"));
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
            // INVISIBLE hides the share button but keeps its space, so neighbouring views do not
            // shift. Only the free ribbon reference is cleared; lockedRibbonImage keeps its value.
            case PROGRAM:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_play_button_selector"));
                viewHolder.nativeShareButton.setVisibility(View.INVISIBLE);
                viewHolder.freeRibbonImage = null;
                break;
            case SUBCATEGORY:
                viewHolder.programPlayButton.setImageResource(android.R.color.transparent);
                break;
            case VOD:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
