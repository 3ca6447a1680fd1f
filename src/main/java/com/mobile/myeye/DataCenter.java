/*
 * Holds app-wide device state in one eagerly created singleton: the device list keyed by device
 * id, the id of the selected device, and its list record.
 */
package com.mobile.myeye;

import com.lib.sdk.struct.SDBDeviceInfo;

import java.util.HashMap;

/** The app's device list and the device selected in it. */
public class DataCenter {
	private static final DataCenter s_instance = new DataCenter();
	public HashMap<String, DeviceInfo> devMap = new HashMap<String, DeviceInfo>();
	public String strOptDevID;
	public SDBDeviceInfo currentSDBDeviceInfo;

	public static DataCenter Instance() {
		return s_instance;
	}

	/**
	 * Looks up the selected id, giving null when no entry matches strOptDevID, which includes the
	 * case where it is null.
	 */
	public DeviceInfo GetDevInfo() {
		return devMap.get(strOptDevID);
	}
}
