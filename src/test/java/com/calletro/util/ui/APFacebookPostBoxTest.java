package com.calletro.util.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.calletro.R;
import com.calletro.app.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class APFacebookPostBoxTest {

    @Test
    public void withoutFacebookSessionItAsksToConnect() {
        CustomApplication.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        APFacebookPostBox box = new APFacebookPostBox(activity, null);

        box.loadView("page-1", false);

        TextView status = (TextView) box.findViewById(R.id.fb_posts_status);
        assertEquals(activity.getString(R.string.fb_posts_not_connected), status.getText().toString());
    }
}
