package com.calletro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StringUtilTest {

    @Test
    public void parseToArrayListTakesNullAndEmptyAndDropsBlankParts() {
        assertTrue(StringUtil.parseToArrayList(null, ",").isEmpty());
        assertTrue(StringUtil.parseToArrayList("", ",").isEmpty());
        assertEquals(Arrays.asList("1", "2"), StringUtil.parseToArrayList(" 1, ,2,", ","));
        assertEquals("1,2", StringUtil.concatString(StringUtil.parseToArrayList("1,2", ","), ","));
    }

    @Test
    public void parseDurationReadsMillisecondsOrSeconds() {
        assertEquals("1:02:03", StringUtil.parseDuration("3723000"));
        assertEquals("1:15", StringUtil.parseDuration("75", false));
    }

    @Test
    public void parseUrlParamsSplitsAndDecodesTheQuery() {
        StringUtil.UrlParseResult result = StringUtil.parseUrlParams("http://h/p.json?a=1&b=x%20y");
        assertEquals("http://h/p.json", result.url);
        assertEquals("1", result.params.get("a"));
        assertEquals("x y", result.params.get("b"));
    }
}
