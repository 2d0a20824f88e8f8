package com.calletro.player.wrappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.calletro.app.CustomApplication;
import com.calletro.util.ui.APVideoViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class AkamaiPlayerWrapperTest {

    @Test
    public void akamaiPlayerRefusesToPlayWithoutALicenceAndTheWrapperReportsTheError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        APVideoViewWrapper view = new APVideoViewWrapper(activity, new AkamaiPlayerWrapper(activity));
        final int[] error = new int[1];
        view.setOnErrorListener(new APVideoViewWrapper.OnErrorListener() {
            @Override
            public boolean onError(Object player, int what, int extra) {
                error[0] = what;
                return true;
            }
        });

        view.setVideoURI(Uri.parse("http://localhost/live.m3u8"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, error[0]);
        assertFalse(view.isPlaying());
    }
}
