/*
 * Describes one config request for Dev2ConfigBase: its name and the object or list it is parsed
 * into. It also holds the device, channel and timeout used for the request, and a flag for the
 * outcome.
 */
package com.mobile.myeye.setting;

import com.mobile.myeye.DataCenter;

import java.util.List;

/** One config of the selected device that Dev2ConfigBase reads or writes. */
@SuppressWarnings("rawtypes")
public class ConfigParam {
	public String string;
	public Object obj;
	public List list;
	/**
	 * Copies the selected device id when the param is built, so the id must be selected before
	 * queuing; later selection changes do not affect this param.
	 */
	public String devId = DataCenter.Instance().strOptDevID;
	public int chnnel = -1;
	public int timeout = 10000;
	public boolean bInitSuccess;

	public ConfigParam(String string, Object obj, List list) {
		this.string = string;
		this.obj = obj;
		this.list = list;
	}
}
