/*
 * A text view that renders one or more dates through a list of DateFormat objects. The format
 * comes, in order of preference, from localized text looked up by a format key attribute, then
 * from a literal format attribute, then from DEFAULT_DATE_FORMAT. A format string may hold several
 * patterns separated by "//". setDates pairs each date with the pattern at the same index and
 * joins the results with no separator. Formats must be set before setDates, because changing them
 * does not reformat text already shown.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.calletro.AppResources;
import com.calletro.AppResources.StyleableResources;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.StringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A custom text view built for quickly formatting and setting dates to its text.
 * 
 * You can set the format either in XML:
 * 
 * <pre>
 *     {@code
 *		<com.calletro.util.ui.DateTextView 
 *			style="@style/article_item_comments_date" 
 *			android:id="@+id/date" 
 *			android:layout_width="match_parent"
 *			android:layout_height="wrap_content"
 *			android:gravity="right|center_vertical"
 *			android:shadowDy="-1" 
 *			app:date_format="dd/MM/yyyy hh:mm" />
 * 		}
 * </pre>
 * 
 * Or by code:
 * 
 * <pre>
 * {@code
 * DateTextView date = (DateTextView)view.findViewById(R.id.my_date_textview);
 * date.setDateFormat("dd/MM/yyyy hh:mm");
 * date.setDate(new Date());
 * }
 * </pre>
 * 
 */
public class DateTextView extends CustomTextView {

	public static final String DEFAULT_DATE_FORMAT = "d/M/yyyy HH:mm";

	private List<DateFormat> dateFormats;

	public DateTextView(Context context) {
		super(context);
		// CustomTextView's one-argument constructor reads no attributes, so this call is what
		// installs the default format.
		parseAttributes(context, null);
	}

	public DateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		parseAttributes(context, attrs);
	}

	public DateTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		parseAttributes(context, attrs);
	}

	/**
	 * Uses only as many entries as the shorter list has. In UI builder mode the given formats are
	 * ignored: a date from today shows as a short time, and any other date as a short date and
	 * time in the default locale. Returns null for null or empty inputs and for an empty result,
	 * which clears the text.
	 */
	static String getDateFormattedString(List<Date> dates, List<DateFormat> df) {
		if (dates == null || dates.isEmpty() || df == null || df.isEmpty())
			return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < dates.size() && i < df.size(); i++) {
			Date date = dates.get(i);
			DateFormat dateFormat = (AppData.isUIBuilder() ?
					(DateUtil.isDateToday(dates.get(i)) ? DateFormat.getTimeInstance(
									DateFormat.SHORT, Locale.getDefault()) : DateFormat
									.getDateTimeInstance(DateFormat.SHORT,
											DateFormat.SHORT, Locale.getDefault()))
					: df.get(i));
			sb.append(dateFormat.format(date));
		}
		String s = sb.toString();
		return StringUtil.isNotEmpty(s) ? s : null;
	}

	private void parseAttributes(Context context, AttributeSet attrs) {

		String format = null;

		if (attrs != null) {
			TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableResources.DateTextView);
			String formatKey = attributes
					.getString(AppResources.StyleableResources.DateTextView_date_format_key);
			// A key with no text behind it falls through to the literal date_format attribute.
			if (formatKey != null && StringUtil.hasTextForKey(formatKey))
				format = StringUtil.getTextFromKey(formatKey);
			if (format == null)
				format = attributes.getString(StyleableResources.DateTextView_date_format);
			attributes.recycle();
		}

		if (format == null)
			format = DEFAULT_DATE_FORMAT;

		setDateFormat(format);
	}

	public void setDate(Date date) {
		// With one date, only the first format in the list is used.
		setDates(Arrays.asList(date));
	}

	public void setDateFormat(String format) {
		// A null or empty format string leaves the current formats unchanged.
		if (StringUtil.isNotEmpty(format)) {
			// Example: "dd/MM//HH:mm" becomes the patterns "dd/MM" and "HH:mm"; with two dates the
			// output looks like "05/0314:30". A string with no "//" gives a one-element list.
			String[] formats = format.split("//");
			final List<DateFormat> dateFormatsList = new ArrayList<DateFormat>(formats.length);
			for (String df : formats) {
				dateFormatsList.add(new SimpleDateFormat(df, AppData.getLocale()));
			}
			setDateFormats(dateFormatsList);
		}
	}

	public void setDateFormat(DateFormat df) {
		setDateFormats(Arrays.asList(df));
	}

	public void setDateFormats(List<DateFormat> formats) {
		// The list is stored as given and read on each setDates call.
		this.dateFormats = formats;
	}

	public void setDates(List<Date> dates) {
		String s = getDateFormattedString(dates, dateFormats);
		setText(s);
	}
}
