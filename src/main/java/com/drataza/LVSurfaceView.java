package com.drataza;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drataza.lvmediaplayer.LVMediaPlayer;
import com.drataza.lvmediaplayer.LVSubtitle;

import org.json.JSONObject;

import java.nio.ByteBuffer;

/**
 * The player's video view. It holds the view the decoder draws into (GL view, MediaCodec SurfaceView
 * or TextureView, chosen by codec type), letterboxes it through its own paddings, and draws the
 * subtitles, the fingerprint and the player info on top. The player reaches the private methods by
 * reflection.
 */
public class LVSurfaceView extends FrameLayout
{
	private static final int CODEC_HW_MC_TU = 1, CODEC_HW_MC_TU_TV = 7, CODEC_SW = 5, CODEC_DEFAULT = 0, CODEC_AML = 6;

	LVSurfaceViewMediaCodec mediaCodecSurfaceView;
	Object mediaCodecTextureView;
	SurfaceTexture surfaceTexture;
	private LVSurfaceViewOpenGL glSurfaceView;
	private SubtitleWebView subtitleView;
	private ImageView fingerprintView;
	private TextView infoView;
	private final ViewHandler viewHandler;
	private SurfaceHolder.Callback surfaceCallback;
	private boolean amlogicSelected, surfaceValid = true;

	public LVSurfaceView(Context context)
	{
		this(context, null);
	}

