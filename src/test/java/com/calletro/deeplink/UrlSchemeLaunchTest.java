package com.calletro.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calletro.activities.OrientedWebView;
import com.calletro.identityservice.AISUtil;
import com.calletro.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class UrlSchemeLaunchTest {

    @Test
    public void vodLinkOpensThePlayer() throws Exception {
        AppRunner.startServer();
        Activity shown = AppRunner.launch("calletro://vod?item_id=8001", 30000);
        assertTrue("ended on " + shown, shown.getClass().getSimpleName().contains("Player"));
    }

    @Test
    public void linkOpensTheInAppWebView() throws Exception {
        AppRunner.startServer();
        Activity shown = AppRunner.launch("calletro://link?url=https%3A%2F%2Fmedia.example%2Fpage", 30000);
        assertTrue("ended on " + shown, shown instanceof OrientedWebView);
        assertEquals("https://media.example/page", shown.getIntent().getStringExtra(OrientedWebView.URL_KEY));
    }

    @Test
    public void pushTagLinkSubscribesTheDeviceToTheTag() throws Exception {
        String server = AppRunner.startServer();
        AppRunner.launch("calletro://push_tag?tag=goals&subscribe=true", 30000);
        String tags = "";
        for (int i = 0; i < 300 && !tags.contains("goals"); i++) {
            Thread.sleep(10);
            try (InputStream in = new URL(server + "ais/devices/" + AISUtil.getUUID() + "/tags.json").openStream()) {
                tags = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        }
        assertEquals("[\"goals\"]", tags);
    }
}
