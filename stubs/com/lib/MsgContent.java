package com.lib;

/** Stand-in for the device SDK: the content of one answer. */
public class MsgContent {
	public int seq;
	public String str;
	public byte[] pData;
}
