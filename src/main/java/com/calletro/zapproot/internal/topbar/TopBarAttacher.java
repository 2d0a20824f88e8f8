/*
 * Places a given view directly below a top bar inside a RelativeLayout, and reads the top bar's
 * background colour when it is built.
 */
package com.calletro.zapproot.internal.topbar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;

import com.calletro.zapproot.AppResources;

import java.lang.ref.WeakReference;

public class TopBarAttacher {

	public View belowView;
	public View headerView;
	public View topBar;
	public WeakReference<Context> contextRef;
	public int backgroundColor;

	public TopBarAttacher(Context context, View topBar) {

		this.topBar = topBar;
		// Only a weak reference to the context is kept, so this object does not keep it alive.
		contextRef = new WeakReference<Context>(context);

		backgroundColor = ContextCompat.getColor(context, AppResources.ColorIds.top_bar_background);
	}

	public final void attachBelowTopBar() {

		if (belowView != null) {

			// belowView must already sit in a RelativeLayout, or the cast fails. The top bar needs
			// an id for the BELOW rule to find it.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) belowView.getLayoutParams();
			params.addRule(RelativeLayout.BELOW, topBar.getId());
			belowView.requestLayout();
		}
	}
}
