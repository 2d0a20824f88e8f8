/*
 * Static helpers for upper-case hex encoding, millisecond durations as clock text, SHA-256 of a
 * string's UTF-8 bytes, and full reads of an input stream into memory. sendHTTPRequest is a
 * blocking HTTP request that returns the status and headers, plus a body only on 2xx.
 */
package com.drataza;

import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;

public final class LVUtils
{
	public static final String HTTP_GET = "GET";
	public static final String HTTP_POST = "POST";
	public static final String HTTP_PUT = "PUT";

	protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
	/**
	 * Reports N instead of M when the build codename starts with 'N'; otherwise it reports the
	 * platform value as is.
	 */
	public static final int SDK_INT = (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Build.VERSION.CODENAME.charAt(0) == 'N') ? Build.VERSION_CODES.N : Build.VERSION.SDK_INT;

	//通用工具函数.转换byte数组为大写字母表示
	public static String bytesToHex(byte[] bytes)
	{
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; ++i)
		{
			// Masking undoes sign extension: byte 0xAF is -81, v becomes 175, 175>>>4 = 10 gives
			// 'A' and 175 & 0x0F = 15 gives 'F'.
			int v = bytes[i] & 0xFF;
			chars[i*2] = HEX_DIGITS[v >>> 4];
			chars[i*2+1] = HEX_DIGITS[v & 0x0F];
		}
		return new String(chars);
	}

	//时间单位转换ms->h:m:s
	public static String convertTimeToText(int time)
	{
		String timeText = "";
		Integer hour = 60 * 60;
		Integer min = 60;
		Integer sec = 1;
		// Leftover milliseconds are truncated. Example: 3725000 ms is 3725 s, giving 1 h, 2 min, 5
		// s and "01:02:05"; under an hour the hour field is left out, so 65000 ms gives "01:05".
		time /= 1000; // ms -> Sec
		int hours = time / hour;
		int mins = (time % hour) / min;
		int secs = ((time % hour) % min) / sec;

		if (hours > 0)
			timeText = ((hours < 10) ? "0" : "") + String.valueOf(hours) + ":";
		timeText += ((mins < 10) ? "0" : "") + String.valueOf(mins) + ":";
		timeText += ((secs < 10) ? "0" : "") + String.valueOf(secs);
		return timeText;
	}

	//Sha256哈希方法
	public static byte[] getSHA256Hash(String str)
	{
		MessageDigest md = null;
		byte[] bytes = null;
		try
		{
			md = MessageDigest.getInstance("SHA-256");
		}
		catch (NoSuchAlgorithmException e)
		{
		}
		md.reset();
		try
		{
			// A SHA-256 digest is 32 bytes, which bytesToHex turns into 64 characters.
			bytes = md.digest(str.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
		}
		return bytes;
	}

	public static final class HttpResponse
	{
		public int statusCode;
		public Map headers;
		public byte[] body;
	}
	//Http请求方法
	public static HttpResponse sendHTTPRequest(String sURL, String verb, byte[] body, Map addedHeaders)
	{
		// Returns null for a malformed URL or any IOException, including a failed connection; once
		// opened, the connection is disconnected in finally.
		URL url;
		try
		{
			url = new URL(sURL);
		}
		catch (MalformedURLException ex)
		{
			return null;
		}
		HttpURLConnection urlConnection = null;
		HttpResponse httpResponse = new HttpResponse();
		try
		{
			urlConnection = (HttpURLConnection) url.openConnection();

			if (addedHeaders != null)
			{
				Iterator it = addedHeaders.keySet().iterator();
				while (it.hasNext())
				{
					String headerName = (String) it.next();
					urlConnection.setRequestProperty(headerName, (String) addedHeaders.get(headerName));
				}
			}

			urlConnection.setRequestMethod(verb);

			// Only POST and PUT send a body, using fixed-length streaming so the length is known
			// up front; for them a null body sends nothing.
			if (!HTTP_POST.equals(verb) && !HTTP_PUT.equals(verb))
			{
				urlConnection.setDoInput(true);
			}
			else
			{
				urlConnection.setDoOutput(true);
				if (body != null)
				{
					urlConnection.setFixedLengthStreamingMode(body.length);
					OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
					os.write(body);
					os.flush();
					os.close();
				}
			}
			//On peut ecrire les entetes headers ici avant la connexion mais plus apres
			httpResponse.statusCode = urlConnection.getResponseCode();
			httpResponse.headers = urlConnection.getHeaderFields();
			// Outside 2xx the body stays null, while the status code and headers are still
			// returned.
			if ((httpResponse.statusCode >= 200) && (httpResponse.statusCode < 300)) // Response OK ?
			{
				httpResponse.body = toByteArray(urlConnection.getInputStream());
			}
		}
		catch (IOException ioex)
		{
			return null;
		}
		finally
		{
			if (urlConnection != null)
				urlConnection.disconnect();
		}

		return httpResponse;
	}
	//将InputStream转换为ByteArray
	public static byte[] toByteArray(InputStream is) throws IOException
	{
		// Reads 4096-byte chunks until read returns -1; the stream is left open for the caller to
		// close.
		byte[] buffer = new byte[4096];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while (true)
		{
			int bytesRead = is.read(buffer);
			if (bytesRead == -1)
				break;
			baos.write(buffer, 0, bytesRead);
		}
		return baos.toByteArray();
	}
}
