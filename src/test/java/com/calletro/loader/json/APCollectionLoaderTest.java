package com.calletro.loader.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calletro.model.APCollection;
import com.calletro.start.AppRunner;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APCollectionLoaderTest {

    static class Result implements AsyncTaskListener<Object> {
        Object loaded;
        Exception error;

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

        /** Runs the main looper until the loader has answered. */
        Result await() throws InterruptedException {
            for (int i = 0; i < 500 && loaded == null && error == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        AppRunner.launch(null, 30000);
    }

    @Test
    public void loadsAllPagesOfACollection() throws Exception {
        Result result = new Result();
        new APCollectionLoader("1001", "2001", "3001", result).loadBean();

        APCollection collection = (APCollection) result.await().loaded;
        assertNull(result.error);
        assertEquals("3001", collection.getId());
        assertEquals(3, collection.getResults().size());
    }

    @Test
    public void missingCollectionEndsInTheErrorPath() throws Exception {
        Result result = new Result();
        new APCollectionLoader("1001", "2001", "3999", result).loadBean();

        assertNotNull(result.await().error);
        assertNull(result.loaded);
        Throwable cause = result.error.getCause();
        assertTrue(cause instanceof APException.APConnectionException);
        assertEquals(404, ((APException.APConnectionException) cause).getStatusCode());
    }
}
