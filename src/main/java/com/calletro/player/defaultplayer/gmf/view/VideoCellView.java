/*
 * A FrameLayout cell that starts or stops inline playback as its parent list scrolls, and that
 * also reacts to page-swipe events from the message broker. Each constructor registers the view
 * for SWIPE_PAGE_EVENT. Scroll events go from onScroll to dispatchOnParentScrollEvent. That method
 * decides whether the cell is in view from its top edge and its row. It uses mIsPlaying so that it
 * acts only when that decision changes. It drives an ExtendedPlayerContract when one is set;
 * otherwise it notifies the InlineCellFocusListener. Both are held through weak references.
 */
package com.calletro.player.defaultplayer.gmf.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.plugin_manager.playersmanager.ExtendedPlayerContract;
import com.calletro.plugin_manager.playersmanager.PlayerContract;

import java.lang.ref.WeakReference;

/**
 * The default layout view implementation to allow playback in movie cell.
 */
public class VideoCellView extends FrameLayout implements IAPBrokerListener, OnScrollListener {

    private final static String TAG = "VideoCellView";

    /**
     * Defaults to false, so scroll events are only logged until setIsInlineAutoPlay(true) is
     * called.
     */
    private boolean mIsInlineAutoPlay;
    /**
     * Records which side of the visibility threshold the cell was last on; it is not read back
     * from the player.
     */
    private boolean mIsPlaying;
    /**
     * Weak references keep this view from holding the player alive; get() may return null at any
     * time, and such a null is treated like an unset value.
     */
    private WeakReference<InlineCellFocusListener> mVideoCellPlayer;
    private WeakReference<PlayerContract> mPlayerContract;

    public VideoCellView(Context context) {
        super(context);
        registerListeners();
    }

    public VideoCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListeners();
    }

    public VideoCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerListeners();
    }

    /**
     * Start stop video for first and second items when parent scrolled.
     */
    private void dispatchOnParentScrollEvent(ViewGroup view, int row) {
        final Rect globalRect = new Rect();
        final Rect localRect = new Rect();
        final boolean isVisible = view.getLocalVisibleRect(localRect);
        final int height = view.getHeight();
        final int width = view.getWidth();
        final int top = view.getTop();
        final int bottom = view.getBottom();
        if (isVisible) {
            Log.d(TAG, "onScrollEvent: cell_list_pos:" + row + " height:" + height + " width:" + width + " top:" + top + " btm:" + bottom + " rectTop:" + localRect.top + " rectBtm: " + localRect.bottom);
        } else {
            Log.d(TAG, "onScrollEvent: " + "cell:" + row + " not visible");
        }

        // Logging happens before this check, so it occurs even when autoplay is off.
        if (!mIsInlineAutoPlay) return;

        // Even when a player contract is set, nothing happens until a focus listener has been set.
        if (mVideoCellPlayer == null) return;

        // The cell counts as in view while its top has moved no more than half its height above
        // the parent; with height 400, top -150 passes and -250 fails. Only rows 0 and 1 can count
        // as in view.
        if ((top >= -height / 2) && (row == 0 || row == 1)) {

            // Acts only on the change from out of view to in view, so repeated scroll events in
            // view do nothing.
            if (!mIsPlaying) {
                mIsPlaying = true;
                // A live contract takes precedence over the focus listener; a contract that is not
                // an ExtendedPlayerContract leads to no action.
                if (mPlayerContract != null && mPlayerContract.get() != null) {
                    if (mPlayerContract.get() instanceof ExtendedPlayerContract) {
                        ExtendedPlayerContract extendedPlayerContract = (ExtendedPlayerContract) mPlayerContract.get();

                        // Only an idle player (no content or ad playing) is touched: it resumes if
                        // it was put on hold when leaving view, and it is paused otherwise.
                        if (!extendedPlayerContract.isPlayerPlaying() && !extendedPlayerContract.isAdPlaying()) {
                            if (extendedPlayerContract.isOnHold()) {
                                extendedPlayerContract.playInline();
                            } else {
                                extendedPlayerContract.pauseInline();
                            }
                        }
                    }

                } else {
                    InlineCellFocusListener focusListener = mVideoCellPlayer.get();
                    if (focusListener != null) {
                        focusListener.focusGained();
                    }
                }

            }
        } else {
            if (mIsPlaying) {
                mIsPlaying = false;

                if (mPlayerContract != null && mPlayerContract.get() != null) {
                    if (mPlayerContract.get() instanceof ExtendedPlayerContract) {
                        ExtendedPlayerContract extendedPlayerContract = (ExtendedPlayerContract) mPlayerContract.get();

                        // An idle player has its hold cleared; a playing one is marked on hold and
                        // paused, so coming back into view resumes it.
                        if (!extendedPlayerContract.isPlayerPlaying() && !extendedPlayerContract.isAdPlaying()) {
                            extendedPlayerContract.setPlayerOnHold(false);
                        } else {
                            extendedPlayerContract.setPlayerOnHold(true);
                            extendedPlayerContract.pauseInline();
                        }
                    }

                } else {
                    InlineCellFocusListener focusListener = mVideoCellPlayer.get();
                    if (focusListener != null) {
                        focusListener.focusLost();
                    }
                }

            }
        }
    }

    /**
     * Called from every constructor; removal from the broker does not happen here.
     */
    private void registerListeners() {
        APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.SWIPE_PAGE_EVENT, this);
    }

    public WeakReference<PlayerContract> getmPlayerContract() {
        return mPlayerContract;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    @Override
    public void onBrokerEventOccurred(Integer eventId, Object data) {
        if (mPlayerContract != null && mPlayerContract.get() != null) {
            if (mPlayerContract.get() instanceof ExtendedPlayerContract) {
                ExtendedPlayerContract extendedPlayerContract = (ExtendedPlayerContract) mPlayerContract.get();
                if (extendedPlayerContract.isLazyPlayer()) {
                    if (!extendedPlayerContract.isPlayerPlaying() && !extendedPlayerContract.isAdPlaying()) {
                        if (extendedPlayerContract.isOnHold()) {
                            extendedPlayerContract.setPlayerOnHold(false);
                            extendedPlayerContract.playInline();
                        } else {
                            extendedPlayerContract.pauseInline();
                        }
                    } else {
                        extendedPlayerContract.setPlayerOnHold(true);
                        extendedPlayerContract.pauseInline();
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(ViewGroup view, int row) {
        dispatchOnParentScrollEvent(view, row);
    }

    public void setIsInlineAutoPlay(boolean isAutoPlay) {
        mIsInlineAutoPlay = isAutoPlay;
    }

    /**
     * Each call wraps the value in a new WeakReference; passing null yields a reference whose
     * get() is null, which counts as no contract.
     */
    public void setPlayerContract(PlayerContract playerContract) {
        this.mPlayerContract = new WeakReference<>(playerContract);
    }

    public void setStreamPlayer(InlineCellFocusListener streamPlayer) {
        this.mVideoCellPlayer = new WeakReference<>(streamPlayer);
    }
}
