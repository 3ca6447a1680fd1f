package com.basic;

import java.nio.charset.StandardCharsets;

/** Stand-in for the device SDK: turns its C-string bytes into Strings. */
public class G {
	public static String ToString(byte[] data) {
		int n = 0;
		while (n < data.length && data[n] != 0) {
			n++;
		}
		return new String(data, 0, n, StandardCharsets.UTF_8);
	}

	public static String ToStringJson(byte[] data) {
		return ToString(data);
	}
}
