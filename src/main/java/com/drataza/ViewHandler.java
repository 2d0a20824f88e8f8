/*
 * Handler on the given looper that, for any message whatever its what, copies padding onto the
 * LVSurfaceView and then calls updateLayout. The padding comes from the texture-view child, or
 * failing that from the MediaCodec surface-view child. The texture view wins when both exist, and
 * with neither the layout is still updated.
 */
package com.drataza;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ViewHandler extends Handler {
    final LVSurfaceView surfaceView;

    ViewHandler(LVSurfaceView view, Looper looper) {
        super(looper);
        this.surfaceView = view;
    }

    public final void handleMessage(Message message) {
        if (surfaceView.mediaCodecTextureView != null) {
            surfaceView.setPadding(((VideoTextureView) surfaceView.mediaCodecTextureView).paddingLeft, ((VideoTextureView) surfaceView.mediaCodecTextureView).paddingTop, ((VideoTextureView) surfaceView.mediaCodecTextureView).paddingRight, ((VideoTextureView) surfaceView.mediaCodecTextureView).paddingBottom);
        } else if (surfaceView.mediaCodecSurfaceView != null) {
            surfaceView.setPadding(surfaceView.mediaCodecSurfaceView.paddingLeft, surfaceView.mediaCodecSurfaceView.paddingTop,
                    surfaceView.mediaCodecSurfaceView.paddingRight, surfaceView.mediaCodecSurfaceView.paddingBottom);
        }

        surfaceView.updateLayout();
    }
}
