/*
 * Maps each item type to the play-button image and view visibilities of a grid cell, writing
 * straight into the passed CellViewHolder. It follows the same mapping as Family1Grid1IconSetter,
 * case for case. Nothing is ever reset to a default: a view a branch does not touch keeps its
 * previous image, visibility or reference. Types without a case, such as COLLECTION, do nothing.
 */
package com.calletro.genericapp.zapp.components.cell.icon;

import android.view.View;

import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.util.OSUtil;

public class Family1Grid2IconSetter implements IconSetter {
    /**
     * The result exists only as changes to viewHolder. A null type fails at the switch with
     * NullPointerException, before any view is touched.
     */
    @Override
    public void apply(GenericAppConstants.CellItemType type, ComponentsUtil.CellViewHolder viewHolder) {
        switch (type) {
            case ATOM_ARTICLE:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_article_button_selector"));
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                // Nulling these fields leaves the ribbon views as they are on screen; only the
                // holder stops pointing at them.
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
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
            // A transparent image blanks the button without hiding it, so its click area and space
            // remain. SUBCATEGORY below is handled the same way.
            case BROADCASTER:
                viewHolder.programPlayButton.setImageResource(android.R.color.transparent);
                break;
            case TLC:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                break;
            // This and the ATOM_VIDEO branch are the two that also set nativeShareButton's image,
            // and each uses a different resource name.
            case ATOM_AUDIO:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_atom_podcast"));
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                viewHolder.nativeShareButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_native_share_button_selector"));
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
            // ATOM_PLAYLIST has no statements of its own, so it falls through into the ATOM_VIDEO
            // body.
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
                // Only LINK hides favoritesButton in this class. GONE frees its layout space as
                // well as hiding it.
                viewHolder.favoritesButton.setVisibility(View.GONE);
                break;
            case ATOM_PHOTO_GALLERY:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_gallery_button_selector"));
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
            case PROGRAM:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_play_button_selector"));
                // INVISIBLE, unlike GONE, keeps the share button's space reserved. The locked
                // ribbon reference is deliberately left untouched.
                viewHolder.nativeShareButton.setVisibility(View.INVISIBLE);
                viewHolder.freeRibbonImage = null;
                break;
            case SUBCATEGORY:
                viewHolder.programPlayButton.setImageResource(android.R.color.transparent);
                break;
            // Shows the share button and date but leaves the ribbon references alone, unlike SHOW,
            // which uses the same image.
            case VOD:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
