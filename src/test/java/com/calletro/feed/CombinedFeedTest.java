package com.calletro.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.feed.activities.CombinedFeedActivity;
import com.calletro.feed.util.CombinedFeedUrlSchemeUtil;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.start.AppRunner;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StarsApi;

@RunWith(RobolectricTestRunner.class)
public class CombinedFeedTest {

    private CombinedFeedActivity feed;
    private ListView list;

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Before
    public void openFeed() throws Exception {
        AppRunner.startServer();
        AppData.setProperty("crossDomainAccountsId", "1001");
        AppData.setProperty("achievement_score_answer_correct", "300");
        Activity host = Robolectric.setupActivity(Activity.class);
        CombinedFeedUrlSchemeUtil.launchFeed(host, "7001", true);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        feed = Robolectric.buildActivity(CombinedFeedActivity.class, started[0]).setup().get();
        list = (ListView) feed.findViewById(OSUtil.getResourceId("entry_list"));
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 6);
    }

    private List<ImageHolder> rows() {
        List<ImageHolder> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add((ImageHolder) list.getAdapter().getItem(i));
        return rows;
    }

    @Test
    public void showsStarsEventsAndInstagramMediaNewestFirst() {
        List<String> order = new ArrayList<>();
        long last = Long.MAX_VALUE;
        for (ImageHolder row : rows()) {
            long time = Long.parseLong(row.getExtension("CREATION_TIME"));
            assertTrue(time <= last);
            last = time;
            order.add(row.getExtension("feed_entry_type") + ":" + row.getExtension("feed_entry_id"));
        }
        assertEquals("[FEED_TYPE_CONNECT:null, widgets_question:9003, feed_type_instagram_media:ig2, "
                + "image:9002, feed_type_instagram_media:ig1, message:9001]", order.toString());
    }

    @Test
    public void answeringAnInlineQuestionPostsItAndScores() throws Exception {
        list.layout(0, 0, 1080, 20000);
        ViewGroup answers = null;
        for (int i = 0; i < list.getChildCount() && answers == null; i++) {
            answers = (ViewGroup) list.getChildAt(i).findViewById(OSUtil.getResourceId("answers_container"));
        }
        ViewGroup found = answers;
        waitFor(() -> found.getChildCount() == 2);
        assertEquals("Intro", ((TextView) answers.getChildAt(0)).getText().toString());
        answers.getChildAt(0).performClick();
        String points = "achievement_points_arn:stars:timeline:7001";
        waitFor(() -> PreferenceUtil.getInstance().getIntPref(points, 0) > 0);

        assertEquals("q1a", StarsApi.answers.get("q1").values().iterator().next());
        int score = PreferenceUtil.getInstance().getIntPref(points, 0);
        assertTrue("decayed score " + score, score > 100 && score < 300);
        assertTrue(!answers.getChildAt(1).isEnabled());
    }
}
