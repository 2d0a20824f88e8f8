package com.calletro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.calletro.app.CustomApplication;
import com.calletro.util.twitter.TWToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TwitterUtilTest {

    @Before
    public void setUp() {
        CustomApplication.setContext(RuntimeEnvironment.getApplication());
        AppData.loadProperties(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signedInOnlyOnceATokenIsSaved() {
        assertFalse(TwitterUtil.isAuthenticated());
        TWToken.save("token", "secret");
        assertTrue(TwitterUtil.isAuthenticated());
    }

    @Test
    public void tweetWithoutAppKeysEndsInError() throws Exception {
        final StringBuilder outcome = new StringBuilder();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TwitterUtil.tweet(activity, "hello", new TwitterUtil.TweetListener() {
            public void onCancel() { outcome.append("cancel"); }
            public void onError() { outcome.append("error"); }
            public void onSuccess() { outcome.append("success"); }
        });
        for (int i = 0; i < 300 && outcome.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("error", outcome.toString());
    }
}
