/*
 * Base screen that sets itself as APP's current activity and registers with FunSDK in onCreate,
 * then calls the subclass's MyOnCreate. It unregisters in onDestroy, and clicks reach OnClicked as
 * view ids.
 */
package com.mobile.myeye.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.ui.base.APP;

/**
 * Base of the app's screens: registers with FunSDK to get its answers and passes clicks on as
 * view ids.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener, IFunSDKResult {

	private int m_userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		APP.SetCurActive(this);
		// GetId returns this id for subclasses' FunSDK calls; it is taken before MyOnCreate so
		// that subclass setup can already use it.
		m_userId = FunSDK.RegUser(this);
		MyOnCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		FunSDK.UnRegUser(m_userId);
		super.onDestroy();
	}

	public abstract void MyOnCreate(Bundle savedInstanceState);

	public abstract void OnClicked(int id);

	@Override
	public void onClick(View v) {
		OnClicked(v.getId());
	}

	public int GetId() {
		return m_userId;
	}
}
