/*
 * Holds the NatStatus text of the device's Status.NatInfo config; fastjson's PascalCase naming
 * reads and writes the field under the key "NatStatus".
 */
package com.mobile.bean;

import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.annotation.JSONType;

/** The device's Status.NatInfo config, under the device's own keys. */
@JSONType(naming = PropertyNamingStrategy.PascalCase)
public class DEV_StatusNatInfo_JSON {
	private String natStatus;

	public String getNatStatus() {
		return natStatus;
	}

	public void setNatStatus(String natStatus) {
		this.natStatus = natStatus;
	}
}
