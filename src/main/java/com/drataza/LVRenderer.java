package com.drataza;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL renderer of the native engine, which draws into the GL context once nativeInit has run.
 */
public class LVRenderer implements GLSurfaceView.Renderer
{
	boolean nativeInitialized = false;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
	}

	native void nativeInit();

	native void nativeFinish();

	native void nativeWaitFramesAreRendered();

	native void nativeFlushBuffers();
}
