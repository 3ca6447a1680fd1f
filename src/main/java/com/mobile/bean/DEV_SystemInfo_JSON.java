/*
 * Carries the SystemInfo config as plain text fields. fastjson's PascalCase naming maps each field
 * to its capitalised key, so hardWare becomes "HardWare" and softWareVersion becomes
 * "SoftWareVersion". The fields must keep this exact casing to match the device's keys.
 */
package com.mobile.bean;

import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.annotation.JSONType;

/** The device's SystemInfo config, under the device's own keys. */
@JSONType(naming = PropertyNamingStrategy.PascalCase)
public class DEV_SystemInfo_JSON {
	/**
	 * Every value stays as the device's raw text; build time and run time are not parsed here.
	 */
	private String serialNo;
	private String hardWare;
	private String softWareVersion;
	private String buildTime;
	private String deviceRunTime;

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getHardWare() {
		return hardWare;
	}

	public void setHardWare(String hardWare) {
		this.hardWare = hardWare;
	}

	public String getSoftWareVersion() {
		return softWareVersion;
	}

	public void setSoftWareVersion(String softWareVersion) {
		this.softWareVersion = softWareVersion;
	}

	public String getBuildTime() {
		return buildTime;
	}

	public void setBuildTime(String buildTime) {
		this.buildTime = buildTime;
	}

	public String getDeviceRunTime() {
		return deviceRunTime;
	}

	public void setDeviceRunTime(String deviceRunTime) {
		this.deviceRunTime = deviceRunTime;
	}
}
