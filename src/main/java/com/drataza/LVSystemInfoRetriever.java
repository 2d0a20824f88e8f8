/*
 * Gathers device facts into an LVSystemInfo: codec support, landscape screen size, build fields,
 * CPU architecture and platform strings, and benchmark scores. getSystemInfo builds and caches one
 * instance on the first call with a Context. On later calls with a Context it refills the codec
 * type exception while that is -1 and the codec name while it is null. A call with a null Context
 * before any cache exists builds a fresh uncached instance each time. The slow CPU benchmark stays
 * out of fillSystemInfo and runs through executeLongBenchmarks on the cached instance only. The
 * two native queries take whichever instance getSystemInfo returns.
 */
package com.drataza;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.drataza.deviceadaptation.LVDeviceAdaptation;
import com.drataza.lvmediaplayer.LVFragmentationManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LVSystemInfoRetriever
{
	private static LVSystemInfo cachedSystemInfo = null;
	private static boolean benchmarksExecuted = false;

	private static int countCpuCores()
	{
		// Returns 0 on any failure, for example when listFiles returns null and files.length
		// throws; fillSystemInfo then falls back to availableProcessors.
		int nbCores = 0;
		try
		{
			File dir = new File("/sys/devices/system/cpu/");
			File[] files = dir.listFiles(new CpuFileFilter());
			nbCores = files.length;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return nbCores;
	}

	/**
	 * Calls android.os.SystemProperties.get(String) through reflection; any reflective failure
	 * yields null, which every caller here treats as the property being unavailable.
	 */
	private static String getSystemProperty(String key)
	{
		try
		{
			Class SystemProperties = Class.forName("android.os.SystemProperties");

			try
			{
				Method get = SystemProperties.getDeclaredMethod("get", new Class[] {String.class});
				try
				{
					return (String) get.invoke(null, new Object[] {key});
				}
				catch (IllegalAccessException e1)
				{
					e1.printStackTrace();
				}
				catch (InvocationTargetException e2)
				{
					e2.printStackTrace();
				}
			}
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
			}
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private static void fillSystemInfo(Context c, LVSystemInfo systemInfo)
	{
		// Codec detection runs first. With the null Context allowed by getSystemInfo,
		// c.getSystemService throws below and the outer catch swallows it, so only the screen size
		// is skipped and the remaining fields are still filled.
		detectCodecInfo(c, systemInfo);

		// Screen dimensions in pixel
		try
		{
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager)c.getSystemService(Context.WINDOW_SERVICE);
			if (Build.VERSION.SDK_INT >= 17) // getRealMetrics is available from API 17
			{
				wm.getDefaultDisplay().getRealMetrics(metrics);
				systemInfo.screenWidth = metrics.widthPixels;
				systemInfo.screenHeight = metrics.heightPixels;
			}
			else
			{
				try
				{
					Method mGetRawH = Display.class.getMethod("getRawHeight");
					Method mGetRawW = Display.class.getMethod("getRawWidth");
					systemInfo.screenWidth = (Integer) mGetRawW.invoke(wm.getDefaultDisplay());
					systemInfo.screenHeight = (Integer) mGetRawH.invoke(wm.getDefaultDisplay());
				}
				catch (Exception ignored)
				{
					// This fallback stores height as width and width as height, but the landscape
					// swap below puts the larger value in screenWidth either way.
					wm.getDefaultDisplay().getMetrics(metrics);
					systemInfo.screenWidth = metrics.heightPixels;
					systemInfo.screenHeight = metrics.widthPixels;
				}
			}
			// always store the dimensions in landscape orientation
			if (systemInfo.screenHeight > systemInfo.screenWidth)
			{
				int tmp = systemInfo.screenHeight;
				systemInfo.screenHeight = systemInfo.screenWidth;
				systemInfo.screenWidth = tmp;
			}
		}
		catch (Exception e)
		{
		}
		systemInfo.androidVersion = Build.VERSION.SDK_INT;
		systemInfo.deviceModel = Build.MODEL;
		systemInfo.deviceManufacturer = Build.MANUFACTURER;
		systemInfo.deviceProduct = Build.PRODUCT;
		systemInfo.deviceBrand = Build.BRAND;
		systemInfo.deviceName = Build.DEVICE;
		systemInfo.deviceBoard = Build.BOARD;
		systemInfo.osArch = getSystemProperty("ro.product.cpu.abi");
		if (systemInfo.osArch == null) // property not available
		{
			// A primary ABI without "arm", or a known secondary ABI without "arm", reports "x86".
			// CPU_ABI "armeabi-v7a" with CPU_ABI2 "armeabi" keeps "armeabi-v7a", while CPU_ABI
			// "x86" gives "x86".
			boolean x86cpuflag = !Build.CPU_ABI.contains("arm");
			x86cpuflag = (!Build.CPU_ABI2.equalsIgnoreCase("unknown") && !Build.CPU_ABI2.contains("arm"))?true:x86cpuflag;

			if (x86cpuflag)
				systemInfo.osArch = new String("x86");
			else
				systemInfo.osArch = Build.CPU_ABI;
		}
		systemInfo.devicePlatform = getSystemProperty("ro.mediatek.platform");
		// Values of length 0 or 1 count as missing and move on to the next property, but the last
		// property is kept whatever its length, and "unknown" replaces null. The hardware name is
		// then appended, so "p1" and "h1" give "p1_h1".
		if ((systemInfo.devicePlatform == null) || (systemInfo.devicePlatform.length() <= 1))
		{
			systemInfo.devicePlatform = getSystemProperty("ro.chipname");
		}
		if ((systemInfo.devicePlatform == null) || (systemInfo.devicePlatform.length() <= 1))
		{
			systemInfo.devicePlatform = getSystemProperty("ro.board.platform");
		}
		if (systemInfo.devicePlatform == null)
			systemInfo.devicePlatform = new String("unknown");
		if (Build.HARDWARE != null)
			systemInfo.devicePlatform += "_" + Build.HARDWARE;
		else
			systemInfo.devicePlatform += "_unknown";
		try
		{
			// One try covers all these probes, so a throw leaves the later fields at their
			// previous values; the device score after the block is computed in every case.
			systemInfo.cpuMaxFrequency = LVPlatformAnalyzer.getCpuMaxFrequency();
			systemInfo.cpuCount = countCpuCores();
			if (systemInfo.cpuCount == 0)
				systemInfo.cpuCount = Runtime.getRuntime().availableProcessors();
			systemInfo.gpuTextureUpScore = LVPlatformAnalyzer.doGPUBenchmark();
			systemInfo.copyBenchmarkScore = LVPlatformAnalyzer.doCopyBenchmark();
			systemInfo.libArch = LVPlatformAnalyzer.getLibraryArch();
		}
		catch (Exception e1)
		{
		}
		systemInfo.cpuScore = LVDeviceAdaptation.computeDeviceScore();
	}

	public static boolean areLongBenchmarksAlreadyExecuted()
	{
		return benchmarksExecuted;
	}

	private static void detectCodecInfo(Context c, LVSystemInfo systemInfo)
	{
		try
		{
			// This 0 stays when no AVC decoder is found and the fallback below doesn't apply.
			systemInfo.codecColorFormat = 0; // invalid color format
			if (Build.VERSION.SDK_INT >= 16) // method to get MediaCodec info not supported for API < 16
			{
				int numCodecs = android.media.MediaCodecList.getCodecCount();
				for (int i = 0; i < numCodecs; i++) // for each codec present on this device
				{
					android.media.MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i); // get info associated to a codec
					// Only decoders count; the first one listing video/avc, case-insensitively,
					// decides every codec field and ends the method.
					if (codecInfo.isEncoder()) // if codec is an encoder, continue scanning
						continue;
					// codec is a decoder, let's see what it supports
					String[] supportedTypes = codecInfo.getSupportedTypes(); // get the MimeTypes supported by given codec
					for (int j = 0; j < supportedTypes.length; j++)
					{
						// let's watch out for video/avc codec
						if (supportedTypes[j].equalsIgnoreCase("video/avc"))
						{
							try
							{
								MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType("video/avc");
								// Starts from the first listed format, then walks the list. A
								// format equal to one of the three constants (the last two only
								// from API 19) is recorded and the scan goes on; the first other
								// format is taken and ends it. Example: [constant, other] picks
								// other, and if every format is a constant the last one stays.
								systemInfo.codecColorFormat = capabilities.colorFormats[0]; // initialize
								for (int k = 0; k < capabilities.colorFormats.length; k++)
								{
									if ((2135033992 == capabilities.colorFormats[k]) ||
											(19 <= Build.VERSION.SDK_INT && 2141391875 == capabilities.colorFormats[k]) ||
											(19 <= Build.VERSION.SDK_INT && 2141391876 == capabilities.colorFormats[k]))
									{
										systemInfo.codecColorFormat = capabilities.colorFormats[k];
									}
									else
									{
										systemInfo.codecColorFormat = capabilities.colorFormats[k]; // let's use this one
										break;
									}
								}
							}
							catch (Exception ignored)
							{
							}
							// A failure while reading color formats is swallowed above, but the
							// name is still taken; a throw from getCapabilitiesForType just below
							// reaches the outer catch with the name already set.
							systemInfo.codecName = codecInfo.getName();
							if (19 <= Build.VERSION.SDK_INT)
							{
								MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(supportedTypes[j]);
								systemInfo.codecAdaptivePlaybackSupported = // if "true", dynamic resolution works, otherwise not
								codecCapabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_AdaptivePlayback); // Check if a given adaptive playback support
							}
							else
								systemInfo.codecAdaptivePlaybackSupported = false; // not supported before API 19 (KITKAT)
							if (systemInfo.codecName != null) // theorically != null - but just in case...
							{
									// Below API 24, adaptive playback is forced off for the two
									// decoder names listed here on the four listed device
									// codenames.
									if (Build.VERSION.SDK_INT < 24) // only below API 24
									{
										if ("OMX.Nvidia.h264.decode".equals(systemInfo.codecName) || "OMX.Nvidia.h264.decode.secure".equals(systemInfo.codecName))
										{
											if (  "flounder".equals(Build.DEVICE)
												||"flounder_lte".equals(Build.DEVICE)
												||"grouper".equals(Build.DEVICE)
												||"tilapia".equals(Build.DEVICE) )
											{
												systemInfo.codecAdaptivePlaybackSupported = false;
											}
										}
									}
							}
							return;//查找第一个判断后返回
						}
					}
				}
			}
			//尝试SDK方式没有获取到编码器，则使用传统方法获取编码位和编码器设置
			if ((systemInfo.codecName == null) && (c != null))
			{
				// Reached when the scan finds no AVC decoder or the API is below 16, and runs only
				// with a Context and while codecName is null.
				systemInfo.codecName = LVPlatformAnalyzer.getCodecName(c); // fallback analysis
				systemInfo.codecColorFormat = LVPlatformAnalyzer.getCodecColorFormat(c);
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Returns false only when a run is due but the caller is on the main thread. It returns true
	 * both after a run and when nothing ran, including when no info is cached yet. It shares the
	 * class lock with getSystemInfo, so the two never overlap.
	 */
	public static synchronized boolean executeLongBenchmarks(boolean force)
	{
		boolean ret = true;

		if (cachedSystemInfo != null)
		{
			if (force || (benchmarksExecuted == false))
			{
				if (Looper.myLooper() == Looper.getMainLooper())
				{
					ret = false;
				}
				else
				{
					cachedSystemInfo.cpuBenchmarkScore = LVPlatformAnalyzer.doCPUBenchmark();
					benchmarksExecuted = true;
				}
			}
		}
		return ret;
	}

	public static int getCodecsType(Context c)
	{
		// Goes through getSystemInfo, so the first call with a Context also builds the cache.
		return nativeSI_GetCodecsType(getSystemInfo(c));
	}

	public static synchronized LVSystemInfo getSystemInfo(Context c)
	{
		LVSystemInfo ret;
		if (cachedSystemInfo != null)
		{
			if (c != null)
			{
				// -1 marks a codec type exception not yet fetched; it and a null codec name are
				// retried on each call that brings a Context.
				if (-1 == cachedSystemInfo.codecTypeException)
					cachedSystemInfo.codecTypeException = LVFragmentationManager.getCodecTypeException(c, false);
				if (cachedSystemInfo.codecName == null)
					detectCodecInfo(c, cachedSystemInfo);
			}
			ret = cachedSystemInfo;
		}
		else
		{
			// Without a Context nothing is cached, so the next call with a Context still builds
			// the full cached copy.
			if (c == null)
			{
				ret = new LVSystemInfo();
				fillSystemInfo(null, ret);
			}
			else
			{
				cachedSystemInfo = new LVSystemInfo();
				fillSystemInfo(c, cachedSystemInfo);
				cachedSystemInfo.codecTypeException = LVFragmentationManager.getCodecTypeException(c, false);
				ret = cachedSystemInfo;
			}
		}
		return ret;
	}

	public static boolean isAmlogicDecoderEnabled(Context ctx)
	{
		final LVSystemInfo si = LVSystemInfoRetriever.getSystemInfo(ctx);
		return nativeSI_IsAmlogicDecoderEnabled(si);
	}

	private static native boolean nativeSI_IsAmlogicDecoderEnabled(Object si);
	private static native int nativeSI_GetCodecsType(Object si);
}
