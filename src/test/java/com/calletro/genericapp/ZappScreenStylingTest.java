package com.calletro.genericapp;

import static org.junit.Assert.assertEquals;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.styles.ComponentStyle;
import com.calletro.genericapp.zapp.ScreensManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZappScreenStylingTest {

    @Test
    public void screenCellsAreStyledByTheirLayoutFamily() {
        ScreensManager.init(RuntimeEnvironment.getApplication());
        ScreensManager screens = ScreensManager.getInstance();

        ComponentMetaData family1 = screens.getComponentMetaData(screens.getScreenForID("zapp_home"));
        ComponentMetaData list = family1.getComponents().get(0);
        assertEquals(ComponentStyle.CellLayout.LIST_2, list.getComponentStyle().getCellLayout());
        assertEquals(0.27f, list.getCellAspectRatio(), 0.001f);
        assertEquals(12, family1.getTopBottonPadding());

        ComponentMetaData family4 = screens.getComponentMetaData(screens.getScreenForID("zapp_family4"));
        ComponentMetaData list4 = family4.getComponents().get(0);
        assertEquals(ComponentStyle.CellLayout.LAYOUT_04_LIST_01, list4.getComponentStyle().getCellLayout());
        assertEquals(0.902439f, list4.getCellAspectRatio(), 0.001f);
        assertEquals(ComponentMetaData.DataSourceType.CATEGORY, list4.getSourceType());
    }
}
