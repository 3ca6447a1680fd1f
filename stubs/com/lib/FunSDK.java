package com.lib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the device SDK and the device. The device is the JSON file that the system property
 * "funsdk.device" names (stubs/device.json by default); texts come from stubs/lang.properties.
 * Every answer is posted to the main looper, never given inside the call.
 */
public class FunSDK {
	private static final List<IFunSDKResult> users = new ArrayList<IFunSDKResult>();
	private static Properties lang;
	private static String devPath;
	private static JSONObject dev;

	public static int RegUser(IFunSDKResult user) {
		users.add(user);
		return users.size() - 1;
	}

	public static void UnRegUser(int user) {
		users.set(user, null);
	}

	public static String TS(String key) {
		if (lang == null) {
			lang = new Properties();
			try (FileReader r = new FileReader("stubs/lang.properties")) {
				lang.load(r);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return lang.getProperty(key, key);
	}

	/** The device with this id, or null. */
	private static JSONObject Dev(String devId) {
		String path = System.getProperty("funsdk.device", "stubs/device.json");
		if (!path.equals(devPath)) {
			try {
				dev = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			devPath = path;
		}
		return dev.getString("id").equals(devId) ? dev : null;
	}

	/** The firmware version that the device offers, or null when it has none other than its own. */
	private static String Offer(JSONObject d) {
		String v = d == null ? null : d.getString("Upgrade");
		return v == null || v.equals(d.getJSONObject("SystemInfo").getString("SoftWareVersion")) ? null : v;
	}

	public static void DevGetConfigByJson(int user, String devId, String name, int len, int chn, int timeout, int seq) {
		JSONObject d = Dev(devId);
		if (d == null || d.get(name) == null) {
			Send(user, 5128, d == null ? -1 : -2, seq, name, null, 0);
		} else {
			JSONObject data = new JSONObject();
			data.put("Name", name);
			data.put(name, d.get(name));
			Send(user, 5128, 0, seq, name, data.toJSONString().getBytes(StandardCharsets.UTF_8), 0);
		}
	}

	public static void DevSetConfigByJson(int user, String devId, String name, String json, int chn, int timeout, int seq) {
		JSONObject d = Dev(devId);
		if (d != null) {
			d.put(name, JSON.parse(json));
		}
		Send(user, 5129, d == null ? -1 : 0, seq, name, null, 0);
	}

	/** Answers 5125: 1 when an upgrade is on offer, else 0. */
	public static void DevCheckUpgrade(int user, String devId, int seq) {
		Send(user, 5125, Offer(Dev(devId)) == null ? 0 : 1, seq, devId, null, 0);
	}

	/** Answers 5126 with the percentage done, then 5127 with 0 on success or a negative error. */
	public static void DevStartUpgrade(int user, String devId, int checkUpgrade, int seq) {
		JSONObject d = Dev(devId);
		String v = Offer(d);
		if (v == null) {
			Send(user, 5127, -1, seq, devId, null, 0);
			return;
		}
		for (int i = 0; i < 4; i++) {
			Send(user, 5126, 25 * (i + 1), seq, devId, null, 500 * i);
		}
		d.getJSONObject("SystemInfo").put("SoftWareVersion", v);
		Send(user, 5127, 0, seq, devId, null, 2000);
	}

	private static void Send(final int user, final int what, final int arg1, final int seq, final String str,
			final byte[] data, long delay) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				IFunSDKResult u = users.get(user);
				if (u != null) {
					MsgContent ex = new MsgContent();
					ex.seq = seq;
					ex.str = str;
					ex.pData = data;
					u.OnFunSDKResult(Message.obtain(null, what, arg1, 0), ex);
				}
			}
		}, delay);
	}
}
