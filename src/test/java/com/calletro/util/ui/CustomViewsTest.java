package com.calletro.util.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.calletro.R;
import com.calletro.app.CustomApplication;
import com.calletro.util.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.GregorianCalendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class CustomViewsTest {

    @Test
    public void viewsTakeTheirKeyedTextDateFormatAndAnchorsFromTheLayout() {
        AppData.setLocale(Locale.US);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.custom_views_sample);
        DateTextView date = activity.findViewById(R.id.sample_date);
        date.setDate(new GregorianCalendar(2026, 11, 17).getTime());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.general_error_message), ((TextView) activity.findViewById(R.id.sample_keyed_text)).getText().toString());
        assertEquals("17.12.2026", date.getText().toString());
        assertEquals(320 - 100 - 100 - 2 * 10, ((TextView) activity.findViewById(R.id.sample_title)).getMaxWidth());
    }
}
