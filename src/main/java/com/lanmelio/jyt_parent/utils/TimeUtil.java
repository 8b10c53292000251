/*
 * Formats a millisecond timestamp for list display, relative to the device's current date in the
 * default time zone.
 */
package com.lanmelio.jyt_parent.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {

	/** 今天 "HH:mm"，昨天 "昨天"，今年更早 "MM-dd"，其余 "yyyy-MM-dd" */
	public static String getNewsTime(long time) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		Calendar yesterday = Calendar.getInstance();
		// Calendar.add also rolls the year, so on the first day of a year "yesterday" is the last
		// day of the previous year.
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		String pattern;
		// The checks run in this order: a later time today still counts as today, and a later day
		// this year falls to "MM-dd".
		if (sameDay(now, then)) {
			pattern = "HH:mm";
		} else if (sameDay(yesterday, then)) {
			return "昨天";
		} else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			pattern = "MM-dd";
		} else {
			pattern = "yyyy-MM-dd";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(then.getTime());
	}

	/**
	 * Same calendar day: both the year and the day of year match.
	 */
	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
