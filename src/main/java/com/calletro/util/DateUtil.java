/*
 * Converts between server, ISO 8601 and display date strings and derives program and voucher
 * timing from them. Most lookups go through parseServerDate, which tries programDF, then
 * DateFormatTISO8601Extended, and finally falls back to ISO8601parse. The program and voucher
 * checks build on parseServerDate and compare the result against the current time. The static
 * formatters are shared by every caller, and getSimpleDateFormat returns those same instances
 * rather than new ones.
 */
package com.calletro.util;

import android.util.Log;

import com.calletro.app.CustomApplication;
import com.calletro.model.APProgram;
import com.calletro.model.APVoucher;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class DateUtil {

	/**
	 * Day.month.four-digit-year form used by getDayString and getSimpaleDateAsString, in the
	 * default locale and time zone.
	 */
	public static final DateFormat simpleDF = new SimpleDateFormat("dd.MM.yyyy");

	/**
	 * Server program format with a trailing zone name; parseServerDate tries it first, and
	 * getFBExpirationDate formats with it.
	 */
	public static final DateFormat programDF = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss z");
	public static final DateFormat DateFormatTISO8601Extended = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

	/**
	 * Order matters: parseServerDate tries programDF before the ISO extended form and keeps the
	 * first success.
	 */
	private static final List<DateFormat> dateFormatList = Arrays.asList(programDF, DateFormatTISO8601Extended);

	/**
	 * Fixed English locale so the output does not vary with the device language; the literal GMT
	 * is followed by a numeric offset, giving for example GMT+0200.
	 */
	public static final DateFormat outgoingServerProgramDF = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss 'GMT'Z", Locale.ENGLISH);

	/**
	 * getSimpleDateFormat picks challengeDF for strings with milliseconds and internetDF for
	 * strings without them, both ending in a numeric offset.
	 */
	public static final DateFormat challengeDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	public static final DateFormat internetDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
	public final static DateFormat timeDF = new SimpleDateFormat("HH:mm");
	public final static DateFormat group_chatDF = new SimpleDateFormat("MMM d, yyyy");

	/**
	 * Result of getProgramState: FUTURE before the start, ON_AIR strictly between start and end,
	 * ENDED otherwise.
	 */
	public enum ProgramState {
		FUTURE, ENDED, ON_AIR
	};

	/**
	 * Parses an ISO 8601 date ending either in "Z" or in a "+hh:mm" / "-hh:mm" offset.
	 */
	public static Date ISO8601parse(String s) throws ParseException {
		// Milliseconds are expected only when the string contains a dot; the z pattern accepts
		// zones written as GMT plus an offset, which is the form the rewriting below produces.
		SimpleDateFormat dateFormat = s.contains(".") ? new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz") : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");

		// A trailing Z (UTC) is replaced by a zero GMT offset so the z pattern can read it.
		if (s.endsWith("Z")) {
			s = s.substring(0, s.length() - 1) + "GMT-00:00";

		} else {
			// Otherwise the last six characters are taken as the offset, so the input must end in
			// a ±hh:mm offset; for example an ending of +02:00 becomes GMT+02:00.
			int inset = 6;

			s = s.substring(0, s.length() - inset) + "GMT" + s.substring(s.length() - inset, s.length());
		}

		return dateFormat.parse(s);
	}

	/**
	 * Formats the date in UTC as an ISO 8601 string.
	 */
	public static String ISO8601toString(Date d) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
		// Forcing UTC makes the offset always zero, so only the way the zone name is rendered can
		// vary.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		String str = dateFormat.format(d);
		// When z renders the zone as GMT+00:00, the nine-character suffix is dropped and its last
		// six characters, +00:00, are appended again.
		if (str.matches(".*GMT[+-]\\d\\d:\\d\\d$")) {
			str = str.substring(0, str.length() - 9) + str.substring(str.length() - 6, str.length());
		}
		// When z renders the zone as the name UTC, that name becomes +00:00, so both forms end the
		// same way.
		str = str.replaceAll("UTC", "+00:00");
		return str;
	}

	/**
	 * Takes epoch seconds, not milliseconds, and a null time throws NullPointerException on
	 * unboxing; month and day names follow the application locale.
	 */
	public static String fromSeconds2String(Long time, String format) {
		Locale appLocale = CustomApplication.getApplicationLocale();
		SimpleDateFormat ISODateFormat = new SimpleDateFormat(format, appLocale);
		Date date = new Date(time * 1000);
		return ISODateFormat.format((date));
	}

	public static long getChallengeDateAsLong(String challengeDateString) {
		// Callers receive -1 for an empty or unparseable string.
		long ret = -1;
		if (!StringUtil.isEmpty(challengeDateString)) {
			try {
				ret = parseServerDate(challengeDateString).getTime();
			} catch (ParseException e) {
			}
		}
		return ret;
	}

	public static String getDayString(String _date) {
		CustomApplication.getAppContext();
		Date date;
		String dayOfWeekString = null;
		try {
			date = simpleDF.parse(_date);
			// Date.getDay numbers days from 0 for Sunday to 6 for Saturday in the default zone,
			// and each number maps to a localized text key; the method returns null when the
			// string does not parse.
			switch (date.getDay()) {
			case 0:
				dayOfWeekString = StringUtil.getTextFromKey("sunday");
				break;
			case 1:
				dayOfWeekString = StringUtil.getTextFromKey("monday");
				break;
			case 2:
				dayOfWeekString = StringUtil.getTextFromKey("tuesday");
				break;
			case 3:
				dayOfWeekString = StringUtil.getTextFromKey("wednesday");
				break;
			case 4:
				dayOfWeekString = StringUtil.getTextFromKey("thursday");
				break;
			case 5:
				dayOfWeekString = StringUtil.getTextFromKey("friday");
				break;
			case 6:
				dayOfWeekString = StringUtil.getTextFromKey("saturday");
				break;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dayOfWeekString;

	}

	/**
	 * @param time date from epoch
	 * @return date formatted in program format(yyyy/MM/dd HH:mm:ss z)
	 */
	public static String getFBExpirationDate(final long time) {
		// time is in epoch milliseconds; the output uses programDF in the default time zone.
		final Date date = new Date(time);
		final String dateString = programDF.format(date);
		Log.d(DateUtil.class.getSimpleName(), "FBExpirationDate:: " + dateString);
		return dateString;
	}

	public static Date getOrderDate(String challengeDate) {
		// Returns null instead of throwing when the string cannot be parsed.
		Date orderDate = null;
		try {
			orderDate = parseServerDate(challengeDate);
		} catch (ParseException e) {
			Log.d("DateUtil", "Failed to parse  date " + challengeDate);
		}
		return orderDate;
	}

	/**
	 * gets the current "state" of the program
	 * @param program
	 * @return
	 */
	public static ProgramState getProgramState(APProgram program) {
		ProgramState state = ProgramState.FUTURE;
		boolean onTheAir = isProgramCurrentlyRunning(program);
		long timeToNextPrograms = getTimeToNextProgram(program);
		// The running check comes first; otherwise a start at or before now means ENDED. An
		// unparseable start makes getTimeToNextProgram return 0, so such a program is reported as
		// ENDED.
		if (onTheAir)
			state = ProgramState.ON_AIR; // program is on the air
		else if (timeToNextPrograms <= 0)
			state = ProgramState.ENDED; // program ended
		else
			state = ProgramState.FUTURE; // program is scheduled
		return state;
	}

	public static long getServerDateAsLong(String startAtString) {
		// Same contract as getChallengeDateAsLong: -1 for empty or unparseable input.
		long ret = -1;
		if (!StringUtil.isEmpty(startAtString)) {
			Date startAt;
			try {
				startAt = parseServerDate(startAtString);
				ret = startAt.getTime();
			} catch (ParseException e) {
			}

		}
		return ret;
	}

	public static String getSimpaleDateAsString(Date startAt) {
		return simpleDF.format(startAt);
	}

	public static SimpleDateFormat getSimpleDateFormat(final String dateString) {
		// The map is rebuilt on each call, and HashMap iteration order is unspecified, so the
		// first matching pattern found wins; returns the shared static formatter, or null when
		// nothing matches.
		final Map<Pattern, SimpleDateFormat> patterns = new HashMap<Pattern, SimpleDateFormat>();
		patterns.put(Pattern.compile("^(\\d\\d\\d\\d)-(\\d\\d)-(\\d\\d)T(\\d\\d):(\\d\\d):(\\d\\d)[+|-](\\d\\d\\d\\d)$"), (SimpleDateFormat) internetDF);
		patterns.put(Pattern.compile("^(\\d\\d\\d\\d)-(\\d\\d)-(\\d\\d)T(\\d\\d):(\\d\\d):(\\d\\d)\\.(\\d\\d\\d)[+|-](\\d)+(\\d\\d)$"), (SimpleDateFormat) challengeDF);
		patterns.put(Pattern.compile("^(\\d\\d):(\\d\\d)$"), (SimpleDateFormat) timeDF);
		patterns.put(Pattern.compile("^(\\d\\d).(\\d\\d).(\\d\\d\\d\\d)$"), (SimpleDateFormat) simpleDF);
		// Requires exactly three characters after the last space, that is, a three-letter zone
		// name.
		patterns.put(Pattern.compile("^(\\d\\d\\d\\d)/(\\d\\d)/(\\d\\d) (\\d\\d):(\\d\\d):(\\d\\d) ...$"), (SimpleDateFormat) programDF);
		for (final Pattern pattern : patterns.keySet()) {
			if (pattern.matcher(dateString).find()) {
				return patterns.get(pattern);
			}
		}
		return null;
	}

	public static long getTimeToNextProgram(APProgram nextProgram) {
		// Both values stay 0 if the start fails to parse, because now is read only after parsing
		// succeeds, so the result is 0; otherwise a positive result is milliseconds until the
		// start and a negative one means the start has passed.
		long startsAt = 0;
		long now = 0;
		try {
			startsAt = parseServerDate(nextProgram.getStarts_at()).getTime();
			now = new Date().getTime();
		} catch (ParseException e) {
			Log.d("DateUtil", "Failed to Parse Programs Start Date " + nextProgram.getStarts_at());
		}

		return startsAt - now;
	}

	public static long getTimeToNextProgramEnd(APProgram nextProgram) {
		// Same as getTimeToNextProgram but measured to the end time, and also 0 on parse failure.
		long startsAt = 0;
		long now = 0;
		try {
			startsAt = parseServerDate(nextProgram.getEnds_at()).getTime();
			now = new Date().getTime();
		} catch (ParseException e) {
			Log.d("DateUtil", "Failed to Parse Programs End Date " + nextProgram.getEnds_at());
		}

		return startsAt - now;
	}

	/**
	 * Get the default time zone's current offset from GMT in milliseconds
	 * @return
	 */
	public static long getTimezoneOffsetInMilis() {
		// The calendar's GMT zone does not affect the result, because new SimpleDateFormat uses
		// the default zone, so Z yields that zone's current offset, including daylight saving.
		TimeZone gmt = TimeZone.getTimeZone("GMT");
		Calendar cal = Calendar.getInstance(gmt, Locale.getDefault());
		Date currentLocalTime = cal.getTime();
		DateFormat date = new SimpleDateFormat("Z");

		String localTime = date.format(currentLocalTime);

		// For example, +0530 gives 530, that is 5 hours and 30 minutes, or 19,800,000 ms; -0330
		// gives -330, so -3 and -30, and both parts stay negative.
		int hours = Integer.valueOf(localTime.replace("+", "")) / 100;
		int minutes = Integer.valueOf(localTime.replace("+", "")) % 100;
		return (hours * 60 * 60 + minutes * 60) * 1000;
	}

	public static boolean isDateToday(Date dateToCompare) {
		Date date = new Date();
		// Compares year, month and day of month in the default time zone, ignoring the time of
		// day.
		return date.getYear() == dateToCompare.getYear() && date.getMonth() == dateToCompare.getMonth() && date.getDate() == dateToCompare.getDate();
	}

	/**
	 * called from getProgramState. checks if the program is currently on the air
	 * @param program
	 * @return
	 */
	public static boolean isProgramCurrentlyRunning(APProgram program) {

		boolean isProgramOnTheAir = false;
		Date startsAtDate;
		Date endsAtDate;
		try {

			startsAtDate = parseServerDate(program.getStarts_at());
			endsAtDate = parseServerDate(program.getEnds_at());
			Date todayDate = new Date();
			// Both bounds are strict, so at exactly the start or end instant the program is not on
			// the air; a parse failure also yields false.
			isProgramOnTheAir = todayDate.after(startsAtDate) && todayDate.before(endsAtDate);

		} catch (ParseException e) {
			Log.d("DateUtil", "Failed to parse programs start/end date " + program.getStarts_at() + "-" + program.getEnds_at());
		}

		return isProgramOnTheAir;
	}

	public static boolean isProgramOver(final APProgram program) {
		boolean isProgramOver = false;
		// A null program or an unparseable end date counts as not over.
		if (program != null) {
			try {
				final Date endsAtDate = parseServerDate(program.getEnds_at());
				final Date todayDate = new Date();
				isProgramOver = todayDate.after(endsAtDate);

			} catch (ParseException e) {
				Log.d("DateUtil", "Failed to parse programs start/end date " + program.getStarts_at() + "-" + program.getEnds_at());
			}
		}
		return isProgramOver;
	}

	public static boolean isProgramsOnRequestedTime(APProgram program, Date date) {
		boolean isProgramOnRunnig = false;

		Date startsAtDate;
		Date endsAtDate;
		try {
			startsAtDate = parseServerDate(program.getStarts_at());
			endsAtDate = parseServerDate(program.getEnds_at());
			// Same strict interval test as isProgramCurrentlyRunning but for the given date; parse
			// failures silently give false.
			isProgramOnRunnig = date.after(startsAtDate) && date.before(endsAtDate);
		} catch (ParseException e) {

		}

		return isProgramOnRunnig;

	}

	public static boolean isVoucherValid(APVoucher voucher) {
		boolean ok = false;
		final String expiresAt = voucher.getExpires_at();
		// Without an expiry, only the permanent type is valid; otherwise the voucher is valid
		// strictly before its expiry, and any exception while parsing makes it invalid.
		if (StringUtil.isEmpty(expiresAt)) {
			if ("permanent".equals(voucher.getVoucher_type())) {
				ok = true;
			}
		} else {
			try {
				Date expiresAtDate = parseServerDate(expiresAt);
				Date todayDate = new Date();
				ok = todayDate.before(expiresAtDate);
			} catch (Exception e) {
				Log.d("DateUtil", "Failed to parse voucher expiration date " + voucher.getExpires_at());
			}
		}
		return ok;
	}

	public static Date parse(final String dateString) throws ParseException {
		Date date = null;

		// Unlike parseServerDate, chooses one formatter by the string's shape and returns null
		// instead of throwing when no shape matches.
		SimpleDateFormat dateFormat = getSimpleDateFormat(dateString);
		if (dateFormat != null) {
			date = dateFormat.parse(dateString);
		}

		return date;
	}

	public static Date parseServerDate(final String dateString) throws ParseException {
		Date date = null;
		boolean parseFailed = true;
		// The first formatter that parses wins; ParseExceptions from these are swallowed, and only
		// the last-resort ISO8601parse can throw one to the caller.
		for (final DateFormat df : dateFormatList) {
			try {
				date = df.parse(dateString);
				parseFailed = false;
				break;
			} catch (ParseException e) {

			}
		}
		if (parseFailed) {
			date = ISO8601parse(dateString);
		}
		return date;
	}

}
