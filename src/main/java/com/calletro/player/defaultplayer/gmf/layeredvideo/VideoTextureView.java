/*
 * Keeps a video picture at its aspect ratio by shrinking one side of the measured size, and
 * reports window visibility changes to an optional listener. Callers set the video's
 * width-to-height ratio with setVideoWidthHeightRatio, which triggers a new layout only when the
 * ratio changes. onMeasure then reads that ratio to adjust the size. The other overrides only pass
 * through to TextureView.
 */
package com.calletro.player.defaultplayer.gmf.layeredvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class VideoTextureView extends TextureView {
	/**
	 * A 1% tolerance: when the video and view ratios differ by less than this, the view keeps the
	 * size the parent gave it.
	 */
	private static final float MAX_ASPECT_RATIO_DEFORMATION_PERCENT = 0.01f;
	/**
	 * Width divided by height; 0 until set, and 0 means no correction is applied.
	 */
	private float videoAspectRatio;
	private OnWindowVisibilityChanged mOnWindowVisibilityChangedListener;

	public VideoTextureView(Context context) {
		super(context);
	}

	public VideoTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void dispatchWindowVisibilityChanged(int visibility) {
		super.dispatchWindowVisibilityChanged(visibility);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int originalWidth = getMeasuredWidth();
		int originalHeight = getMeasuredHeight();

		int finalWidth = originalWidth;
		int finalHeight = originalHeight;

		if(videoAspectRatio != 0){
			float viewAspectRatio = (float)originalWidth/originalHeight;
			// Positive means the video is wider than the view. For example, a 16:9 video (about
			// 1.778) in a 1000x1000 view gives 1.778/1.0 - 1 = 0.778, so the height shrinks to
			// 1000/1.778 = 562. A negative value means the video is narrower than the view, so the
			// width shrinks instead.
			float aspectRatioDeformation = videoAspectRatio / viewAspectRatio - 1;
			if (aspectRatioDeformation > MAX_ASPECT_RATIO_DEFORMATION_PERCENT) {
				finalHeight = (int) (originalWidth / videoAspectRatio);
			} else if (aspectRatioDeformation < -MAX_ASPECT_RATIO_DEFORMATION_PERCENT) {
				finalWidth = (int) (originalHeight * videoAspectRatio);
			}
		}

		setMeasuredDimension(finalWidth, finalHeight);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
	}

	@Override
	public void onWindowSystemUiVisibilityChanged(int visible) {
		super.onWindowSystemUiVisibilityChanged(visible);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// The listener is told before the superclass handles the change, and gets true only for
		// VISIBLE; both INVISIBLE and GONE map to false.
		if (mOnWindowVisibilityChangedListener != null) {
			boolean isVisibile = (visibility == VISIBLE);

			mOnWindowVisibilityChangedListener.onWindowVisibilityChanged(isVisibile);
		}

		super.onWindowVisibilityChanged(visibility);
	}

	public void setOnWindowVisibilityChangedListener(OnWindowVisibilityChanged listener) {
		mOnWindowVisibilityChangedListener = listener;
	}

	public void setVideoWidthHeightRatio(float widthHeightRatio) {
		// Skips requestLayout when the ratio is unchanged, so repeated calls with the same value
		// cause no extra layout passes.
		if (videoAspectRatio != widthHeightRatio) {
			videoAspectRatio = widthHeightRatio;
			requestLayout();
		}
	}

	public interface OnWindowVisibilityChanged {

		void onWindowVisibilityChanged(boolean isVisible);

	}

}
