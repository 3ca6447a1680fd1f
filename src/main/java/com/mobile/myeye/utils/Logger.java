/*
 * Lazily created singleton that logs errors under the app's package name as tag.
 */
package com.mobile.myeye.utils;

import android.content.Context;
import android.util.Log;

/** Writes to the Android log under the app's tag. */
public class Logger {
	private static Logger s_instance;
	private final String tag;

	private Logger(Context context) {
		tag = context.getPackageName();
	}

	public static Logger initInstance(Context context) {
		// The first context passed fixes the tag; contexts passed later are ignored.
		if (s_instance == null) {
			s_instance = new Logger(context);
		}
		return s_instance;
	}

	public void error(String msg) {
		Log.e(tag, msg);
	}
}
