/*
 * Forwards SurfaceHolder events for an LVSurfaceView: creation goes to the handler as message
 * 12002 with the view attached, destruction goes to LVSurfaceView.handleSurfaceDestroyed, and size
 * changes are ignored.
 */
package com.drataza;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback
{
	final Handler handler;
	final LVSurfaceView surfaceView;

	SurfaceCallback(LVSurfaceView view, Handler handler)
	{
		this.surfaceView = view;
		this.handler = handler;
	}

	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	public final void surfaceCreated(SurfaceHolder holder)
	{
		Message message = this.handler.obtainMessage(12002, this.surfaceView);
		// dispatchMessage handles the message at once on the callback's thread instead of queueing
		// it.
		this.handler.dispatchMessage(message);
	}

	public final void surfaceDestroyed(SurfaceHolder holder)
	{
		LVSurfaceView.handleSurfaceDestroyed(this.surfaceView);
	}
}
