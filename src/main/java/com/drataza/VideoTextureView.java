package com.drataza;

import android.content.Context;
import android.view.TextureView;

/**
 * Video view that letterboxes or crops by setting its own padding: mode 0 fits the video inside
 * the view, mode 2 fills the view and crops with negative padding, and any other mode stretches.
 */
public final class VideoTextureView extends TextureView {

	private static String TAG = "LVSurfaceViewMediaCodec";

	private int viewWidth = 0, viewHeight = 0;

	int paddingBottom = 0, paddingTop = 0, paddingLeft = 0, paddingRight = 0;
	private int videoWidth = -1, videoHeight = -1;
	float videoPixelAspectRatio = 1.0f;

	private int displayMode = 0;

	public VideoTextureView(Context context) {
		super(context);
		if (getSurfaceTexture() != null) {
			getSurfaceTexture().detachFromGLContext();
		}
	}

	/**
	 * Re-runs the layout with the last accepted video size. Until a video size is known both sizes
	 * stay -1, so nothing changes.
	 */
	protected final void setViewSize(int viewWidth, int viewHeight) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		changeDisplayMode(displayMode, videoWidth, videoHeight);
	}

	protected final void changeDisplayMode(int displayMode, int videoWidth, int videoHeight) {
		Logger.log("changeDisplayMode START mode=" + displayMode
			+ ", videoWidth=" + videoWidth
			+ ", videoHeight=" + videoHeight
			+ ", mWidth=" + viewWidth
			+ ", mHeight=" + viewHeight
			+ ", mVideoPixelAspectRatio =" + videoPixelAspectRatio);

		// Non-positive video sizes leave the mode, size and padding as they were. This also keeps
		// the divisions by videoHeight below away from zero.
		if ((videoWidth > 0 && videoHeight > 0)) {
			// A negative mode keeps the current mode and only updates the video size.
			if (displayMode >= 0) {
				this.displayMode = displayMode;
			}

			this.videoWidth = videoWidth;
			this.videoHeight = videoHeight;

			// Calculate the actual pixel width of the video.
			final int rectangleWidth = (int) ((float)this.videoWidth * videoPixelAspectRatio);

			switch (this.displayMode) {
			case 0: // fit video rect inside the view, keeping aspect ratio
				// Calculate the available aspect ratio space.
				if (viewWidth * this.videoHeight > viewHeight * rectangleWidth) {
					// Blank space on left and right sides.
					paddingTop = 0;
					paddingBottom = 0;
					// Example: a 1920x1080 view with a 960x720 video gives (1920 - 960*1080/720)/2
					// = 240 on each side.
					paddingLeft = (viewWidth - rectangleWidth * viewHeight / this.videoHeight) / 2;
					paddingRight = paddingLeft;
				} else {
					// Blank space on up and down sides.
					paddingTop = (viewHeight - viewWidth * this.videoHeight / rectangleWidth) / 2;
					paddingBottom = paddingTop;
					paddingLeft = 0;
					paddingRight = 0;
				}
				break;
			case 2: // fit video rect on device but keeping aspect ratio, cropping
				// Calculate the available aspect ratio space.
				if (viewHeight * rectangleWidth > viewWidth * this.videoHeight) {
					// Crop on left and right sides (negative padding).
					paddingTop = 0;
					paddingBottom = 0;
					// Example: a 1080x1920 view with a 1280x720 video gives (int)(1080 - 3413.3) /
					// 2 = -1166, so the video overflows both sides.
					paddingLeft = (int) ((viewWidth - ((double) rectangleWidth * viewHeight) / this.videoHeight)) / 2;
					paddingRight = paddingLeft;
				} else {
					// Crop on up and down sides (negative padding).
					paddingTop = (int)((viewHeight - ((double) viewWidth * this.videoHeight) / rectangleWidth)) / 2;
					paddingBottom = paddingTop;
					paddingLeft = 0;
					paddingRight = 0;
				}
				break;
			default: // stretch to fill the view
				paddingTop = 0;
				paddingBottom = 0;
				paddingLeft = 0;
				paddingRight = 0;
				break;
			}

			setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

			StringBuilder outStringBuild = new StringBuilder();
			outStringBuild.append("changeDisplayMode END");
			outStringBuild.append(" mPaddingTop=").append(paddingTop);
			outStringBuild.append(", mPaddingBottom=").append(paddingBottom);
			outStringBuild.append(", mPaddingLeft=").append(paddingLeft);
			outStringBuild.append(", mPaddingRight=").append(paddingRight);
		}
	}
}
