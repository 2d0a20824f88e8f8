/*
 * Hands a SurfaceTexture to LVSurfaceView.handleSurfaceTexture when it becomes available. While
 * the view still holds none, size changes and frame updates repeat the hand-off, so a missed one
 * is retried.
 */
package com.drataza;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.TextureView;

final class TextureListener implements TextureView.SurfaceTextureListener
{
	final Handler handler;
	final LVSurfaceView surfaceView;

	TextureListener(LVSurfaceView view, Handler handler)
	{
		this.surfaceView = view;
		this.handler = handler;
	}

	public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height)
	{
		LVSurfaceView.handleSurfaceTexture(this.surfaceView, this.handler, texture);
	}

	public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture)
	{
		// Returning true lets TextureView release the texture; that happens only when the view
		// holds no texture of its own.
		return this.surfaceView.surfaceTexture == null;
	}

	public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height)
	{
		if(this.surfaceView.surfaceTexture == null)
		{
			LVSurfaceView.handleSurfaceTexture(this.surfaceView, this.handler, texture);
		}

	}

	public final void onSurfaceTextureUpdated(SurfaceTexture texture)
	{
		if(this.surfaceView.surfaceTexture == null)
		{
			LVSurfaceView.handleSurfaceTexture(this.surfaceView, this.handler, texture);
		}

	}
}
