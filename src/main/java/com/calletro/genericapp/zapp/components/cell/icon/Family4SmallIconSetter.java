/*
 * Sets the action icon for small cells of one cell family, keyed by CellItemType. Each handled
 * case shows programPlayButton, hides share and date with GONE, and nulls both ribbon fields; only
 * the drawable name changes per type. Types without a case leave every holder field untouched.
 */
package com.calletro.genericapp.zapp.components.cell.icon;

import android.view.View;

import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.util.OSUtil;

public class Family4SmallIconSetter implements IconSetter {
    @Override
    public void apply(GenericAppConstants.CellItemType cellItemType, ComponentsUtil.CellViewHolder holder) {
        // ATOM_ARTICLE falls through to ATOM_LINK, so both get the article2 drawable.
        switch (cellItemType) {
            case ATOM_ARTICLE:
            case ATOM_LINK:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_atom_article2_selector"));
                holder.programPlayButton.setVisibility(View.VISIBLE);
                holder.nativeShareButton.setVisibility(View.GONE);
                holder.broadcastDateTextView.setVisibility(View.GONE);
                // Nulling drops only the holder's references; this setter does not change the
                // visibility of any ribbon.
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;
            case ATOM_VIDEO:
                // For example, an ATOM_VIDEO call sets the big play selector, then VISIBLE, GONE,
                // GONE and two nulls, the same tail that every branch here runs.
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                holder.programPlayButton.setVisibility(View.VISIBLE);
                holder.nativeShareButton.setVisibility(View.GONE);
                holder.broadcastDateTextView.setVisibility(View.GONE);
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;
            // PROGRAM and the channel types use distinct play selector names, play4 and play3,
            // while the rest of their steps match.
            case PROGRAM:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_atom_play4_selector"));
                holder.programPlayButton.setVisibility(View.VISIBLE);
                holder.nativeShareButton.setVisibility(View.GONE);
                holder.broadcastDateTextView.setVisibility(View.GONE);
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;
            case ATOM_CHANNEL:
            case CHANNEL:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_atom_play3_selector"));
                holder.programPlayButton.setVisibility(View.VISIBLE);
                holder.nativeShareButton.setVisibility(View.GONE);
                holder.broadcastDateTextView.setVisibility(View.GONE);
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;
            case ATOM_PHOTO_GALLERY:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_atom_gallery2_selector"));
                holder.programPlayButton.setVisibility(View.VISIBLE);
                holder.nativeShareButton.setVisibility(View.GONE);
                holder.broadcastDateTextView.setVisibility(View.GONE);
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;
        }
    }
}
