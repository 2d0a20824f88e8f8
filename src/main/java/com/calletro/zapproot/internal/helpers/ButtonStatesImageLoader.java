/*
 * Gives a button image view a picture for each view state, loading each picture through
 * ImageLoader. Callers set buttonImageView, pass StateContext records to addState, then call
 * loadAll. loadAll puts one empty StateListDrawable on the view and starts one ImageLoader per
 * record. Each ImageStateListener later adds its record's drawable to that shared drawable, or the
 * record's bundled resource if loading fails.
 */
package com.calletro.zapproot.internal.helpers;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ButtonStatesImageLoader {

	public ImageView buttonImageView;
	private StateListDrawable stateDrawable;
	private List<StateContext> states = new ArrayList<StateContext>();

	public class StateContext {

		public int stateResId;
		public ImageLoader.ImageHolder imageHolder;
		public int defaultImageResId;
	}

	public void addState(StateContext stateContext) {

		states.add(stateContext);
	}

	/**
	 * The drawable is attached before any state is filled, so the view shows nothing until
	 * callbacks add entries. Calling loadAll again replaces the drawable, and late callbacks from
	 * earlier loads still write into the current one, because they read the field.
	 */
	public void loadAll() {

		stateDrawable = new StateListDrawable();
		buttonImageView.setImageDrawable(stateDrawable);

		for (StateContext state : states) {

			ImageStateListener stateListener = new ImageStateListener();
			stateListener.state = state;

			ImageLoader imageLoader = new ImageLoader(stateListener, new ImageLoader.ImageHolder[] {state.imageHolder});
			imageLoader.loadImages();
		}
	}

	final class ImageStateListener implements ImageLoader.APImageListener {

		public StateContext state;

		@Override
		public final void onTaskStart() {

		}

		@Override
		public final void onTaskComplete(Object result) {

			// Entries are appended as callbacks arrive. StateListDrawable uses the first entry
			// that matches, so their order follows callback order, not the order of addState
			// calls.
			stateDrawable.addState(new int[] {state.stateResId}, state.imageHolder.getDrawable());
		}

		@Override
		public final void onRequestSent(ImageLoader.ImageHolder imageHolder) {

		}

		@Override
		public final void handleException(Exception e) {

			// fall back to the bundled image when loading fails
			if (state.defaultImageResId != 0) {
				// A defaultImageResId of 0 is never a valid resource, so such a state gets no
				// entry at all.
				Drawable defaultDrawable = buttonImageView.getContext().getResources()
						.getDrawable(state.defaultImageResId);
				stateDrawable.addState(new int[] {state.stateResId}, defaultDrawable);
			}
		}
	}
}
