package com.drataza.deviceadaptation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LVDeviceAdaptationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void scoresTheDeviceAndPicksItsBitrate() throws Exception {
        StringBuilder xml = new StringBuilder("<db><fallback_bitrate>300</fallback_bitrate><limits_per_score>");
        for (int score = 0; score < 8; score++) {
            xml.append("<limit><score>").append(score).append("</score><bitrate>")
                    .append(1000 * (score + 1)).append("</bitrate></limit>");
        }
        xml.append("</limits_per_score><limit_per_ids><apply_to_ids><id>").append(Build.MODEL)
                .append("</id></apply_to_ids><hw_bitrate>700</hw_bitrate></limit_per_ids></db>");
        String path = DeviceAdaptationReaderTest.write(folder, xml.toString());

        int score = LVDeviceAdaptation.computeDeviceScore();
        assertTrue(score >= 0 && score <= 7);
        assertEquals(1000 * (score + 1), LVDeviceAdaptation.getRecommendedMaxBitrate(path, false));
        assertEquals(700, LVDeviceAdaptation.getRecommendedMaxBitrate(path, true));
    }

    @Test
    public void withoutAScoreTableTheFallbackIsUsed() throws Exception {
        assertEquals(300, LVDeviceAdaptation.getRecommendedMaxBitrate(
                DeviceAdaptationReaderTest.write(folder, "<db><fallback_bitrate>300</fallback_bitrate></db>"), false));
    }
}
