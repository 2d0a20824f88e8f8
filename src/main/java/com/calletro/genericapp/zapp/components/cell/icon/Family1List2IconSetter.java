/*
 * Sets a list cell's play-button image and view visibilities per item type by writing into the
 * passed CellViewHolder. Several types are grouped into shared branches, and this is the only
 * setter here whose branches show durationTextView. BROADCASTER, TLC and ATOM_AUDIO have no case,
 * so the holder stays unchanged for them, as do untouched views in every branch.
 */
package com.calletro.genericapp.zapp.components.cell.icon;

import android.view.View;

import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.util.OSUtil;

public class Family1List2IconSetter implements IconSetter {
    @Override
    public void apply(GenericAppConstants.CellItemType type, ComponentsUtil.CellViewHolder viewHolder) {
        switch (type) {
            case ATOM_ARTICLE:
            // ATOM_PLAYLIST shares the article image here, not a play image as in the other
            // setters.
            case ATOM_PLAYLIST:
            case ATOM_FEED:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_article_button_selector"));
                viewHolder.lockedRibbonImage = null;
                viewHolder.freeRibbonImage = null;
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                viewHolder.durationTextView.setVisibility(View.VISIBLE);
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                break;
            case ATOM_LINK:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_linkcategory"));
                viewHolder.lockedRibbonImage = null;
                viewHolder.freeRibbonImage = null;
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                viewHolder.durationTextView.setVisibility(View.VISIBLE);
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                break;
            // Neither type sets the play-button image, so it keeps whatever image the holder last
            // had.
            case LINK:
            case VOD:
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                break;
            // Video alone uses the large play image in this class.
            case ATOM_VIDEO:
                viewHolder.lockedRibbonImage = null;
                viewHolder.freeRibbonImage = null;
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                viewHolder.durationTextView.setVisibility(View.VISIBLE);
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                break;
            // All four types share one branch. INVISIBLE hides the share button but keeps its
            // space, and the locked ribbon reference is left as it was.
            case COLLECTION:
            case SHOW:
            case SUBCATEGORY:
            case PROGRAM:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_play_button_selector"));
                viewHolder.nativeShareButton.setVisibility(View.INVISIBLE);
                viewHolder.freeRibbonImage = null;
                break;
            case ATOM_PHOTO_GALLERY:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_gallery_button_selector"));
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
        }
    }
}
