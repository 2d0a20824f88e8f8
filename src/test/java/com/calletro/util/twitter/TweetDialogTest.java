package com.calletro.util.twitter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.calletro.R;
import com.calletro.app.CustomApplication;
import com.calletro.start.AppRunner;
import com.calletro.util.AppData;
import com.calletro.util.TwitterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.TwitterApi;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class TweetDialogTest {

    @Test
    public void aTweetWrittenInTheDialogIsPostedForTheSignedInUser() throws Exception {
        AppData.setProperty("twitterHostUrl", AppRunner.startServer() + "twitter/");
        TWToken.save("user-token", "user-secret");
        Field twitter = TwitterAuthenticationUtil.class.getDeclaredField("twitter");
        twitter.setAccessible(true);
        twitter.set(null, null);
        final StringBuilder outcome = new StringBuilder();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        TwitterUtil.tweet(activity, "What a goal!", new TwitterUtil.TweetListener() {
            public void onCancel() { outcome.append("cancel"); }
            public void onError() { outcome.append("error"); }
            public void onSuccess() { outcome.append("success"); }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView body = dialog.findViewById(R.id.tweet_body);
        assertEquals("What a goal!", body.getText().toString());
        body.setText("What a goal! #derby");
        dialog.findViewById(R.id.tweet_btn).performClick();
        for (int i = 0; i < 300 && outcome.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("success", outcome.toString());
        assertEquals("What a goal! #derby", TwitterApi.POSTED.get(TwitterApi.POSTED.size() - 1));
    }
}
