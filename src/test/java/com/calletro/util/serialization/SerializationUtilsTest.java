package com.calletro.util.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SerializationUtilsTest {

    enum Kind {
        IMAGE_GALLERY("imageGallery");

        private final String value;

        Kind(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    static class Bean {
        Date startsAt;
        Kind kind;
    }

    @Test
    public void nullOrEmptyJsonGivesNull() {
        assertNull(SerializationUtils.fromJson(null, Bean.class));
        assertNull(SerializationUtils.fromJson("", Bean.class));
    }

    @Test
    public void readsEpochDatesAndEnumValuesAndRoundTripsDates() {
        Bean bean = SerializationUtils.fromJson("{\"startsAt\":1500000000000,\"kind\":\"imageGallery\"}", Bean.class);
        assertEquals(new Date(1500000000000L), bean.startsAt);
        assertEquals(Kind.IMAGE_GALLERY, bean.kind);
        assertEquals(bean.startsAt, SerializationUtils.fromJson(SerializationUtils.toJson(bean), Bean.class).startsAt);
    }
}
