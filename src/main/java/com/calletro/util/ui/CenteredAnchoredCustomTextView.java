/*
 * Caps the width of a text view so that, centred between sibling anchor views named in layout
 * attributes, it keeps a margin clear of them. Construction reads the anchor ids and margin;
 * anchors are looked up in the parent on first use and held weakly. After attach, a global layout
 * listener calls adjustSize on each layout pass, which compares on-screen rectangles of this view
 * and its anchors to set a maximum width. Detaching unregisters the listener.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.calletro.AppResources;

import java.lang.ref.WeakReference;

public class CenteredAnchoredCustomTextView extends CustomTextView {
    ViewTreeObserver.OnGlobalLayoutListener                globalLayoutListener;
    private WeakReference<View>                            weakLeftAnchoredView;
    private WeakReference<View>                            weakRightAnchoredView;
    private int                                            leftAnchorResId;
    private int                                            rightAnchorResId;
    private int                                            anchorMargin;

    public CenteredAnchoredCustomTextView(Context context) {
        super(context);
        setupView(context, null);
    }

    public CenteredAnchoredCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupView(context, attrs);
    }

    public CenteredAnchoredCustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupView(context, attrs);
    }

    /**
     * Runs on every global layout pass; setMaxWidth is called only when the computed width
     * differs, so an unchanged result requests no new layout.
     */
    private void adjustSize() {
        int originalMaxWidth = this.getMaxWidth();
        int maxWidthSupported = getMaxSupportedWidth();

        if (maxWidthSupported != originalMaxWidth) {
            setMaxWidth(maxWidthSupported);
        }
    }

    /**
     * An anchor counts only when it is found and its visible right edge is positive and not
     * Integer.MAX_VALUE.
     */
    private boolean doesHaveLeftAnchor() {
        View leftAnchorView = getLeftAnchorView();

        if (leftAnchorView != null) {
            Rect leftAnchorRect = getLeftAnchorRect();

            if (leftAnchorRect.right != Integer.MAX_VALUE && leftAnchorRect.right > 0) {
                return true;
            }
        }

        return false;
    }

    private boolean doesHaveRightAnchor() {
        View rightAnchorView = getRightAnchorView();

        if (rightAnchorView != null) {
            Rect rightAnchorRect = getRightAnchorRect();

            if (rightAnchorRect.left != Integer.MAX_VALUE && rightAnchorRect.left > 0) {
                return true;
            }
        }

        return false;
    }

    private Rect getLeftAnchorRect() {
        return getVisibleRect(getLeftAnchorView());
    }

    /**
     * All rectangles are in screen coordinates, so edges of different views compare directly. With
     * no usable anchor the result stays Integer.MAX_VALUE, leaving the width unlimited.
     */
    private int  getMaxSupportedWidth() {
        Rect currentRect = getVisibleRect(this);
        int maxSupportedWidth = Integer.MAX_VALUE;

        if (doesHaveLeftAnchor() && doesHaveRightAnchor()) {
            Rect leftAnchorRect = getLeftAnchorRect();
            Rect rightAnchorRect = getRightAnchorRect();

            // Both anchors: the gap between them less a margin on each side, e.g. right.left 500,
            // left.right 100, margin 10 gives 380.
            maxSupportedWidth = rightAnchorRect.left - leftAnchorRect.right - (2 * anchorMargin);
        } else if (doesHaveLeftAnchor()) {
            Rect leftAnchorRect = getLeftAnchorRect();

            // One anchor: twice the distance from this view's centre to the anchor less the margin
            // keeps the text symmetric about its current centre, e.g. centre 300, left.right 100,
            // margin 10 gives half 190 and width 380.
            int halfMaxSupportedWidth = currentRect.centerX() - leftAnchorRect.right - anchorMargin;
            maxSupportedWidth = 2 * halfMaxSupportedWidth;
        } else if (doesHaveRightAnchor()) {
            Rect rightAnchorRect = getRightAnchorRect();

            int halfMaxSupportedWidth = rightAnchorRect.left - currentRect.centerX() - anchorMargin;
            maxSupportedWidth = 2 * halfMaxSupportedWidth;
        }

        return maxSupportedWidth;
    }

    private Rect getRightAnchorRect() {
        return getVisibleRect(getRightAnchorView());
    }

    /**
     * Fills the rect with the view's visible area via getGlobalVisibleRect; the boolean result is
     * ignored, so an invisible view leaves whatever the call wrote.
     */
    private static Rect getVisibleRect(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);

        return rect;
    }

    /**
     * Without attributes both ids stay 0, meaning no anchors, and the margin stays 0.
     */
    private void setupView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            //  Load attributes
            TypedArray a = context.obtainStyledAttributes(attrs,
                    AppResources.StyleableResources.CenteredAnchoredCustomTextView);

            leftAnchorResId = a.getResourceId(AppResources.StyleableResources.CenteredAnchoredCustomTextView_left_anchor_view, 0);
            rightAnchorResId = a.getResourceId(AppResources.StyleableResources.CenteredAnchoredCustomTextView_right_anchor_view, 0);
            anchorMargin = a.getDimensionPixelSize(AppResources.StyleableResources.CenteredAnchoredCustomTextView_anchor_margin, 0);
            a.recycle();
        }
    }

    /**
     * Requires the parent to be a ViewGroup. The lookup runs once; later calls return the weakly
     * cached view, which is null if that lookup found nothing or the view was collected.
     */
    public View getLeftAnchorView() {
        View foundView = null;

        if (leftAnchorResId != 0) {
            if (weakLeftAnchoredView == null) {
                foundView = ((ViewGroup) getParent()).findViewById(leftAnchorResId);
                weakLeftAnchoredView = new WeakReference<View>(foundView);
            } else {
                foundView = weakLeftAnchoredView.get();
            }
        }

        return foundView;
    }

    /**
     * Same lookup and caching rules as the left anchor, using the right anchor id.
     */
    public View getRightAnchorView() {
        View foundView = null;

        if (rightAnchorResId != 0) {
            if (weakRightAnchoredView == null) {
                foundView = ((ViewGroup) this.getParent()).findViewById(rightAnchorResId);
                weakRightAnchoredView = new WeakReference<View>(foundView);
            } else {
                foundView = weakRightAnchoredView.get();
            }
        }

        return foundView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        View parent = (View) this.getParent();

        // The field guard registers the listener only once per attach. The weak
        // reference keeps the parent's tree observer from holding this view alive.
        if (parent != null && globalLayoutListener == null) {
            final WeakReference<CenteredAnchoredCustomTextView> weakView = new WeakReference<CenteredAnchoredCustomTextView>(this);

            // The listener reads the view through the weak reference and skips adjustment once it
            // has been collected.
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    CenteredAnchoredCustomTextView view = weakView.get();

                    if (view != null) {
                        view.adjustSize();
                    }
                }
            };

            parent.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the field lets the next attach register a fresh listener.
        if (globalLayoutListener != null) {
            getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }

        super.onDetachedFromWindow();
    }
}
