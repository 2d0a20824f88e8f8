/*
 * Adjusts a cell view holder's play button, share button, favourites button, duration text and
 * ribbon fields to suit the item type, for the layouts the mapper gives it. Every view is
 * null-checked before use, so holders whose layout lacks a view are handled. Some cases also set
 * holder fields to null; later apply calls on the same holder then skip those views through the
 * same checks.
 */
package com.calletro.genericapp.zapp.components.cell.icon;

import android.view.View;

import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.util.OSUtil;

/**
 * The default icon setter, shared by several cell layouts.
 */
public class DefaultIconSetter implements IconSetter {

    /**
     * Mutates the holder in place and returns nothing; the enum switch throws NullPointerException
     * if cellItemType is null, and a type with no case leaves the holder unchanged.
     */
    @Override
    public void apply(GenericAppConstants.CellItemType cellItemType,
                      ComponentsUtil.CellViewHolder cellViewHolder) {
        /**
         * resolve images for this item type
         */
        switch (cellItemType) {
            // VOD shows the play selector and the duration text, and leaves the ribbon fields
            // untouched.
            case VOD: {
                if (cellViewHolder.programPlayButton != null)
                    cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_play_button_selector"));

                if (cellViewHolder.durationTextView != null) {
                    cellViewHolder.durationTextView.setVisibility(View.VISIBLE);
                }
            }
            break;
            // Links and articles share the article selector; sharing is shown, favourites are
            // hidden and both ribbon fields are cleared.
            case ATOM_LINK:
            case ATOM_ARTICLE:
                if (cellViewHolder.programPlayButton != null)
                    cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_article_button_selector"));

                if (cellViewHolder.nativeShareButton != null) {
                    cellViewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                }

                if (cellViewHolder.favoritesButton != null) {
                    cellViewHolder.favoritesButton.setVisibility(View.GONE);
                }
                // Setting the ribbon fields to null only removes the holder's references; it does
                // not change any ribbon view's visibility here.
                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
                break;
            // Playlist, channel and video items use the larger play selector and, unlike articles,
            // leave the share and favourites buttons as they were.
            case ATOM_PLAYLIST:
            case ATOM_CHANNEL:
            case ATOM_VIDEO:
                if (cellViewHolder.programPlayButton != null)
                    cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("big_cell_play_button_selector"));

                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
                break;
            case ATOM_PHOTO_GALLERY:
                if (cellViewHolder.programPlayButton != null)
                    cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_gallery_button_selector"));

                if (cellViewHolder.favoritesButton != null) {
                    cellViewHolder.favoritesButton.setVisibility(View.GONE);
                }
                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
                break;
            // The play image is set and then the button is hidden, so the image shows only if
            // later code makes it visible again; only the free ribbon is cleared, and the locked
            // one is kept.
            case PROGRAM:
                if (cellViewHolder.programPlayButton != null) {
                    cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("cell_play_button_selector"));
                    cellViewHolder.programPlayButton.setVisibility(View.GONE);
                }

                if (cellViewHolder.nativeShareButton != null) {
                    cellViewHolder.nativeShareButton.setVisibility(View.GONE);
                }
                cellViewHolder.freeRibbonImage = null;
                break;
            case SHOW:
                if (cellViewHolder.programPlayButton != null) {
                    cellViewHolder.programPlayButton.setVisibility(View.GONE);
                }

                if (cellViewHolder.favoritesButton != null) {
                    cellViewHolder.favoritesButton.setVisibility(View.GONE);
                }
                // The button is hidden before its field is set to null, because once nulled the
                // holder no longer reaches the view and it would stay visible; a later apply on
                // this holder skips every programPlayButton step.
                cellViewHolder.programPlayButton = null;

                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;

                break;
            case COLLECTION:
                // The image is cleared to transparent before the button is hidden and its field
                // nulled, so the view holds no icon afterwards.
                if (cellViewHolder.programPlayButton != null)
                    cellViewHolder.programPlayButton.setImageResource(android.R.color.transparent);
                if (cellViewHolder.nativeShareButton != null) {
                    cellViewHolder.nativeShareButton.setVisibility(View.GONE);
                }

                if (cellViewHolder.programPlayButton != null) {
                    cellViewHolder.programPlayButton.setVisibility(View.GONE);
                }
                cellViewHolder.programPlayButton = null;

                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;

                break;
            // Same steps as COLLECTION, except that the share button is left untouched.
            case SUBCATEGORY:
                if (cellViewHolder.programPlayButton != null)
                    cellViewHolder.programPlayButton.setImageResource(android.R.color.transparent);

                if (cellViewHolder.programPlayButton != null) {
                    cellViewHolder.programPlayButton.setVisibility(View.GONE);
                }
                cellViewHolder.programPlayButton = null;

                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
                break;
            // LINK uses the generic_item_linkcategory image and shows sharing while hiding
            // favourites, but unlike the atom types it keeps both ribbon fields.
            case LINK:
                if (cellViewHolder.programPlayButton != null)
                    cellViewHolder.programPlayButton.setImageResource(OSUtil.getDrawableResourceIdentifier("generic_item_linkcategory"));

                if (cellViewHolder.nativeShareButton != null) {
                    cellViewHolder.nativeShareButton.setVisibility(View.VISIBLE);
                }

                if (cellViewHolder.favoritesButton != null) {
                    cellViewHolder.favoritesButton.setVisibility(View.GONE);
                }
                break;
            // TLC and ATOM_FEED only hide and drop the play button and clear both ribbon fields;
            // no image is set first.
            case TLC:
                if (cellViewHolder.programPlayButton != null) {
                    cellViewHolder.programPlayButton.setVisibility(View.GONE);
                }
                cellViewHolder.programPlayButton = null;

                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
                break;
            case ATOM_FEED:
                if (cellViewHolder.programPlayButton != null) {
                    cellViewHolder.programPlayButton.setVisibility(View.GONE);
                }
                cellViewHolder.programPlayButton = null;

                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
                break;
            // BROADCASTER matches SUBCATEGORY: transparent image, button hidden, field nulled,
            // ribbons cleared.
            case BROADCASTER:
                if (cellViewHolder.programPlayButton != null) {
                    cellViewHolder.programPlayButton.setImageResource(android.R.color.transparent);
                }

                if (cellViewHolder.programPlayButton != null) {
                    cellViewHolder.programPlayButton.setVisibility(View.GONE);
                }
                cellViewHolder.programPlayButton = null;

                cellViewHolder.freeRibbonImage = null;
                cellViewHolder.lockedRibbonImage = null;
                break;
        }
    }
}
