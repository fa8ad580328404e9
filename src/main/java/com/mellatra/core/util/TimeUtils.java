/*
 * Formats a date with a new SimpleDateFormat on each call, because that class is not thread-safe;
 * names such as months follow the device locale.
 */
package com.mellatra.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
	/** Formats date with a SimpleDateFormat pattern. */
	public static String toString(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}
}
