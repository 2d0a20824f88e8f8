package com.calletro.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class APExtensionsTest {

    @Test
    public void badOrMissingJsonGivesAnEmptyMapThatTakesValues() {
        for (String json : new String[] {null, "", "{not json", "[1,2]"}) {
            Map<String, Object> map = APExtensions.parseJsonToMap(json);
            assertTrue(map.isEmpty());
            map.put("free", "1");
            assertEquals("1", map.get("free"));
        }
        assertEquals("1", APExtensions.parseJsonToMap("{\"free\":\"1\"}").get("free"));
    }
}
