package com.calletro.util.html;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.calletro.app.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class ImageGetterTest {

    @Test
    public void anHtmlTextShowsItsImagesOnceLoaded() throws Exception {
        File file = File.createTempFile("inline", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(activity);
        text.setText(Html.fromHtml("Goal <img src=\"" + Uri.fromFile(file) + "\"/>", new ImageGetter(activity, text), null));
        ImageSpan image = ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class)[0];
        for (int i = 0; i < 500 && image.getDrawable().getBounds().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (20 * density), image.getDrawable().getBounds().width());
        assertEquals((int) (10 * density), image.getDrawable().getBounds().height());
    }
}
