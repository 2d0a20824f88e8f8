package com.calletro.siren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calletro.siren.components.Entity;
import com.calletro.siren.components.Field;
import com.calletro.siren.components.RequestMetaData;
import com.calletro.siren.request.SirenEntityRequest;
import com.calletro.siren.util.SirenUtil;
import com.calletro.start.AppRunner;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SirenUtilTest {

    @Before
    public void pointAtServer() throws Exception {
        AppData.setProperty(SirenEntityRequest.SIREN_HOST_PROPERTY, AppRunner.startServer());
    }

    private static Object call(RequestMetaData.Type type, String name, String title) throws InterruptedException {
        final Object[] box = new Object[1];
        SirenUtil.baseCall("siren/items", new RequestMetaData(type, name),
                title == null ? null : Collections.<String, Object>singletonMap("title", title), new ArrayList<Field>(),
                new AsyncTaskListener<String>() {
                    public void onTaskStart() {
                    }

                    public void onTaskComplete(String result) {
                        box[0] = result;
                    }

                    public void handleException(Exception e) {
                        box[0] = e;
                    }
                });
        for (int i = 0; i < 500 && box[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return box[0];
    }

    @Test
    public void entityIsReadWithItsActionsAndLinksWhichAreFollowed() throws Exception {
        Entity entity = SerializationUtils.fromJson((String) call(RequestMetaData.Type.BASE, null, null), Entity.class);
        assertEquals("add-item", SirenUtil.getAction(entity, "add-item").getName());
        assertTrue(SirenUtil.getLinkHref(entity, "first").endsWith("/siren/items/1"));

        JSONObject first = new JSONObject((String) call(RequestMetaData.Type.LINK, "first", null));
        assertEquals("Welcome", first.getJSONObject("properties").getString("title"));

        JSONObject added = new JSONObject((String) call(RequestMetaData.Type.ACTION, "add-item", "Quiz night"));
        assertEquals("Quiz night", added.getJSONObject("properties").getString("title"));
    }

    @Test
    public void missingActionIsReportedNotRequested() throws Exception {
        assertEquals("Action not found.", ((Exception) call(RequestMetaData.Type.ACTION, "delete-all", null)).getMessage());
    }
}
