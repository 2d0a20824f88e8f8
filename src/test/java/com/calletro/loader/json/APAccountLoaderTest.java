package com.calletro.loader.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calletro.app.CustomApplication;
import com.calletro.model.APAccount;
import com.calletro.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class APAccountLoaderTest {

    @Test
    public void loadsTheAccountTheServerHolds() throws Exception {
        AppRunner.startServer();
        APCollectionLoaderTest.Result result = new APCollectionLoaderTest.Result();

        new APAccountLoader(result, "1001").loadBean();

        APAccount account = (APAccount) result.await().loaded;
        assertNull(result.error);
        assertEquals("Calletro Demo", account.getName());
        assertEquals("2001", account.getBroadcasters().get(0).getId());
    }
}
