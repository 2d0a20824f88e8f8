/*
 * Chooses the action icon for a list cell by CellItemType, with several types sharing branches.
 * Article, video, feed and playlist cells clear both ribbon fields and show the duration and date.
 * The photo gallery case shows only the date. The remaining content and navigation types share one
 * play icon and clear only the free ribbon. Any type without a case leaves the holder as it was.
 */
package com.calletro.genericapp.zapp.components.cell.icon;

import android.view.View;

import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.util.OSUtil;

public class Family1List7IconSetter implements IconSetter {
    @Override
    public void apply(GenericAppConstants.CellItemType cellItemType, ComponentsUtil.CellViewHolder holder) {
        // A null cellItemType makes this enum switch throw NullPointerException before any holder
        // field is touched.
        switch (cellItemType) {
            case ATOM_ARTICLE:
                holder.lockedRibbonImage = null;
                holder.freeRibbonImage = null;
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_article_button_selector"));
                holder.durationTextView.setVisibility(View.VISIBLE);
                holder.broadcastDateTextView.setVisibility(View.VISIBLE);
                break;
            case ATOM_VIDEO:
                holder.lockedRibbonImage = null;
                holder.freeRibbonImage = null;
                // ATOM_VIDEO differs from ATOM_ARTICLE only in this larger play icon; the ribbon
                // and visibility steps are the same.
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                holder.durationTextView.setVisibility(View.VISIBLE);
                holder.broadcastDateTextView.setVisibility(View.VISIBLE);
                break;
            case ATOM_PHOTO_GALLERY:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_gallery_button_selector"));
                holder.broadcastDateTextView.setVisibility(View.VISIBLE);
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;

            case ATOM_FEED:
            case ATOM_PLAYLIST:
                holder.lockedRibbonImage = null;
                holder.freeRibbonImage = null;
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_article_button_selector"));
                holder.durationTextView.setVisibility(View.VISIBLE);
                holder.broadcastDateTextView.setVisibility(View.VISIBLE);
                break;
            // Six types fall through to this one branch. lockedRibbonImage is left as set earlier,
            // and no text view visibility changes.
            case VOD:
            case SHOW:
            case COLLECTION:
            case PROGRAM:
            case SUBCATEGORY:
            case LINK:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_play_button_selector"));
                holder.freeRibbonImage = null;
                break;
        }
    }
}
