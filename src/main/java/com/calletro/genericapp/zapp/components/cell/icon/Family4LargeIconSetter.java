/*
 * Sets the action icon for large cells of one cell family by item type. Every handled case makes
 * programPlayButton visible, hides the share button and broadcast date with GONE, and nulls both
 * ribbon fields. The cases differ only in which drawable name they pass to OSUtil. Types with no
 * case, such as SHOW or VOD, leave the holder unchanged.
 */
package com.calletro.genericapp.zapp.components.cell.icon;

import android.view.View;

import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.util.OSUtil;

public class Family4LargeIconSetter implements  IconSetter {

    @Override
    public void apply(GenericAppConstants.CellItemType cellItemType, ComponentsUtil.CellViewHolder holder) {
        // A null type throws NullPointerException from the enum switch; unmatched types fall out
        // with no change to the holder.
        switch (cellItemType) {
            case ATOM_ARTICLE:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_article_button_selector"));
                holder.programPlayButton.setVisibility(View.VISIBLE);
                holder.nativeShareButton.setVisibility(View.GONE);
                // GONE removes the date from the layout rather than just hiding it, and no case in
                // this setter makes it VISIBLE again.
                holder.broadcastDateTextView.setVisibility(View.GONE);
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;

            case ATOM_VIDEO:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_play_button_selector"));
                holder.programPlayButton.setVisibility(View.VISIBLE);
                holder.nativeShareButton.setVisibility(View.GONE);
                holder.broadcastDateTextView.setVisibility(View.GONE);
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;
            // ATOM_LINK repeats the ATOM_ARTICLE steps exactly, article drawable included.
            case ATOM_LINK:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_article_button_selector"));
                holder.programPlayButton.setVisibility(View.VISIBLE);
                holder.nativeShareButton.setVisibility(View.GONE);
                holder.broadcastDateTextView.setVisibility(View.GONE);
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;


            case PROGRAM:
                // PROGRAM uses a different play drawable name from the channel branch below; its
                // other five steps match every other case.
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_atom_play2_selector"));
                holder.programPlayButton.setVisibility(View.VISIBLE);
                holder.nativeShareButton.setVisibility(View.GONE);
                holder.broadcastDateTextView.setVisibility(View.GONE);
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;

            // ATOM_CHANNEL falls through to CHANNEL, so both get the same drawable and settings.
            case ATOM_CHANNEL:
            case CHANNEL:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_atom_play_selector"));
                holder.programPlayButton.setVisibility(View.VISIBLE);
                holder.nativeShareButton.setVisibility(View.GONE);
                holder.broadcastDateTextView.setVisibility(View.GONE);
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;

            case ATOM_PHOTO_GALLERY:
                holder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_photoalbum_button_selector"));
                holder.programPlayButton.setVisibility(View.VISIBLE);
                holder.nativeShareButton.setVisibility(View.GONE);
                holder.broadcastDateTextView.setVisibility(View.GONE);
                holder.freeRibbonImage = null;
                holder.lockedRibbonImage = null;
                break;


        }
    }
}
