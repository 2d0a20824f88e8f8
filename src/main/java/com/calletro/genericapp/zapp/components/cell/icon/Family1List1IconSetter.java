/*
 * Configures one list cell's view holder for a given item type: the play-button image, some view
 * visibilities and, for many types, the ribbon references, which are set to null. It has no state;
 * each call rewrites parts of the passed CellViewHolder and leaves every other view as it found
 * it. The mapping matches the grid setters except that video and playlist cells do not hide
 * secondaryTextView.
 */
package com.calletro.genericapp.zapp.components.cell.icon;

import android.view.View;

import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.util.OSUtil;

public class Family1List1IconSetter implements IconSetter {
    @Override
    public void apply(GenericAppConstants.CellItemType type, ComponentsUtil.CellViewHolder viewHolder) {
        switch (type) {
            case ATOM_ARTICLE:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_article_button_selector"));
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                // Nulls the holder fields only; the ribbon views stay as drawn.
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
            case BROADCASTER:
                // A transparent image empties the button but leaves it visible and in layout.
                viewHolder.programPlayButton.setImageResource(android.R.color.transparent);
                break;
            case TLC:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                break;
            // In Java the position of default does not matter: ATOM_AUDIO and the cases below
            // still match their own labels, and default runs only for types with no label at all,
            // such as COLLECTION, doing nothing.
            default:
                break;
            case ATOM_AUDIO:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_atom_podcast"));
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                // Sets the share icon explicitly for audio; other branches that show the share
                // button keep whatever icon it already had, apart from video and playlist.
                viewHolder.nativeShareButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_native_share_button_selector"));
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
            // ATOM_PLAYLIST falls through to this body. secondaryTextView is not touched, so it
            // keeps its previous visibility.
            case ATOM_VIDEO:
            case ATOM_PLAYLIST:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_play_button_selector"));
                viewHolder.programPlayButton.setVisibility(View.VISIBLE);
                viewHolder.primaryTextView.setVisibility(View.VISIBLE);
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                viewHolder.nativeShareButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_native_share_2_selector"));
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                break;
            case LINK:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_linkcategory"));
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                // GONE removes the favorites button from layout, and no branch in this class shows
                // it again.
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
                // INVISIBLE hides the share button yet reserves its space. Only freeRibbonImage is
                // cleared; the locked reference remains.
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
