package com.calletro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.calletro.R;
import com.calletro.app.CustomApplication;
import com.calletro.genericapp.application.GenericApplication;
import com.calletro.player.defaultplayer.gmf.GmfPlayerActivity;
import com.calletro.player.defaultplayer.gmf.view.VideoCellView;
import com.calletro.login.ThumbTribeLoginProvider;
import com.calletro.plugin_manager.login.LoginManager;
import com.calletro.util.ads.interstitial.APInterstitialActivity;
import com.calletro.util.achievements.Achievement;
import com.calletro.util.achievements.AchievementCenter;
import com.calletro.util.ui.ThinVideoView;
import com.calletro.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class PlayerScreensTest {

    private Activity caller;
    private final Application app = RuntimeEnvironment.getApplication();

    /** The screen a launcher is called from. */
    private Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void thinPlayerPlaysTheUrlAndClosesWhenItEnds() {
        APThinPlayerActivity.launchActivity(caller = caller(), Uri.parse("http://localhost/thin.mp4"));
        APThinPlayerActivity activity = Robolectric.buildActivity(APThinPlayerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ShadowVideoView video = shadowOf((ThinVideoView) activity.findViewById(R.id.video_view));
        assertEquals("http://localhost/thin.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        video.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullScreenImageShowsTheImage() throws Exception {
        File file = File.createTempFile("image", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FullScreenImageActivity.showImage(caller = caller(), Uri.fromFile(file).toString());
        FullScreenImageActivity activity = Robolectric.buildActivity(FullScreenImageActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ImageView image = activity.findViewById(R.id.image);
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(image.getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void interstitialThatFailsToLoadHandsOn() {
        Intent intent = new Intent(app, APInterstitialActivity.class).putExtra("interstitialAdID", "/1001/interstitial");
        APInterstitialActivity activity = Robolectric.buildActivity(APInterstitialActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEarnedBadgeIsAnnouncedAndListedOnTheAchievementsScreen() {
        AchievementCenter.getInstance(null).achieve(new Achievement("Night owl", "Night Owl", "Watched after midnight"));
        APAchievementActivity.launchAchievementActivity(caller = caller());
        APAchievementActivity activity = Robolectric.buildActivity(APAchievementActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        activity.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.achievement_notification_container).getVisibility());
        assertTrue(AppRunner.visibleTexts(activity).contains("Night owl"));
        assertTrue(AppRunner.visibleTexts(activity).contains("Watched after midnight"));
    }

    @Test
    @Config(application = GenericApplication.class)
    public void anItemWhoseStreamCantBeResolvedShowsTheMediaError() throws Exception {
        AppRunner.startServer();
        Activity shown = AppRunner.launch("calletro://vod?item_id=8999", 10000);
        assertTrue("ended on " + shown, shown instanceof GmfPlayerActivity);
        assertEquals("Error downloading Stream Data from CMS", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(application = GenericApplication.class)
    public void aLiveFeedPlaysItsChannelInlineThenFullscreen() throws Exception {
        AppRunner.startServer();
        Activity feed = AppRunner.launch("calletro://feed?item_id=7002", 15000);
        ViewGroup inline = feed.findViewById(R.id.video_container_view);
        waitFor(() -> inline.getChildAt(inline.getChildCount() - 1) instanceof VideoCellView);
        String stream = "https://media.example/live/6001.m3u8";
        ViewGroup cell = (VideoCellView) inline.getChildAt(inline.getChildCount() - 1);
        assertEquals(stream, shadowOf((VideoView) cell.getChildAt(0)).getVideoURIString());

        ((ThumbTribeLoginProvider) LoginManager.getLoginPlugin()).persistToken("27821234567", "token-1");
        AppRunner.described(cell, "Fullscreen").performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        GmfPlayerActivity player = Robolectric.buildActivity(GmfPlayerActivity.class, started).setup().get();
        FrameLayout layer = player.findViewById(R.id.player_layer);
        assertEquals(stream, shadowOf((VideoView) layer.getChildAt(0)).getVideoURIString());
    }
}