	public LVSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mediaCodecSurfaceView = new LVSurfaceViewMediaCodec(context, null);
		addView(mediaCodecSurfaceView, 0, fill());
		viewHandler = new ViewHandler(this, Looper.getMainLooper());
	}

	private static LayoutParams fill()
	{
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public SurfaceHolder getHolder()
	{
		return mediaCodecSurfaceView.getHolder();
	}

	public void setSecure(boolean secure)
	{
		mediaCodecSurfaceView.setSecure(secure);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		mediaCodecSurfaceView.setViewSize(w, h);
		if (mediaCodecTextureView != null)
			((VideoTextureView) mediaCodecTextureView).setViewSize(w, h);
		viewHandler.sendEmptyMessage(0);
	}

	/** Mode 0 fits, 1 stretches, 2 crops; a negative mode keeps the current one. */
	public void changeDisplayMode(int mode, int videoWidth, int videoHeight)
	{
		mediaCodecSurfaceView.changeDisplayMode(mode, videoWidth, videoHeight);
		if (mediaCodecTextureView != null)
			((VideoTextureView) mediaCodecTextureView).changeDisplayMode(mode, videoWidth, videoHeight);
		viewHandler.sendEmptyMessage(0);
	}

	public void setVideoSize(int videoWidth, int videoHeight)
	{
		changeDisplayMode(-1, videoWidth, videoHeight);
	}

	public boolean isSurfaceValid()
	{
		return surfaceValid;
	}

	public boolean isAmlogicSurfaceViewSelected()
	{
		return amlogicSelected;
	}

	public LVSurfaceViewOpenGL getGLSurfaceView()
	{
		return glSurfaceView;
	}

	public Object getMediaCodecTextureView()
	{
		return mediaCodecTextureView;
	}

	public LVSurfaceViewMediaCodec getMediaCodecSurfaceView()
	{
		return mediaCodecSurfaceView;
	}

	void updateLayout()
	{
		requestLayout();
		invalidate();
	}

	static void handleSurfaceDestroyed(LVSurfaceView view)
	{
		view.surfaceValid = false;
	}

	static void handleSurfaceTexture(LVSurfaceView view, Handler handler, SurfaceTexture texture)
	{
		view.surfaceValid = true;
		handler.sendMessage(handler.obtainMessage(12001, view));
	}

	/** Gives the TextureView back the texture the player kept from an earlier attach. */
	private void a(Handler handler, Object texture)
	{
		surfaceTexture = (SurfaceTexture) texture;
		VideoTextureView view = (VideoTextureView) mediaCodecTextureView;
		if (view.getSurfaceTexture() != surfaceTexture)
			view.setSurfaceTexture(surfaceTexture);
		handler.sendMessage(handler.obtainMessage(12001, this));
	}

	/** Builds the GL view; without the engine it throws and the player keeps its current view. */
	private void rebuildGLRendering(Handler handler)
	{
		if (!LVLibraryLoader.loadLibraries())
			throw new IllegalStateException("native renderer not loaded");
		if (glSurfaceView != null)
			removeView(glSurfaceView);
		glSurfaceView = new LVSurfaceViewOpenGL(getContext(), null);
		addView(glSurfaceView, 0, fill());
		handler.sendMessage(handler.obtainMessage(12000, this));
	}

	private void createSurfacePlayer(int codecType, Handler handler)
	{
		amlogicSelected = codecType == CODEC_AML;
		surfaceValid = true;
		if (codecType == CODEC_HW_MC_TU || codecType == CODEC_HW_MC_TU_TV)
		{
			if (mediaCodecTextureView == null)
			{
				VideoTextureView view = new VideoTextureView(getContext());
				view.setSurfaceTextureListener(new TextureListener(this, handler));
				view.setViewSize(getWidth(), getHeight());
				mediaCodecTextureView = view;
				addView(view, 0, fill());
			}
		}
		else if (codecType == CODEC_SW || codecType == CODEC_DEFAULT)
		{
			rebuildGLRendering(handler);
		}
		else
		{
			if (surfaceCallback != null)
				mediaCodecSurfaceView.getHolder().removeCallback(surfaceCallback);
			surfaceCallback = new SurfaceCallback(this, handler);
			mediaCodecSurfaceView.getHolder().addCallback(surfaceCallback);
		}
		reconfigureSurfaceLayouts(codecType);
	}

	/** Shows only the view the codec type draws into. */
	private void reconfigureSurfaceLayouts(int codecType)
	{
		boolean texture = codecType == CODEC_HW_MC_TU || codecType == CODEC_HW_MC_TU_TV;
		boolean gl = codecType == CODEC_SW || codecType == CODEC_DEFAULT;
		if (mediaCodecTextureView != null)
			((View) mediaCodecTextureView).setVisibility(texture ? VISIBLE : GONE);
		if (glSurfaceView != null)
			glSurfaceView.setVisibility(gl ? VISIBLE : GONE);
		mediaCodecSurfaceView.setVisibility(texture || gl ? GONE : VISIBLE);
	}

	private void hidePlayerLayouts()
	{
		if (mediaCodecTextureView != null)
			((View) mediaCodecTextureView).setVisibility(GONE);
		if (glSurfaceView != null)
			glSurfaceView.setVisibility(GONE);
		mediaCodecSurfaceView.setVisibility(GONE);
	}

	private void disableSurface()
	{
		surfaceValid = false;
		hidePlayerLayouts();
	}

	private void setVideoPixelAspectRatio(float ratio)
	{
		mediaCodecSurfaceView.videoPixelAspectRatio = ratio;
		mediaCodecSurfaceView.setViewSize(getWidth(), getHeight());
		if (mediaCodecTextureView != null)
		{
			((VideoTextureView) mediaCodecTextureView).videoPixelAspectRatio = ratio;
			((VideoTextureView) mediaCodecTextureView).setViewSize(getWidth(), getHeight());
		}
		viewHandler.sendEmptyMessage(0);
	}

	/** Draws the fingerprint image at (x, y) on its background colour; a null buffer removes it. */
	private void setFingerprintBitmap(ByteBuffer buffer, int type, int x, int y, int backgroundColor)
	{
		if (buffer == null)
		{
			if (fingerprintView != null)
				fingerprintView.setVisibility(GONE);
			return;
		}
		byte[] bytes = new byte[buffer.remaining()];
		buffer.duplicate().get(bytes);
		if (fingerprintView == null)
		{
			fingerprintView = new ImageView(getContext());
			addView(fingerprintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		fingerprintView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
		fingerprintView.setBackgroundColor(backgroundColor);
		fingerprintView.setTranslationX(x);
		fingerprintView.setTranslationY(y);
		fingerprintView.setVisibility(VISIBLE);
	}

	/** Shows the player's statistics text; null hides it. */
	private void showPlayerInfoMethod(String text)
	{
		if (text == null)
		{
			if (infoView != null)
				infoView.setVisibility(GONE);
			return;
		}
		if (infoView == null)
		{
			infoView = new TextView(getContext());
			infoView.setTextColor(0xffffffff);
			infoView.setBackgroundColor(0x80000000);
			addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		}
		infoView.setText(text);
		infoView.setVisibility(VISIBLE);
	}

	private SubtitleWebView subtitles()
	{
		if (subtitleView == null)
		{
			subtitleView = new SubtitleWebView(getContext());
			addView(subtitleView, fill());
		}
		return subtitleView;
	}

	public void clearAllSubtitles()
	{
		if (subtitleView != null)
			subtitleView.loadUrl("javascript:clearAllSubtitles()");
	}

	/**
	 * MEDIA_INFO_SUBTITLE_BEGIN (2100) shows subtitle subId (sub holds its text),
	 * MEDIA_INFO_SUBTITLE_END (2200) removes it.
	 */
	public void processSubtitleEvent(int code, int subId, LVSubtitle sub)
	{
		if (code == LVMediaPlayer.MEDIA_INFO_SUBTITLE_BEGIN && sub != null)
		{
			String html = TextUtils.htmlEncode(sub.getText()).replace("\n", "<br>");
			subtitles().loadUrl("javascript:newSubtitle(" + subId + "," + JSONObject.quote(html) + ",'','textshadow')");
		}
		else if (code == LVMediaPlayer.MEDIA_INFO_SUBTITLE_END && subtitleView != null)
		{
			subtitleView.loadUrl("javascript:removeSubtitle(" + subId + ")");
		}
	}
}
