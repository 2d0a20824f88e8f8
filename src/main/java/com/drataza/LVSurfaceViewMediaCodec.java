/*
 * Sizes a video inside a SurfaceView by setting padding instead of resizing the surface.
 * setViewSize records the view size and reruns changeDisplayMode with the stored mode and video
 * size. changeDisplayMode records the video size, widens it by the pixel aspect ratio and writes
 * symmetric padding. Mode 0 fits the whole video with positive bars, mode 2 puts negative padding
 * on the overflowing axis so the video covers the view, and any other mode gives zero padding.
 */
package com.drataza;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class LVSurfaceViewMediaCodec extends SurfaceView
{
	private static String TAG = "LVSurfaceViewMediaCodec";

	private int viewWidth;
	private int viewHeight;
	int paddingBottom;
	int paddingTop;
	int paddingLeft;
	int paddingRight;
	private int videoWidth;//获取的视频宽
	private int videoHeight;//获取的视频高
	float videoPixelAspectRatio;
	private int displayMode;//当前显示宽高比模式

	public LVSurfaceViewMediaCodec(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		viewWidth = 0;
		viewHeight = 0;
		paddingBottom = 0;
		paddingTop = 0;
		paddingLeft = 0;
		paddingRight = 0;
		// -1 marks the video size as unknown, so a setViewSize call before any video size arrives
		// stops at the size check.
		videoWidth = -1;
		videoHeight = -1;
		videoPixelAspectRatio = 1.0f;
		displayMode = 0;
	}

	protected final void setViewSize(int width, int height)
	{
		viewWidth = width;
		viewHeight = height;
		changeDisplayMode(displayMode, videoWidth, videoHeight);
	}

	//根据播放视频宽、高调整SurfaceView显示模式
	protected final void changeDisplayMode(int mode, int vw, int vh)
	{
		Logger.log("changeDisplayMode START mode=" + mode + ", videoWidth=" + vw + ", videoHeight=" + vh + ", mWidth=" + viewWidth + 
				", mHeight=" + viewHeight + ", mVideoPixelAspectRatio =" + videoPixelAspectRatio);
		// This check comes before the mode is stored, so a mode passed with an unknown size is
		// dropped; a negative mode keeps the current one, which is how setViewSize reuses it.
		if ((vw <= 0) || (vh <= 0))
			return;
		if (mode >= 0)
			displayMode = mode;
		videoWidth = vw;
		videoHeight = vh;
		int vw2 = (int) ((float) videoWidth * videoPixelAspectRatio);
		int vh2 = videoHeight;
		switch (displayMode)
		{
		case 0:
			if (viewWidth * vh2 > viewHeight * vw2)
			{
				paddingTop = 0;
				paddingBottom = 0;
				// Example: view 1920x1080, video 640x480, ratio 1: 1920*480 > 1080*640, so left =
				// (1920 - 640*1080/480)/2 = 240; mode 2 takes its else branch with top = (1080 -
				// 1920*480/640)/2 = -180.
				paddingLeft = (viewWidth - (vw2 * viewHeight) / vh2) / 2;
				paddingRight = paddingLeft;
			}
			else
			{
				paddingLeft = 0;
				paddingRight = 0;
				paddingTop = (viewHeight - (viewWidth * vh2) / vw2) / 2;
				paddingBottom = paddingTop;
			}
			break;
		case 2:
			if (viewHeight * vw2 > viewWidth * vh2)
			{
				paddingTop = 0;
				paddingBottom = 0;
				paddingLeft = (int)((viewWidth - ((double)vw2 * (double)viewHeight) / vh2)) / 2;
				paddingRight = paddingLeft;
			}
			else
			{
				paddingLeft = 0;
				paddingRight = 0;
				paddingTop = (int)((viewHeight - ((double)viewWidth * vh2) / vw2)) / 2;
				paddingBottom = paddingTop;
			}
			break;
		default:
			paddingRight = 0;
			paddingLeft = 0;
			paddingBottom = 0;
			paddingTop = 0;
			break;
		}
		setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		new StringBuilder("changeDisplayMode END mPaddingTop=").append(paddingTop).append(", mPaddingBottom=").append(paddingBottom).append(", mPaddingLeft=")
		.append(paddingLeft).append(", mPaddingRight=").append(paddingRight);
	}
}
