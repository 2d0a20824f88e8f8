package com.calletro.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calletro.model.APProgram;
import com.calletro.start.AppRunner;
import com.calletro.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NextProgramHandlerTest {

    @Test
    public void channelWithoutNextProgramIsReportedEnded() throws Exception {
        AppRunner.startServer();
        AppRunner.launch(null, 30000);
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
