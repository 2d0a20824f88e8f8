package com.drataza;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Reads the device's CPU and decoder capabilities and measures its speed.
 */
public class LVPlatformAnalyzer
{
	private static volatile long sink;

	private static String readFirstLine(String path)
	{
		try (BufferedReader r = new BufferedReader(new FileReader(path)))
		{
			return r.readLine();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** Highest frequency of the first core in kHz, -1 when unknown. */
	public static int getCpuMaxFrequency()
	{
		String line = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
		try
		{
			return line == null ? -1 : Integer.parseInt(line.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	/** Number of cores, -1 when unknown. */
	public static int getCpuCoreCount()
	{
		File[] cores = new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter());
		return cores == null || cores.length == 0 ? -1 : cores.length;
	}

	/** True when the CPU has the NEON (ARM SIMD) extension. */
	public static boolean isNeonCpu()
	{
		try (BufferedReader r = new BufferedReader(new FileReader("/proc/cpuinfo")))
		{
			for (String line; (line = r.readLine()) != null; )
			{
				if (line.startsWith("Features") && (line.contains(" neon") || line.contains(" asimd")))
					return true;
			}
		}
		catch (Exception ignored)
		{
		}
		return false;
	}

	/** GPU texture upload speed; it needs the engine's GL renderer, so -1 without it. */
	public static int doGPUBenchmark()
	{
		return LVLibraryLoader.loadLibraries() ? nativeGPUBenchmark() : -1;
	}

	/** Memory copy speed in MB/s. */
	public static int doCopyBenchmark()
	{
		byte[] src = new byte[1 << 20], dst = new byte[1 << 20];
		long start = System.nanoTime();
		for (int i = 0; i < 64; i++)
			System.arraycopy(src, 0, dst, 0, src.length);
		long ns = Math.max(1, System.nanoTime() - start);
		return (int) (64L * 1000000000L / ns);
	}

	/** Integer operations per microsecond on one core. */
	public static int doCPUBenchmark()
	{
		final int n = 20000000;
		long start = System.nanoTime(), acc = 1;
		for (int i = 0; i < n; i++)
			acc = acc * 31 + (i ^ (acc >>> 7));
		long ns = Math.max(1, System.nanoTime() - start);
		sink = acc;
		return (int) (n * 1000L / ns);
	}

	/** The ABI the engine is built for on this device. */
	public static String getLibraryArch()
	{
		return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
	}

	private static MediaCodecInfo findAvcDecoder()
	{
		for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos())
		{
			if (info.isEncoder())
				continue;
			for (String type : info.getSupportedTypes())
				if (type.equalsIgnoreCase("video/avc"))
					return info;
		}
		return null;
	}

	/** Name of the H.264 decoder, null when there is none. */
	public static String getCodecName(Context context)
	{
		MediaCodecInfo info = findAvcDecoder();
		return info == null ? null : info.getName();
	}

	/** First colour format of the H.264 decoder, 0 when there is none. */
	public static int getCodecColorFormat(Context context)
	{
		MediaCodecInfo info = findAvcDecoder();
		int[] formats = info == null ? null : info.getCapabilitiesForType("video/avc").colorFormats;
		return formats == null || formats.length == 0 ? 0 : formats[0];
	}

	/** Multithreaded software decoding pays off only with more than one core. */
	public static boolean supportsMultithreadDecoding()
	{
		return Runtime.getRuntime().availableProcessors() > 1;
	}

	private static native int nativeGPUBenchmark();
}
