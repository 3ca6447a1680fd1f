/*
 * One device-list entry: its id and how it connects.
 */
package com.mobile.myeye;

/** A device of the device list. */
public class DeviceInfo {
	public String devDevId;
	// 0 P2P, 1 transmit, else IP
	public int nNetConnnectType;
}
