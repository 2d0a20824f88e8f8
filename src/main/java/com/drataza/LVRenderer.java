package com.drataza;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL renderer of the native engine, which draws into the GL context once nativeInit has run. Each
 * frame runs the view's render callback, through which the bound player has its engine draw.
 */
public class LVRenderer implements GLSurfaceView.Renderer
{
	boolean nativeInitialized = false;
	private final LVSurfaceViewOpenGL view;

	LVRenderer(LVSurfaceViewOpenGL view)
	{
		this.view = view;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// The engine's GL state is set up by nativeInit, which the view runs for every new surface.
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		// The engine draws into the viewport of the current context.
		gl.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		// No player is bound until it sets the callback.
		Runnable callback = view.renderCallback;
		if (callback != null)
			callback.run();
	}

	native void nativeInit();

	native void nativeFinish();

	native void nativeWaitFramesAreRendered();

	native void nativeFlushBuffers();
}
