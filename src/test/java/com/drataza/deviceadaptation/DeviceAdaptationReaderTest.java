package com.drataza.deviceadaptation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceAdaptationReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Writes a device adaptation file into the folder and returns its path. */
    static String write(TemporaryFolder folder, String xml) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    @Test
    public void readsScoresDevicesAndFallback() throws Exception {
        DeviceAdaptationReader.DeviceAdaptationConfig config = new DeviceAdaptationReader().loadFromFile(write(folder,
                "<db><fallback_bitrate>500</fallback_bitrate>"
                + "<limits_per_score><limit><score>0</score><bitrate>800</bitrate></limit>"
                + "<limit><score>1</score><bitrate>1500</bitrate></limit></limits_per_score>"
                + "<limit_per_ids><apply_to_ids><id>a</id><id>b</id></apply_to_ids>"
                + "<android_versions><level>19</level></android_versions><bitrate>900</bitrate></limit_per_ids>"
                + "<limit_per_ids><apply_to_ids><id>c</id></apply_to_ids><hw_bitrate>700</hw_bitrate></limit_per_ids>"
                + "</db>"));

        assertNotNull(config);
        assertEquals(500, config.fallbackBitrate);
        assertEquals(1500, config.bitratesByScore.get(1));
        assertEquals(900, config.bitrateByDevice.get("a;19"));
        assertEquals(900, config.bitrateByDevice.get("b;19"));
        assertEquals(700, config.hwBitrateByDevice.get("c"));
        assertEquals(-1, config.hwBitrate);
    }

    @Test
    public void badNumbersOrAMissingFileGiveNull() throws Exception {
        DeviceAdaptationReader reader = new DeviceAdaptationReader();
        assertNull(reader.loadFromFile(write(folder, "<db><fallback_bitrate>fast</fallback_bitrate></db>")));
        assertNull(reader.loadFromFile(folder.getRoot() + "/missing.xml"));
    }
}
