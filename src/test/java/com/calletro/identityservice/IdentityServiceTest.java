package com.calletro.identityservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calletro.app.CustomApplication;
import com.calletro.identityservice.exception.APDeviceNotRegisteredExcpetion;
import com.calletro.loader.json.APAccountLoader;
import com.calletro.start.AppRunner;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.IdentityApi;

@RunWith(RobolectricTestRunner.class)
public class IdentityServiceTest {

    /** Collects what a task hands its listener; await runs the main looper until it has the kind asked for. */
    public static class Result implements AsyncTaskListener<Object> {
        public volatile Object loaded;
        public volatile Exception error;

        @Override
        public void onTaskStart() {
        }

        @Override
        public void onTaskComplete(Object result) {
            loaded = result;
        }

        @Override
        public void handleException(Exception e) {
            error = e;
        }

        public Result await(boolean forError) throws InterruptedException {
            for (int i = 0; i < 1000 && error == null && (forError || loaded == null); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    private static Result loadAccount() throws Exception {
        Result result = new Result();
        new APAccountLoader(result, "1001").loadBean();
        return result;
    }

    @Test
    public void firstAccountLoadRegistersTheDeviceAndLoadsTheTexts() throws Exception {
        AppRunner.startServer();
        Result result = loadAccount().await(false);
        assertNull(result.error);
        assertNotNull(IdentityApi.device(AISUtil.getUUID()));
        assertEquals("Close", StringUtil.getTextFromKey("close_btn"));
    }

    @Test
    public void wrongStoredTokenReportsAnUnregisteredDevice() throws Exception {
        AppRunner.startServer();
        assertNull(loadAccount().await(false).error);
        AISUtil.setDeviceAuthToken(CustomApplication.getAppContext(), "not-the-token");
        assertTrue(loadAccount().await(true).error instanceof APDeviceNotRegisteredExcpetion);
    }
}
