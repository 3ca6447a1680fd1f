/*
 * Small string helpers.
 */
package com.mobile.myeye.utils;

public class MyUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** minutes as days, hours and minutes */
	public static String getUsedTime(int minutes) {
		// For example, 3001 gives "2 d 2 h 1 min": 3001/1440 = 2, 3001/60%24 = 2 and 3001%60 = 1.
		return minutes / 1440 + " d " + minutes / 60 % 24 + " h " + minutes % 60 + " min";
	}
}
