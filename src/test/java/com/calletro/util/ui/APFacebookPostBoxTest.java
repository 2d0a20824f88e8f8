package com.calletro.util.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.calletro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APFacebookPostBoxTest {

    @Test
    public void withoutFacebookSessionItAsksToConnect() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        APFacebookPostBox box = new APFacebookPostBox(activity, null);

        box.loadView("page-1", false);

        TextView status = (TextView) box.findViewById(R.id.fb_posts_status);
        assertEquals(activity.getString(R.string.fb_posts_not_connected), status.getText().toString());
    }
}
