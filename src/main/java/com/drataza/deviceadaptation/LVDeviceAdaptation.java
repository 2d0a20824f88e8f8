package com.drataza.deviceadaptation;

import android.content.Context;
import android.os.Build;

import com.drataza.LVPlatformAnalyzer;
import com.drataza.deviceadaptation.DeviceAdaptationReader.DeviceAdaptationConfig;

import java.util.Map;

/**
 * Helper class for device adaptation.
 */
public class LVDeviceAdaptation {

    /** CPU frequency scale factor used in computation by numbers of CPU cores.
     * CPU_SCALE_FACTORS[i] is the factor multiplied if the number of CPU cores is i. */
    private final static double[] CPU_SCALE_FACTORS =
        { 1.0, 1.0, 1.5, 1.8, 2.0, 2.3, 2.6, 2.8, 3.0 };

    private final static double[] MEMORY_THRESHOLDS =
        { 18, 26, 29, 34, 40 };

    /** Score thresholds used to convert the score to H264 parameters. */
    private final static double[] SCORE_THRESHOLDS =
        { 11, 14, 22, 26, 32, 48, 60 };

    /**
     * Looks up a bitrate by device name or model, optionally suffixed with the SDK level.
     */
    private static int lookupDeviceBitrate(final Map device, final String separator) {
        // Lookup order is device name, then device;SDK level, then model, then model;SDK level.
        // The first key found wins, and -1 means no key matched. Keys match those built by
        // putBitrate.
        int result = -1;
        if (device.containsKey(Build.DEVICE)) {
            result = (Integer) device.get(Build.DEVICE);
        }
        else if (device.containsKey(Build.DEVICE + separator + Build.VERSION.SDK_INT)) {
            result = (Integer) device.get(Build.DEVICE + separator + Build.VERSION.SDK_INT);
        }
        else if (device.containsKey(Build.MODEL)) {
            result = (Integer) device.get(Build.MODEL);
        }
        else if (device.containsKey(Build.MODEL + separator + Build.VERSION.SDK_INT)) {
            result = (Integer) device.get(Build.MODEL + separator + Build.VERSION.SDK_INT);
        }
        return result;
    }

    /**
     * Tries the hw or sw table, then the generic per-device table, then the global hwBitrate (hw
     * only), then the score table. Returns -1 for no config or a gapped score table, and -2 for a
     * negative score.
     */
    private static int resolveBitrate(
            final int score, 
            final DeviceAdaptationConfig deviceConf,
            final boolean preferHW) {
        int bitrate = -1;

        if (deviceConf == null) {
            bitrate = -1;
        }
        else {
            // Have a look at the device ids table
            if (true == preferHW) {
                bitrate = lookupDeviceBitrate(deviceConf.hwBitrateByDevice, ";");
            }
            else {
                bitrate = lookupDeviceBitrate(deviceConf.swBitrateByDevice, ";");
            }
            if (bitrate <= 0) bitrate = lookupDeviceBitrate(deviceConf.bitrateByDevice, ";");

            // Fallback on the global hw_bitrate
            if (bitrate > 0) {}
            else if (true == preferHW && deviceConf.hwBitrate > 0) {
                bitrate = deviceConf.hwBitrate;
            }
            // Fallback on computed score (limits_per_score)
            else {

                // bitratesByScore must contain enough values, defaulting on any other mecanism
                boolean insufficient = deviceConf.bitratesByScore.isEmpty();

                // Score keys must run from 0 to size-1 with no gap. Keys {0, 1, 3} have size 3 but
                // lack 2, so that table is rejected.
                for (int i = 0; i < deviceConf.bitratesByScore.size(); i++) {
                    if (!deviceConf.bitratesByScore.containsKey(i)) insufficient = true;
                }

                if (insufficient) {
                    bitrate = -1;
                }
                else if (score < 0) {
                    bitrate = -2;
                }
                else if (score >= deviceConf.bitratesByScore.size()) {
                    bitrate = (Integer) deviceConf.bitratesByScore.get(deviceConf.bitratesByScore.size() - 1);
                }
                else {
                    bitrate = (Integer) deviceConf.bitratesByScore.get(score);
                }
            }
        }

        return bitrate;
    }

    /**
     * Protected constructor to prevent external instantiation of this class.
     */
    protected LVDeviceAdaptation() {

    }

