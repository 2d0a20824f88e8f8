package com.drataza.lvmediaplayer;

import android.content.Context;
import android.os.Build;

import com.drataza.LVSystemInfo;
import com.drataza.LVUtils;
import com.drataza.Logger;

import org.json.JSONObject;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Answers the codec exception query from the offline copy of the service's database: a zip whose
 * entries are named like the online request path (sdk level/model/brand/codec/colour format/arch)
 * and hold the service's JSON reply.
 */
class OfflineCodecExceptionResolver
{
	static int getCodecExceptionType(Context context, LVSystemInfo info, String sdkVersion, String offlineDbPath)
	{
		String path = Build.VERSION.SDK_INT + "/" + info.deviceModel.replace(" ", "_") + "/" + info.deviceBrand.replace(" ", "_")
				+ "/" + info.codecName + "/" + info.codecColorFormat + "/" + info.osArch;
		try (ZipFile zip = new ZipFile(offlineDbPath))
		{
			ZipEntry entry = zip.getEntry(path);
			if (entry != null)
				return new JSONObject(new String(LVUtils.toByteArray(zip.getInputStream(entry)), "UTF-8")).getInt("codecException");
		}
		catch (Exception e)
		{
			Logger.log("offline codec exception db: " + e);
		}
		return -1;
	}
}
