package com.calletro.hqme;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptoUtilTest {

    @Test
    public void md5HashesEveryByteOfNonAsciiText() {
        assertEquals("07117FE4A1EBD544965DC19573183DA2", CryptoUtil.md5("caf\u00e9"));
    }
}