    /**
     * Computes a score for the device based on its CPU core count, CPU max frequency,
     * Neon support and Android version.
     *
     * @return computed device performance score
     */
    public static int computeDeviceScore() {
        int cpuMaxFreq    = LVPlatformAnalyzer.getCpuMaxFrequency();
        int cpuCoresCount = LVPlatformAnalyzer.getCpuCoreCount();

        // Use arbitrary values when some info is lacking
        // -> Should not usually happen except in emulators
        if (-1 == cpuMaxFreq)    cpuMaxFreq    = 800000;
        // Defaults for missing readings: 800000 gives a base score of 8.0, and one core gives a
        // factor of 1.0.
        if (-1 == cpuCoresCount) cpuCoresCount = 1;

        // Neon instruction set is present
        final boolean isNeon = LVPlatformAnalyzer.isNeonCpu();

        // Compute the device's score using both the CPU info
        double score = (double)cpuMaxFreq / 1000.0 / 100.0;

        // Core counts from 0 to 8 index the table directly.
        if (cpuCoresCount <= 8) {
            score = score * CPU_SCALE_FACTORS[cpuCoresCount];
        }
        // If more than 8 cores, use the max factor
        // (Unknown Multicore CPU should not change result)
        else {
            score = score * CPU_SCALE_FACTORS[8];
        }

        // Neon instruction set extension + 20%
        if (isNeon) {
            score = score * 1.2;
        }

        double androidVersionScore = 0.0;
        // Versions before FROYO score 0 through the default branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            androidVersionScore = 3.0;
        } else {
            switch (Build.VERSION.SDK_INT) {
                case Build.VERSION_CODES.FROYO:
                    androidVersionScore = 1.0;
                    break;
                case Build.VERSION_CODES.GINGERBREAD:
                case Build.VERSION_CODES.GINGERBREAD_MR1:
                    androidVersionScore = 2.0;
                    break;
                case Build.VERSION_CODES.HONEYCOMB:
                case Build.VERSION_CODES.HONEYCOMB_MR1:
                    androidVersionScore = 2.1;
                    break;
                case Build.VERSION_CODES.HONEYCOMB_MR2:
                    androidVersionScore = 2.5;
                    break;
                default:
                    break;
            }
        }

        // Example: 1500000 gives 15.0. Times 2.0 for 4 cores is 30.0, times 1.2 for Neon is 36.0,
        // and adding 3.0 for SDK 14 or later gives 39.0.
        final double hardwareScore = androidVersionScore*1.0 + score * 1.0;
        // The result is the number of thresholds strictly below the score, from 0 to 7. For 39.0,
        // the thresholds 11, 14, 22, 26 and 32 are exceeded, giving 5. A score of 11 or less gives
        // 0.
        int index = SCORE_THRESHOLDS.length - 1;
        double k = hardwareScore;

        // Search for the first index having a higher score limit than k
        for (; index >= 0; index--) {
            if (k > SCORE_THRESHOLDS[index]) {
                index++;
                break;
            }
        }
        // Reached when no threshold is exceeded, because the loop then leaves index at -1.
        if (index < 0) { index = 0; }

        return index;
    }

    /**
     * Get the maximum H264 bit rate recommended for the current device on Android.
     *
     * @param context Application context.
     * @param preferHW whether the hardware H264 decoder is preferred or not
     *
     * @return The maximum H264 bitrate in bits per second or a negative error code.
     */
    public static int getRecommendedMaxBitrate(
            final Context context,
            final boolean preferHW) {
        // get the xml profile reader
        final DeviceAdaptationConfig conf = new DeviceAdaptationReader().loadFromAssets(context);

        int bitrate = -1;

        // -1 when the asset is missing or does not parse.
        if (conf == null) {
            bitrate = -1;
        }
        else {
            int score = 0;
            score = computeDeviceScore();

            // Pick the best bit rate for available score
            bitrate = resolveBitrate(score, conf, preferHW);

            // If all previous methods failed to find a good value, use fallback value
            if (bitrate <= 0) bitrate = conf.fallbackBitrate;
        }
        // The fallback may itself be -1 when the file has no fallback_bitrate, so callers can
        // receive a negative result.
        return bitrate;
    }

    /**
     * Get the maximum H264 bit rate recommended for the current device on Android.
     *
     * @param xmlProfileFile Path to the XML file containing device adaptation information.
     * @param preferHW whether the hardware H264 decoder is preferred or not
     *
     * @return The maximum H264 bit rate in bits per second.
     */
    public static int getRecommendedMaxBitrate(final String xmlProfileFile, final boolean preferHW) {
        // Get the xml profile reader
        final DeviceAdaptationReader reader = new DeviceAdaptationReader();
        int bitrate;

        // Null for an unreadable path or a parse failure, which gives -1 below.
        DeviceAdaptationConfig conf = reader.loadFromFile(xmlProfileFile);

        if (conf == null) {
            bitrate = -1;
        }
        else {
            int score = 0;
            score = computeDeviceScore();
            bitrate = resolveBitrate(score, conf, preferHW);
            if (bitrate <= 0) bitrate = conf.fallbackBitrate;
        }
        return bitrate;
    }
}
