package com.calletro.loader.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calletro.app.CustomApplication;
import com.calletro.di.component.ApplicationComponent;
import com.calletro.di.component.DaggerApplicationComponent;
import com.calletro.di.provider.AppModule;
import com.calletro.model.APCollection;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.util.server.ConnectionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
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

    /** The start-up steps of CustomApplication that the loaders rest on. */
    static void startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CustomApplication.setContext(app);
        AppData.loadProperties(app);
        AppData.setProperty("cmsHostUrl", StubServer.start());
        ApplicationComponent component = DaggerApplicationComponent.builder().appModule(new AppModule(app)).build();
        ConnectionManager.init(component.getCalletro2Client(), component.getGeneralHttpClient());
    }

    @Before
    public void setUp() throws Exception {
        startApp();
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
