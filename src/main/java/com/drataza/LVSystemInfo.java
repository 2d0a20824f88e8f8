package com.drataza;

/**
 * What LVSystemInfoRetriever found out about the device; the engine reads these fields by name.
 */
public class LVSystemInfo
{
	public int screenWidth, screenHeight, androidVersion, cpuMaxFrequency, cpuCount, cpuScore, codecColorFormat;
	public int codecTypeException = -1;
	public int gpuTextureUpScore, copyBenchmarkScore, cpuBenchmarkScore;
	public String deviceModel, deviceManufacturer, deviceProduct, deviceBrand, deviceName, deviceBoard;
	public String osArch, devicePlatform, codecName, libArch;
	public boolean codecAdaptivePlaybackSupported;
}
