/*
 * Hosts a native LVRenderer in a GLSurfaceView with a translucent surface, an exact 8-bit RGBA
 * config and a client-version-2 EGL context. The constructor wires the chooser, context factory
 * and renderer, runs nativeInit once and registers the view as its own holder callback;
 * surfaceCreated runs nativeInit again. On surfaceDestroyed the view either flushes native
 * buffers, when the factory reports its context already destroyed, or releases the renderer for
 * good by notifying rendererListener and queueing nativeFinish on the GL thread. Once released,
 * mRenderer is null, stillValid returns false and the lifecycle methods skip their native calls.
 */
package com.drataza;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class LVSurfaceViewOpenGL extends GLSurfaceView implements SurfaceHolder.Callback
{
	private static String TAG = "LVSurfaceViewOpenGL";
	private boolean initialized;
	private static boolean libraryLoaded = false;
	private final String instanceTag;
	private static int instanceCount = 0;
	private LVRenderer mRenderer;
	ContextFactory contextFactory;
	public RendererDeletedListener rendererListener;
	public Runnable renderCallback;

	/**
	 * Keeps its own reference because releaseRenderer clears mRenderer right after queueing this
	 * task.
	 */
	private static final class RendererFinisher implements Runnable
	{
		RendererFinisher(LVRenderer r)
		{
			renderer = r;
		}
		private LVRenderer renderer;

		public void run()
		{
			if (renderer != null)
			{
				renderer.nativeFinish();	// Call native finisher
			}
		}
	}

	public LVSurfaceViewOpenGL(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialized = false;
		// Each instance gets the class tag plus a running count, so the first view built is tagged
		// "LVSurfaceViewOpenGL#0".
		instanceTag = TAG + "#" + instanceCount++;
		mRenderer = new LVRenderer(this);
		contextFactory = new ContextFactory();

		// OpenGL ES version of the device (read, not used)
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		final int requestedGLVersion = info.reqGlEsVersion;

		// Init
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setEGLConfigChooser(new ConfigChooser());
		setEGLContextFactory(contextFactory);

		// Create Renderer
		setRenderer(mRenderer);

		// Start Renderer
		if (!mRenderer.nativeInitialized)
		{
			mRenderer.nativeInit();
			mRenderer.nativeInitialized = true;
		}
		initialized = true;
		getHolder().addCallback(this);
	}

	public interface RendererDeletedListener
	{
		void onRendererDeleted();
	}

	private synchronized void releaseRenderer()
	{
		// The listener is told before the renderer is dropped, and clearing mRenderer makes the
		// later null checks in this class skip native calls.
		if (rendererListener != null)
		{
			rendererListener.onRendererDeleted();
		}
		if (mRenderer != null)
		{
			queueEvent(new RendererFinisher(mRenderer));	// nativeFinish runs on the GL thread
			mRenderer = null;
		}
	}

	@Override
	public void onPause()
	{
		// Switches to on-demand rendering, then waits in nativeWaitFramesAreRendered; onResume
		// restores continuous rendering.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		if (null != mRenderer)
		{
			mRenderer.nativeWaitFramesAreRendered();
		}
	}

	@Override
	public void onResume()
	{
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}

	boolean stillValid()
	{
		return mRenderer != null;
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		super.surfaceCreated(holder);
		if (mRenderer != null)
			mRenderer.nativeInit();
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		if (mRenderer != null)
		{
			// contextDestroyed is read before super.surfaceDestroyed runs: true means
			// destroyContext ran after the latest createContext, so only buffers are flushed and
			// the renderer is kept for the next context.
			if (contextFactory.contextDestroyed)
				mRenderer.nativeFlushBuffers();
			else
				releaseRenderer();
		}
		super.surfaceDestroyed(holder);
	}

	static
	{
		// Runs once when the class loads, before any constructor can reach native code; the result
		// is kept in libraryLoaded.
		libraryLoaded = LVLibraryLoader.loadLibraries();
	}

	private static final class ConfigChooser implements EGLConfigChooser
	{
		private static int samples = 4;
		/**
		 * Minimum sizes passed to eglChooseConfig, with the value of samples filling the
		 * EGL_RENDERABLE_TYPE slot; the exact 8-8-8-8 RGBA match is enforced afterwards in
		 * chooseMatchingConfig.
		 */
		private static int configSpec[] = {
			EGL10.EGL_RED_SIZE, 4,
			EGL10.EGL_GREEN_SIZE, 4,
			EGL10.EGL_BLUE_SIZE, 4,
			EGL10.EGL_RENDERABLE_TYPE, samples,
			EGL10.EGL_NONE };

		private int[] tmpValue = new int[1];
		protected int redSize = 8;	// Value used to select the right config
		protected int greenSize = 8;// Value used to select the right config
		protected int blueSize = 8;	// Value used to select the right config
		protected int alphaSize = 8;// Value used to select the right config
		protected int depthSize = 0;// Value used to select the right config
		protected int stencilSize = 0;// Value used to select the right config

		public ConfigChooser()
		{
		}

		/**
		 * Returns 0 when the attribute can't be read, which meets the depth and stencil minimum of
		 * 0 but fails the exact color test.
		 */
		private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute)
		{
			if (egl.eglGetConfigAttrib(display, config, attribute, tmpValue))
				return tmpValue[0];
			return 0;
		}

		/**
		 * Returns the first config, in EGL's order, whose depth and stencil reach the minimums and
		 * whose four channels are exactly 8 bits each, or null when none qualifies.
		 */
		private EGLConfig chooseMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs)
		{
			for (EGLConfig config : configs)
			{
				//The configs returned presumably match config, but sometimes they have nicer values
				//if you really want what you asked for, test it here
				int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
				int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
				if ((d >= depthSize) && (s >= stencilSize))
				{
					int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
					int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
					int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
					int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
					if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize) )
					{
						return config;
					}
				}
			}
			return null;
		}

		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
		{
			// Two passes: the first, with a null array, only counts matches; the second fills an
			// array of that size. Zero matches throws.
			int[] num_config = new int[1];
			egl.eglChooseConfig(display, configSpec, null, 0, num_config);
			int numConfigs = num_config[0];
			if (numConfigs <= 0)
				throw new IllegalArgumentException("No configs match configSpec");
			EGLConfig[] configs = new EGLConfig[numConfigs];
			egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);
			return chooseMatchingConfig(egl, display, configs);
		}
	}

	private static final class ContextFactory implements EGLContextFactory
	{
		/**
		 * Value of the EGL_CONTEXT_CLIENT_VERSION attribute; the list in createContext pairs it
		 * with client version 2.
		 */
		private static int CONTEXT_CLIENT_VERSION = 0x3098;	/* EGL 1.0 have no constants for EGLContext creation flags */
		/**
		 * Shared with surfaceDestroyed: set in destroyContext, cleared whenever a new context is
		 * created.
		 */
		boolean contextDestroyed = false;

		public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig)
		{
			int[] attrib_list = { CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
			EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
			contextDestroyed = false;
			return context;
		}

		public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context)
		{
			contextDestroyed = true;
			egl.eglDestroyContext(display, context);
		}
	}
}
