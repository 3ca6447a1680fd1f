package com.lib;

import android.os.Message;

/** Stand-in for the device SDK: a user that FunSDK hands its answers to. */
public interface IFunSDKResult {
	int OnFunSDKResult(Message msg, MsgContent ex);
}
