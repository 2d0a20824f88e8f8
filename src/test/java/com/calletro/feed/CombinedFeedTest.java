package com.calletro.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.feed.activities.CombinedFeedActivity;
import com.calletro.feed.adapter.CombinedFeedAdapter;
import com.calletro.feed.util.viewholders.ConnectViewHolder;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.start.AppRunner;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.twitter.TWToken;
import com.calletro.util.twitter.TwitterAuthenticationUtil;

import com.nhaarman.listviewanimations.BaseAdapterDecorator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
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

    /** Opens live feed 7001 for a user signed in to Twitter (not to Facebook), Twitter's API at twitterHost. */
    private void openFeed(String twitterHost, int rows) throws Exception {
        String server = AppRunner.startServer();
        AppData.setProperty("twitterHostUrl", server + twitterHost);
        TWToken.save("user-token", "user-secret");
        Field twitter = TwitterAuthenticationUtil.class.getDeclaredField("twitter");
        twitter.setAccessible(true);
        twitter.set(null, null);
        feed = (CombinedFeedActivity) AppRunner.launch("calletro://feed?item_id=7001", 30000);
        list = (ListView) feed.findViewById(OSUtil.getResourceId("entry_list"));
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows);
    }

    private List<ImageHolder> rows() {
        List<ImageHolder> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add((ImageHolder) list.getAdapter().getItem(i));
        return rows;
    }

    private String order() {
        List<String> order = new ArrayList<>();
        long last = Long.MAX_VALUE;
        for (ImageHolder row : rows()) {
            long time = Long.parseLong(row.getExtension("CREATION_TIME"));
            assertTrue(time <= last);
            last = time;
            order.add(row.getExtension("feed_entry_type") + ":" + row.getExtension("feed_entry_id"));
        }
        return order.toString();
    }

    @Test
    public void showsStarsTwitterAndInstagramNewestFirstAndFacebookStopsAtSignIn() throws Exception {
        openFeed("twitter/", 8);
        assertEquals("[FEED_TYPE_CONNECT:null, widgets_question:9003, feed_type_instagram_media:ig2, FEED_TYPE_TWEET:104, "
                + "image:9002, feed_type_instagram_media:ig1, FEED_TYPE_TWEET:102, message:9001]", order());
        list.layout(0, 0, 1080, 20000);
        ConnectViewHolder connect = (ConnectViewHolder) list.getChildAt(0).getTag(OSUtil.getStringResourceIdentifier("view_holder_tag"));
        assertEquals(View.VISIBLE, connect.fbConnectButton.getVisibility());
        assertEquals(View.GONE, connect.twConnectButton.getVisibility());
        connect.fbConnectButton.performClick();
        assertTrue(connect.fbConnectButton.isEnabled());
    }

    @Test
    public void aFailingSourceLeavesTheOthersShown() throws Exception {
        openFeed("no-such-api/", 6);
        waitFor(() -> !ShadowLog.getLogsForTag("FeedTwEventsHandler").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[FEED_TYPE_CONNECT:null, widgets_question:9003, feed_type_instagram_media:ig2, "
                + "image:9002, feed_type_instagram_media:ig1, message:9001]", order());
    }

    @Test
    public void answeringAnInlineQuestionPostsItAndScores() throws Exception {
        openFeed("twitter/", 8);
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

    @Test
    public void aFeedScreenRecreatedOnRotationNoLongerHearsTheNewOnesEvents() throws Exception {
        openFeed("twitter/", 8);
        View oldNewStories = feed.findViewById(OSUtil.getResourceId("new_stories"));
        oldNewStories.setVisibility(View.GONE);
        feed.recreate();
        long end = System.currentTimeMillis() + 5000;
        waitFor(() -> oldNewStories.getVisibility() == View.VISIBLE || System.currentTimeMillis() > end);
        assertEquals(View.GONE, oldNewStories.getVisibility());
    }

    @Test
    public void questionTimerTicksAgainAfterPollingStopped() throws Exception {
        openFeed("twitter/", 8);
        ((CombinedFeedAdapter) ((BaseAdapterDecorator) list.getAdapter()).getDecoratedBaseAdapter()).stopPolling();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        TextView duration = (TextView) list.getChildAt(1).findViewById(OSUtil.getResourceId("duration"));
        duration.setText("");
        waitFor(() -> duration.getText().toString().startsWith("+"));
        assertTrue(duration.getText().toString().startsWith("+"));
    }
}
