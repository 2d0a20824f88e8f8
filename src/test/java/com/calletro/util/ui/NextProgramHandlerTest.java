package com.calletro.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calletro.app.CustomApplication;
import com.calletro.di.component.ApplicationComponent;
import com.calletro.di.component.DaggerApplicationComponent;
import com.calletro.di.provider.AppModule;
import com.calletro.model.APProgram;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.server.ConnectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NextProgramHandlerTest {

    @Test
    public void channelWithoutNextProgramIsReportedEnded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CustomApplication.setContext(app);
        AppData.loadProperties(app);
        AppData.setProperty("cmsHostUrl", StubServer.start());
        AppData.setProperty("accountId", "1001");
        AppData.setProperty("broadcasterId", "2001");
        ApplicationComponent component = DaggerApplicationComponent.builder().appModule(new AppModule(app)).build();
        ConnectionManager.init(component.getCalletro2Client(), component.getGeneralHttpClient());

        final List<Object> reported = new ArrayList<Object>();
        NextProgramHandler handler = new NextProgramHandler("6001", 50);
        handler.setStateChangeListener(new NextProgramHandler.ProgramStateChangeListener() {
            @Override
            public void onProgramStateChanged(int state, List<APProgram> programs, String channelId, boolean isOnAir) {
                reported.add(state);
                reported.add(programs);
                reported.add(channelId);
                reported.add(isOnAir);
            }
        });
        handler.start();
        for (int i = 0; i < 500 && reported.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(DateUtil.ProgramState.ENDED.ordinal(), reported.get(0));
        assertTrue(((List<?>) reported.get(1)).isEmpty());
        assertEquals("6001", reported.get(2));
        assertFalse((Boolean) reported.get(3));
    }
}
