/*
 * A ScrollView that intercepts only mostly-vertical drags and can have scrolling switched off.
 * While disabled, a touch listener consumes every event on the view, and the gesture listener
 * reports no scroll; re-enabling removes that listener.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

	View.OnTouchListener mGestureListener;

	private GestureDetector mGestureDetector = new GestureDetector(new ScrollGestureListener());

	protected boolean scroolDisabled = false;

	class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Counts as a scroll only when the vertical distance exceeds the horizontal one, so
			// sideways drags stay with child views; always false while disabled.
			return scroolDisabled ? false : Math.abs(distanceY) > Math.abs(distanceX);
		}
	}
	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setFadingEdgeLength(0);
	}

	public boolean isScroolDisabled() {
		return scroolDisabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Because of short-circuit evaluation, the detector only sees events the ScrollView itself
		// would intercept.
		return super.onInterceptTouchEvent(event) && mGestureDetector.onTouchEvent(event);
	}

	public void setScroolDisabled(boolean scroolDisabled) {

		if (scroolDisabled) {
			this.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true consumes every touch, so the ScrollView's own onTouchEvent
					// never runs and nothing scrolls.
					return true;
				}
			});
		}else
			this.setOnTouchListener(null);

		this.scroolDisabled = scroolDisabled;
	}
}
