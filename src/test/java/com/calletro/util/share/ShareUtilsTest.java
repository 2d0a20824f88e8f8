package com.calletro.util.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calletro.R;
import com.calletro.player.defaultplayer.gmf.GmfPlayerActivity;
import com.calletro.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    @Test
    public void playersShareButtonOffersTheItemsPublicPageInAChooser() throws Exception {
        AppRunner.startServer();
        Activity player = AppRunner.launch("calletro://vod?item_id=8001", 15000);
        assertTrue("ended on " + player, player instanceof GmfPlayerActivity);
        AppRunner.described(player.findViewById(R.id.player_layer), "Share").performClick();

        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Morning show", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).matches("http.*/v/\\w+\\?&start=0&end=0"));
    }
}
