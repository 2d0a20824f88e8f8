/*
 * A RelativeLayout drawer holding a Facebook post box. It opens to a partial width, resizes on
 * horizontal swipes and closes to zero width. After inflation it wires the post box's close
 * button, starts hidden, and records the post box's height and full width, resolving MATCH_PARENT
 * through its ancestors. Every size change goes through animateToState, which animates the width
 * between two values at that fixed height. A gesture detector takes horizontal drags away from
 * child views, and openPostsBox is a static entry that finds the drawer in an activity, loads a
 * link and opens it.
 */
package com.calletro.util.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.calletro.util.OSUtil;
import com.calletro.util.ui.anim.ResizeAnimation;

public class FacebookDrawer extends RelativeLayout {
	private boolean mExpanded;

	private int _semiClosedContentSize;
	private APFacebookPostBox _fbPostsBox;
	protected OnDrawerScrollListener mOnDrawerScrollListener;

	protected OnDrawerCloseListener mOnDrawerCloseListener;
	protected OnDrawerOpenListener mOnDrawerOpenListener;
	private int fullWidth;
	int height;
	View.OnTouchListener mGestureListener;

	private GestureDetector mGestureDetector = new GestureDetector(new DrawerGestureListener());

	// Resizes the drawer on horizontal scrolls
	class DrawerGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Compares signed velocities, so the result depends on direction as well as speed.
			return velocityY > velocityX;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		
			boolean isHorizontalScroll = Math.abs(distanceX) > Math.abs(distanceY);
			if (isHorizontalScroll) { 
					// distanceX is the previous x minus the current x. A negative value means the
					// finger moved right, which shrinks the drawer to the semi-closed width; a
					// leftward move widens it to the full width.
					if (distanceX < 0) // for popping the menu
						FacebookDrawer.this.animateToState(getWidth(), _semiClosedContentSize);
					else if (distanceX > 0)
						FacebookDrawer.this.animateToState(getWidth(), fullWidth);
			}
			// True for a horizontal scroll, which makes onInterceptTouchEvent take the gesture
			// from child views.
			return isHorizontalScroll;
		}

	}

	public interface OnDrawerOpenListener {

		public abstract void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		public abstract void onDrawerClosed();
	}

	public interface OnDrawerScrollListener {
		public abstract void onScrollEnded();

		public abstract void onScrollStarted();
	}

	public FacebookDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public FacebookDrawer(Context context, AttributeSet attrs,
			int defaultStyle) {
		super(context, attrs, defaultStyle);
		TypedArray a = getContext().obtainStyledAttributes(attrs, new int[] { OSUtil.getAttributeResourceIdentifier("semi_closed_content_size") }, defaultStyle, 0);
		// Falls back to the screen width divided by 2.1; for example, 1080 px gives 514 after
		// truncation.
		_semiClosedContentSize = (int) a.getDimension(0, (float) (OSUtil.getScreenWidth(context) / 2.1));
		a.recycle();
	}

	public FacebookDrawer(Context context, View content, View handle, int orientation) {
		super(context);
	}

	public static void openPostsBox(Activity activity, String link) {
		// Looks both views up by resource name, so the activity's layout must contain them.
		FacebookDrawer facebox = (FacebookDrawer) activity.findViewById(OSUtil.getResourceId("facebox"));
		APFacebookPostBox postBox = (APFacebookPostBox) facebox.findViewById(OSUtil.getResourceId("fb_post_box"));
		postBox.loadView(link, false);
		facebox.setVisibility(View.VISIBLE);
		facebox.open();
	}

	public void animateToState(float start, float end) {
		// The height stays at the value read from the post box in onFinishInflate; only the width
		// changes.
		ResizeAnimation anim = new ResizeAnimation(this, start, height, end, height); // Width/Height
		startAnimation(anim);
	}

	public void close() {
		animateToState(this.getLayoutParams().width, 0);
		// Visibility changes right after the animation starts, not when it ends.
		this.setVisibility(View.INVISIBLE);
	}

	public void loadFBPage(String link) {
		_fbPostsBox.loadView(link, false);
	}

	@Override
	public void onDraw(Canvas canvas) {
		int alpha = 230;
		// An alpha of 230 out of 255 draws the drawer's content at about 90% opacity.
		canvas.saveLayerAlpha(0f, 0f, canvas.getWidth(), canvas.getHeight(), alpha,
				Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);

		super.onDraw(canvas);
	}

	protected void onFinishInflate() {

		_fbPostsBox = (APFacebookPostBox) findViewById(OSUtil.getResourceId("fb_post_box"));
		_fbPostsBox.findViewById(OSUtil.getResourceId("close_posts")).setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				FacebookDrawer.this.close();
			}
		});

		setVisibility(View.GONE);
		// Read from the post box's layout params, so these are XML sizes or the
		// MATCH_PARENT/WRAP_CONTENT codes, not measured sizes.
		height = _fbPostsBox.getLayoutParams().height;
		fullWidth = _fbPostsBox.getLayoutParams().width;
		if (fullWidth == LayoutParams.MATCH_PARENT) {
			ViewParent parent = this;
			// Climbs to the first ancestor whose width is not MATCH_PARENT; at the top of the view
			// tree, the screen width is used instead.
			while (fullWidth == LayoutParams.MATCH_PARENT) {
				parent = parent.getParent();
				if (parent instanceof View) {
					fullWidth = ((View) parent).getLayoutParams().width;
				} else
					fullWidth = OSUtil.getScreenWidth(this.getContext());

			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean res = mGestureDetector.onTouchEvent(event);
		// Falls back to the RelativeLayout's own decision when the detector does not claim the
		// gesture.
		return res ? true : super.onInterceptTouchEvent(event);
	}

	public void open() {
		ViewGroup.LayoutParams params = this.getLayoutParams();
		// The width is reset to 0 before showing, so the animation starts from a collapsed drawer
		// and grows to the semi-closed width.
		params.width = 0;
		this.setLayoutParams(params);
		this.setVisibility(View.VISIBLE);
		animateToState(0, _semiClosedContentSize);
	}

	public void setmOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
		mOnDrawerCloseListener = onDrawerCloseListener;
	}

	public void setmOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
		mOnDrawerOpenListener = onDrawerOpenListener;
	}

	public void setmOnDrawerScrollListener(OnDrawerScrollListener onDrawerScrollListener) {
		mOnDrawerScrollListener = onDrawerScrollListener;
	}
}
