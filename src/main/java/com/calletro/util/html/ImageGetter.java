/*
 * Supplies drawables for HTML image tags by returning an empty placeholder at once and filling it
 * when Picasso delivers the bitmap. On arrival the placeholder scales the image by screen density,
 * centers it in the TextView, and resets the view's text so the layout is redone with the real
 * size. Contexts are held through WeakReference, and a collected context means the image is not
 * loaded or not applied.
 */
package com.calletro.util.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.calletro.util.OSUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

public class ImageGetter implements Html.ImageGetter {

	private WeakReference<Context> weakContext;
	private TextView textView = null;
	
	/**
	 * Serves both as the drawable placed in the text and as the Picasso target; draw paints the
	 * wrapped drawable, not this object's own bitmap.
	 */
	private class PicassoDrawableTarget extends BitmapDrawable implements Target {
		private Drawable drawable;
		private WeakReference<Context> contextRef;
		private TextView textView;
		
        public PicassoDrawableTarget(Context context, TextView view) {
                contextRef = new WeakReference<Context>(context);
                textView = view;
        }

        // Scales the drawable by screen density and centers it horizontally in the text view
        private Rect computeBounds(Context context, Drawable sourceDrawable) {
        	float screenDensity = OSUtil.getScreenDensity();
        	// Example: a 100x50 image at density 2 becomes 200x100; in a 500-wide view it is
        	// offset by (500-200)/2 = 150. An unmeasured view has width 0, so no offset is
        	// applied.
        	int maxWidth = textView.getWidth();
            int width = (int) (sourceDrawable.getIntrinsicWidth() * screenDensity);
            int height = (int) (screenDensity * sourceDrawable.getIntrinsicHeight());
            
            Rect rect = new Rect(0, 0, width, height);
            
            if (width < maxWidth) {
                rect.offset((maxWidth - width) / 2, 0);
            }

            return rect;
         }
        
        /**
         * Bounds go on both the inner drawable, which draw delegates to, and this wrapper, whose
         * bounds the text layout reads; setting the same text again makes the view re-measure with
         * the new size.
         */
        public void setDrawable(Drawable d) {
                drawable = d;
                Context context = contextRef.get();
                if (context != null) {
                        Rect bounds = computeBounds(context, d);
                        d.setBounds(bounds);
                        setBounds(bounds);
                        if (textView != null) {
                        	textView.setText(textView.getText());
                        }
                }
        }
         
        @Override
        public void draw(Canvas canvas) {
                if (drawable != null) {
                        drawable.draw(canvas);
                }
        }
         
        /**
         * Placeholder and error drawables are ignored, so a failed load leaves the image empty.
         */
        @Override public void onPrepareLoad(Drawable drawable) {}
        @Override public void onBitmapFailed(Drawable drawable) {}

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                Context context = contextRef.get();
                if (context != null) {
                        setDrawable(new BitmapDrawable(context.getResources(), bitmap));
                }
        }
	}

	public ImageGetter(Context context, TextView tvView) {
		weakContext = new WeakReference<Context>(context);
		textView = tvView;
	}

	@Override
	public Drawable getDrawable(String url) {
		// If the context was already collected, the target is returned without a load and draws
		// nothing.
		PicassoDrawableTarget target = new PicassoDrawableTarget(weakContext.get(), textView);
		Context context = weakContext.get();
		if (context != null) Picasso.with(context).load(url).into(target);
		return target;
	}
}
