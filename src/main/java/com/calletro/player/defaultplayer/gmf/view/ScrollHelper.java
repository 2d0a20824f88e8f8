/*
 * Reports how far the first visible child of a horizontal AbsHListView or a vertical AbsListView
 * has moved, once the movement reaches a set resolution. The Builder creates one instance and
 * configures it. setScrollable installs one of two scroll listeners on the list. On each onScroll
 * that listener measures the first child's leading edge minus the list's padding and passes it to
 * scrollInternal. scrollInternal compares that value with the last reported one and calls the
 * Listener. Both directions share mOldValue and mValueStep.
 */
package com.calletro.player.defaultplayer.gmf.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import it.sephiroth.android.library.widget.AbsHListView;

public class ScrollHelper {
    /**
     * Last offset that was reported, not the last one seen; it starts at 0, so the first event is
     * measured against 0.
     */
    private int mOldValue = 0;
    private View mNewFirstChild, mCurFirstChild;
    private int mNewValue;
    private int mValueDiff;
    private int mValueStep;
    /**
     * A no-op default, so scrollInternal can notify without a null check when no listener was set.
     */
    private Listener mListener = new Listener() {
        @Override
        public void onScrolledBy(ViewGroup view, int firstItem, int diffY) {

        }
    };

    private ScrollHelper() {

    }

    private void scrollHorizontal(AbsHListView view, int firstVisibleItem,
                                  int visibleItemCount, int totalItemCount) {
        mNewFirstChild = view.getChildAt(0);
        // For example, a first child whose left edge is at 24 in a list with left padding 24 gives
        // 0; an empty list also gives 0.
        mNewValue = mNewFirstChild != null ? mNewFirstChild.getLeft() - view.getPaddingLeft() : 0;
        scrollInternal(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    private void scrollInternal(ViewGroup view, int firstVisibleItem,
                                int visibleItemCount, int totalItemCount) {
        // Small moves add up because the difference is taken from the last reported value: with a
        // step of 10, offsets 4, 8, 12 give differences 4, 8, 12, and only the third is reported.
        // With the default step of 0, every onScroll is reported, even a difference of 0.
        mValueDiff = mNewValue - mOldValue;
        // notify only once the offset changed by at least the configured resolution
        if (Math.abs(mValueDiff) >= mValueStep) {
            // Updated only when reporting, which is what lets unreported moves accumulate.
            mOldValue = mNewValue;
            mListener.onScrolledBy(view, visibleItemCount, mValueDiff);
        }
    }

    private void scrollVertical(AbsListView view, int firstVisibleItem,
                                int visibleItemCount, int totalItemCount) {
        mNewFirstChild = view.getChildAt(0);
        mNewValue = mNewFirstChild != null ? mNewFirstChild.getTop() - view.getPaddingTop() : 0;
        scrollInternal(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    AbsHListView.OnScrollListener HScrollListener = new AbsHListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsHListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            scrollHorizontal(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    };
    AbsListView.OnScrollListener VScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            scrollVertical(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    };

    private void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    private void setResolution(int mValueStep) {
        this.mValueStep = mValueStep;
    }

    /**
     * AbsHListView is checked first; any other ViewGroup gets no listener and is never tracked.
     * The call replaces any scroll listener already set on the list.
     */
    private void setParentList(ViewGroup parent) {
        if (parent instanceof AbsHListView) {
            AbsHListView absHListView = (AbsHListView) parent;
            absHListView.setOnScrollListener(HScrollListener);
        } else if (parent instanceof AbsListView) {
            AbsListView gridView = (AbsListView) parent;
            gridView.setOnScrollListener(VScrollListener);
        }
    }

    public static final class Builder{
        /**
         * build returns this same instance every time, so repeated builds share one helper and its
         * state.
         */
        private ScrollHelper scrollHelper = new ScrollHelper();

        public ScrollHelper build(){
            return scrollHelper;
        }

        public Builder setScrollListener(Listener listener){
            scrollHelper.setListener(listener);
            return this;
        }

        public Builder setScrollResolution(int resolution){
            scrollHelper.setResolution(resolution);
            return this;
        }

        public Builder setScrollable(ViewGroup scrollList){
            // The listener is installed immediately, but the resolution and Listener are read at
            // scroll time, so these builder calls can come in any order.
            scrollHelper.setParentList(scrollList);
            return this;
        }
    }

    public interface Listener{
        void onScrolledBy(ViewGroup view, int firstVisibleItem, int diff);
    }
}
