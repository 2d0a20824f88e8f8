/*
 * Prepares one list cell's view holder for a given item type by setting the play-button image, its
 * visibility and the share button, and by nulling ribbon references for most content types. Unlike
 * the other setters, it also hides the play button for some types and sets the share icon whenever
 * it shows the share button for atom content. For VOD, it points favoritesButton at the play
 * button itself. There is no state of its own: every effect lands on the passed CellViewHolder,
 * and views a branch skips keep their earlier state.
 */
package com.calletro.genericapp.zapp.components.cell.icon;

import android.view.View;

import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.util.OSUtil;

public class Family1List3IconSetter implements IconSetter {
    @Override
    public void apply(GenericAppConstants.CellItemType type, ComponentsUtil.CellViewHolder viewHolder) {
        switch (type) {
            case ATOM_ARTICLE:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_article_button_selector"));
                viewHolder.programPlayButton.setVisibility(View.VISIBLE);
                viewHolder.nativeShareButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_native_share_button_selector"));
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                // Only the holder's references become null; the ribbon views keep their
                // visibility.
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
            // Blanks the play image but leaves its visibility as before, unlike SHOW and
            // COLLECTION below, which also hide it.
            case SUBCATEGORY:
                viewHolder.programPlayButton.setImageResource(android.R.color.transparent);
                break;
            case SHOW:
            case COLLECTION:
                viewHolder.programPlayButton.setImageResource(android.R.color.transparent);
                // GONE removes both buttons from layout, so the transparent image set just above
                // is never seen.
                viewHolder.nativeShareButton.setVisibility(View.GONE);
                viewHolder.programPlayButton.setVisibility(View.GONE);
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
            case ATOM_PLAYLIST:
            case ATOM_VIDEO:
                // Both types use the large play image and set the share icon explicitly before
                // showing it.
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                viewHolder.programPlayButton.setVisibility(View.VISIBLE);
                viewHolder.nativeShareButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_native_share_button_selector"));
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
            // The share button is shown with whatever icon it already had, because no image is set
            // for it here.
            case LINK:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_linkcategory"));
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                break;
            case ATOM_LINK:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_linkcategory"));
                viewHolder.programPlayButton.setVisibility(View.VISIBLE);
                viewHolder.nativeShareButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_native_share_button_selector"));
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
            case BROADCASTER:
                viewHolder.programPlayButton.setImageResource(android.R.color.transparent);
                break;
            case PROGRAM:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_play_button_selector"));
                // The play image is set and then the button is removed with GONE, so the image
                // only shows if later code makes it visible. The locked ribbon reference is kept.
                viewHolder.programPlayButton.setVisibility(View.GONE);
                viewHolder.nativeShareButton.setVisibility(View.GONE);
                viewHolder.freeRibbonImage = null;
                break;
            case ATOM_PHOTO_GALLERY:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_gallery_button_selector"));
                viewHolder.programPlayButton.setVisibility(View.VISIBLE);
                viewHolder.nativeShareButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_native_share_button_selector"));
                viewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                viewHolder.broadcastDateTextView.setVisibility(View.VISIBLE);
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
            case VOD:
                // The play button slot doubles as the favorites button for VOD cells
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_action_favorite"));
                // After this, both fields refer to one view, so any change made through
                // favoritesButton also changes the play button. The view the holder previously
                // held as favoritesButton is no longer reachable from it.
                viewHolder.favoritesButton = viewHolder.programPlayButton;
                viewHolder.durationTextView.setVisibility(View.VISIBLE);
                break;
            case TLC:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));
                break;
            // Sets only the image and clears the ribbons. The share button and date keep their
            // earlier visibility.
            case ATOM_FEED:
                viewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_article_button_selector"));
                viewHolder.freeRibbonImage = null;
                viewHolder.lockedRibbonImage = null;
                break;
        }
    }
}
