/*
 * Opens DevAboutActivity the way the device list would, by filling DataCenter with one device
 * whose id, name and connection type come from system properties. It then idles the main looper so
 * FunSDK's immediate answers are applied before returning. Other tests reuse Open. Run as a test,
 * Run prints every text view's id name and text, plus the latest toast.
 */
package com.mobile.myeye.setting;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the About screen for the device that the system properties dev.id, dev.name and dev.type
 * select (the device in stubs/device.json by default) and prints each text on it
 * and the latest toast.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** Selects the device as the device list does and opens its About screen. */
	public static DevAboutActivity Open() {
		DeviceInfo dev = new DeviceInfo();
		dev.devDevId = System.getProperty("dev.id", "9f3a61c2d8e04b57");
		dev.nNetConnnectType = Integer.getInteger("dev.type", 0);
		// DataCenter.GetDevInfo finds the device only if its map key equals strOptDevID, so both
		// use the same id.
		DataCenter.Instance().devMap.put(dev.devDevId, dev);
		DataCenter.Instance().strOptDevID = dev.devDevId;
		DataCenter.Instance().currentSDBDeviceInfo = new SDBDeviceInfo();
		// The name is stored as raw bytes, in the device list record's form.
		DataCenter.Instance().currentSDBDeviceInfo.st_1_Devname = System.getProperty("dev.name", "Front door").getBytes();
		DevAboutActivity a = Robolectric.buildActivity(DevAboutActivity.class).setup().get();
		// Runs the answers FunSDK posted with no delay; delayed ones need idleFor.
		shadowOf(getMainLooper()).idle();
		return a;
	}

	@Test
	public void Run() {
		Print(Open().findViewById(android.R.id.content));
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

	private static void Print(View v) {
		if (v instanceof TextView) {
			// Every TextView needs a resource id, because getResourceEntryName throws for a view
			// without one.
			System.out.println(v.getResources().getResourceEntryName(v.getId()) + ": " + ((TextView) v).getText());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
