package com.calletro.crossmates;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calletro.crossmates.activities.FeedDetailedActivity;
import com.calletro.crossmates.activities.SelectFeedActivity;
import com.calletro.crossmates.utils.CrossmatesUrlSchemeUtil;
import com.calletro.start.AppRunner;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.util.AppData;
import com.calletro.util.database.APFeedDBHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CrossmatesInboxTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static ListView list(Activity activity) {
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content + 1)).getChildAt(0);
    }

    @Test
    public void chosenFeedsInboxLoadsFromTheServerAndKeepsItsEntries() throws Exception {
        AppRunner.startServer();
        AppData.setProperty("crossDomainAccountsId", "1001");
        CrossmatesUrlSchemeUtil.launchCrossMates(Robolectric.setupActivity(Activity.class), "7001", null, null);
        Intent select = nextStarted();
        assertEquals(SelectFeedActivity.class.getName(), select.getComponent().getClassName());
        SelectFeedActivity picker = Robolectric.buildActivity(SelectFeedActivity.class, select).setup().get();
        ListView choices = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        choices.performItemClick(null, 0, 0);

        Intent inbox = nextStarted();
        ActivityController<FeedDetailedActivity> first = Robolectric.buildActivity(FeedDetailedActivity.class, inbox).setup();
        waitFor(() -> list(first.get()).getAdapter() != null && list(first.get()).getAdapter().getCount() == 1);
        Cursor row = (Cursor) list(first.get()).getAdapter().getItem(0);
        assertEquals("Meet me backstage after the show", APFeedEntry.getFeedEntryFromDBEntry(row).getText());
        first.pause().stop().destroy();

        FeedDetailedActivity again = Robolectric.buildActivity(FeedDetailedActivity.class, inbox).setup().get();
        waitFor(() -> list(again).getAdapter() != null);
        assertEquals(1, list(again).getAdapter().getCount());
        Cursor all = APFeedDBHandler.init(again).getAll();
        assertEquals(1, all.getCount());
        all.close();
    }
}
