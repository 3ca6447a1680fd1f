package com.lib.sdk.struct;

/** Stand-in for the device SDK: the device's cloud (NAT) status. */
public class SDK_NatStatusInfo {
	public int st_0_iNatStatus;

	public interface SDK_NatStatusInfo_Status {
	}
}
