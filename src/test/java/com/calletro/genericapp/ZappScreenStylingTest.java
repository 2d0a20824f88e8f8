package com.calletro.genericapp;

import static org.junit.Assert.assertEquals;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.styles.ComponentStyle;
import com.calletro.genericapp.zapp.ScreensManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Family 1 styling is checked from the navigation in ContentScreensTest; this is family 4's mapping. */
@RunWith(RobolectricTestRunner.class)
public class ZappScreenStylingTest {

    @Test
    public void family4ScreenCellsTakeFamily4Layouts() {
        ScreensManager screens = ScreensManager.getInstance();
        ComponentMetaData family4 = screens.getComponentMetaData(screens.getScreenForID("zapp_family4"));
        ComponentMetaData list4 = family4.getComponents().get(0);
        assertEquals(ComponentStyle.CellLayout.LAYOUT_04_LIST_01, list4.getComponentStyle().getCellLayout());
        assertEquals(0.902439f, list4.getCellAspectRatio(), 0.001f);
        assertEquals(ComponentMetaData.DataSourceType.CATEGORY, list4.getSourceType());
    }
}
