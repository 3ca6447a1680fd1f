/*
 * Fills the fields from a JSON reply's SystemInfo object, splitting BuildTime into date parts and
 * reading DeviceRunTime as hex after two characters.
 */
package com.lib.sdk.struct;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basic.G;

import java.nio.charset.StandardCharsets;

/** Stand-in for the device SDK: the device identity read from a SystemInfo reply. */
public class H264_DVR_DEVICEINFO {
	public byte[] st_00_sSoftWareVersion;
	public SDK_SYSTEM_TIME st_03_tmBuildTime = new SDK_SYSTEM_TIME();
	public byte[] st_04_sSerialNumber;
	public int st_15_uiDeviceRunTime;
	public byte[] st_17_sHardWare;

	public void ParserFromJson(byte[] data) {
		JSONObject info = JSON.parseObject(G.ToStringJson(data)).getJSONObject("SystemInfo");
		st_00_sSoftWareVersion = Bytes(info, "SoftWareVersion");
		st_04_sSerialNumber = Bytes(info, "SerialNo");
		st_17_sHardWare = Bytes(info, "HardWare");
		// "yyyy-MM-dd HH:mm:ss"
		String[] t = info.getString("BuildTime").split("[- :]");
		st_03_tmBuildTime.st_0_year = Integer.parseInt(t[0]);
		st_03_tmBuildTime.st_1_month = Integer.parseInt(t[1]);
		st_03_tmBuildTime.st_2_day = Integer.parseInt(t[2]);
		st_03_tmBuildTime.st_4_hour = Integer.parseInt(t[3]);
		st_03_tmBuildTime.st_5_minute = Integer.parseInt(t[4]);
		st_03_tmBuildTime.st_6_second = Integer.parseInt(t[5]);
		// "0x..." in minutes
		st_15_uiDeviceRunTime = Integer.parseInt(info.getString("DeviceRunTime").substring(2), 16);
	}

	private static byte[] Bytes(JSONObject info, String key) {
		String s = info.getString(key);
		return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
	}
}
