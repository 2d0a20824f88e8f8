/*
 * Applies per-type icon and visibility settings to a list cell holder in a single switch on
 * CellItemType. The PROGRAM, SHOW and COLLECTION cases hide programPlayButton with GONE, while the
 * article, video and playlist cases force it VISIBLE. Types that set no visibility leave the
 * button as the last call on the holder left it. Most content cases also null both ribbon fields,
 * and types without a case change nothing.
 */
package com.calletro.genericapp.zapp.components.cell.icon;

import android.view.View;

import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.util.OSUtil;

public class Family1List8IconSetter implements IconSetter {
    @Override
    public void apply(GenericAppConstants.CellItemType cellItemType, ComponentsUtil.CellViewHolder holder) {
        // Every branch calls programPlayButton, so the holder must have it bound. Other fields are
        // touched only by the branches that name them.
        switch (cellItemType) {
            case ATOM_ARTICLE:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_article_button_selector"));
                holder.programPlayButton.setVisibility(View.VISIBLE);
                holder.broadcastDateTextView.setVisibility(View.VISIBLE);
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;

            case ATOM_VIDEO:
            case ATOM_PLAYLIST:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                holder.programPlayButton.setVisibility(View.VISIBLE);
                holder.broadcastDateTextView.setVisibility(View.VISIBLE);
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;

            case ATOM_PHOTO_GALLERY:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_gallery_button_selector"));
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;

            case PROGRAM:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_play_button_selector"));
                // The icon is set even though the button is then hidden, so the image resource is
                // already in place if another call makes the button VISIBLE. PROGRAM keeps
                // lockedRibbonImage.
                holder.programPlayButton.setVisibility(View.GONE);
                holder.freeRibbonImage = null;
                break;

            case SHOW:
                // SHOW and COLLECTION run identical steps: a transparent image, GONE, and both
                // ribbon fields cleared.
                holder.programPlayButton.setImageResource(android.R.color.transparent);
                holder.programPlayButton.setVisibility(View.GONE);
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;

            case COLLECTION:
                holder.programPlayButton.setImageResource(android.R.color.transparent);
                holder.programPlayButton.setVisibility(View.GONE);
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;

            case VOD:
                // VOD puts the favourite drawable on the play button and shows the duration. It
                // neither changes the button's visibility nor clears the ribbons. For example, a
                // PROGRAM call followed by a VOD call on the same holder leaves the button GONE
                // with the favourite image set.
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_action_favorite"));
                holder.durationTextView.setVisibility(View.VISIBLE);
                break;

            case SUBCATEGORY:
                // SUBCATEGORY and BROADCASTER only blank the image with the platform transparent
                // colour and change no visibility.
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
