package com.drataza.lvmediaplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.calletro.app.CustomApplication;
import com.calletro.player.wrappers.LVMediaPlayerWrapper;
import com.calletro.util.AppData;
import com.calletro.util.ui.APVideoViewWrapper;
import com.drataza.LVSurfaceView;
import com.drataza.LVSurfaceViewOpenGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import stubserver.MetricsApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class LVMediaPlayerTest {

    @Test
    public void preparingStopsAtTheLicenceCheckWithAnErrorToTheListener() throws Exception {
        String server = StubServer.start();
        AppData.setProperty("metricsHostUrl", server + "metrics/");
        Context app = CustomApplication.getAppContext();
        LVMediaPlayer player = new LVMediaPlayer(app);
        int[] error = new int[2];
        player.setOnErrorListener((LVMediaPlayer.OnErrorListener) (mp, what, extra) -> {
            error[0] = what;
            error[1] = extra;
            return true;
        });
        player.setDataSource(server + "media/match.m3u8");
        player.prepareAsync();
        for (long end = System.currentTimeMillis() + 15000; error[0] == 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertArrayEquals(new int[]{LVMediaPlayer.MEDIA_INFO_GENERIC, LVMediaPlayer.MEDIA_ERROR_ILLEGAL_STATE}, error);
        assertEquals(-1, LVMediaPlayer.getSDKExpirationTime(app));
        assertTrue(MetricsApi.CALLS.toString(), MetricsApi.CALLS.stream().anyMatch(c -> c.startsWith("GET /v1.2/1_0_0/")));
        player.release();
    }

    @Test
    public void wrapperPassesTheLicenceRefusalToItsErrorListener() throws Exception {
        String server = StubServer.start();
        AppData.setProperty("metricsHostUrl", server + "metrics/");
        Activity activity = Robolectric.setupActivity(Activity.class);
        APVideoViewWrapper view = new APVideoViewWrapper(activity, new LVMediaPlayerWrapper(activity));
        int[] error = new int[2];
        view.setOnErrorListener((player, what, extra) -> {
            error[0] = what;
            error[1] = extra;
            return true;
        });
        view.setVideoURI(Uri.parse(server + "media/match.m3u8"));
        LVSurfaceView surface = (LVSurfaceView) view.getPlayerView().getPlayerView();
        for (SurfaceHolder.Callback callback : shadowOf(surface.getMediaCodecSurfaceView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        for (long end = System.currentTimeMillis() + 15000; error[0] == 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertArrayEquals(new int[]{LVMediaPlayer.MEDIA_INFO_GENERIC, LVMediaPlayer.MEDIA_ERROR_ILLEGAL_STATE}, error);
    }

    /** The stored codec exception for this device is software decoding, which draws through the GL view. */
    @Test
    public void theGlViewDrawsEachFrameThroughThePlayer() throws Exception {
        String server = StubServer.start();
        AppData.setProperty("metricsHostUrl", server + "metrics/");
        Activity activity = Robolectric.setupActivity(Activity.class);
        APVideoViewWrapper view = new APVideoViewWrapper(activity, new LVMediaPlayerWrapper(activity));
        view.setVideoURI(Uri.parse(server + "media/match.m3u8"));
        LVSurfaceView surface = (LVSurfaceView) view.getPlayerView().getPlayerView();
        for (SurfaceHolder.Callback callback : shadowOf(surface.getMediaCodecSurfaceView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        for (long end = System.currentTimeMillis() + 15000; (surface.getGLSurfaceView() == null
                || surface.getGLSurfaceView().renderCallback == null) && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        LVSurfaceViewOpenGL glView = surface.getGLSurfaceView();
        Runnable playerCallback = glView.renderCallback;
        int[] frames = new int[1];
        glView.renderCallback = () -> {
            frames[0]++;
            playerCallback.run();
        };
        int[] viewport = new int[4];
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) -> {
            if (method.getName().equals("glViewport")) {
                for (int i = 0; i < 4; i++) viewport[i] = (int) args[i];
            }
            return null;
        });
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(glView, "mRenderer");
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 640, 360);
        renderer.onDrawFrame(gl);
        renderer.onDrawFrame(gl);

        assertArrayEquals(new int[]{0, 0, 640, 360}, viewport);
        assertEquals(2, frames[0]);
    }
}
