package com.lib.sdk.struct;

/** Stand-in for the device SDK: the record of a device in the device list. */
public class SDBDeviceInfo {
	public byte[] st_1_Devname;
}
