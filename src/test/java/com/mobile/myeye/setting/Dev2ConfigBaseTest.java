/*
 * Tests Dev2ConfigBase's queue of config reads and writes through a minimal subclass, Cfg, whose
 * setValues result each test chooses and whose object-carrying updateUI records every parsed
 * config. Some tests push replies straight into OnFunSDKResult with chosen sequence numbers, names
 * and error codes. Others let FunSDK post its answers and drain them by idling the main looper.
 * Each test starts from a fresh device file, so configs saved by earlier tests leave nothing
 * behind.
 */
package com.mobile.myeye.setting;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.bean.DEV_StatusNatInfo_JSON;
import com.mobile.bean.DEV_SystemInfo_JSON;
import com.mobile.myeye.DataCenter;
import com.mobile.rmob.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Dev2ConfigBaseTest {
	public static class Cfg extends Dev2ConfigBase {
		int values;
		List<Object> got = new ArrayList<Object>();

		@Override
		public void MyOnCreate(Bundle savedInstanceState) {
		}

		@Override
		public int setValues() {
			return values;
		}

		@Override
		public void updateUI(int point, boolean isSuccess) {
		}

		@Override
		public void updateUI(String json, String point) {
		}

		@Override
		public void updateUI(boolean isSuccess, String point, Object object) {
			got.add(object);
		}
	}

	private Cfg cfg;

	@Before
	public void Open() throws IOException {
		// Writes a fresh device file and points funsdk.device at it. FunSDK rereads the device
		// only when that path changes, so a new file per test drops anything an earlier test
		// saved.
		DevAboutActivityTest.Device();
		// ConfigParam copies this id when constructed, so it must be set before any config is
		// queued.
		DataCenter.Instance().strOptDevID = "9f3a61c2d8e04b57";
		cfg = Robolectric.buildActivity(Cfg.class).setup().get();
	}

	/**
	 * Builds the content of a FunSDK answer: the sequence, the config name, and the JSON bytes, or
	 * null data when json is null.
	 */
	private static MsgContent Reply(int seq, String name, String json) {
		MsgContent ex = new MsgContent();
		ex.seq = seq;
		ex.str = name;
		ex.pData = json == null ? null : json.getBytes();
		return ex;
	}

	/**
	 * Queues each name for both reading and saving, always parsed into DEV_StatusNatInfo_JSON
	 * whatever the name.
	 */
	private void Queue(String... names) {
		for (String name : names) {
			cfg.AddGetAndSetCfg(new ConfigParam(name, new DEV_StatusNatInfo_JSON(), null));
		}
	}

	@Test
	public void ReadsEachQueuedConfigInTurnBySequence() {
		Queue("Status.NatInfo", "NoSuchConfig");
		cfg.AddGetCfg(new ConfigParam("SystemInfo", new DEV_SystemInfo_JSON(), null));
		// FunSDK posts every answer to the looper, so nothing arrives during GetConfig; answers
		// arrive only once the looper is idled.
		cfg.GetConfig();
		shadowOf(getMainLooper()).idle();
		// The device has no NoSuchConfig, for which FunSDK answers -2. A failed read is shown as a
		// toast and records nothing, so got holds just the two parsed objects.
		assertTrue(ShadowToast.showedToast("NoSuchConfig: " + FunSDK.TS("SDK_Error") + " -2"));
		assertEquals("Conneted", ((DEV_StatusNatInfo_JSON) cfg.got.get(0)).getNatStatus());
		assertEquals("CAM-1080P-R2", ((DEV_SystemInfo_JSON) cfg.got.get(1)).getHardWare());
		// a reply under another name or out of the queue's sequences is ignored
		cfg.OnFunSDKResult(Message.obtain(null, 5128, 0, 0), Reply(102, "Status.NatInfo", "{\"Status.NatInfo\":{}}"));
		cfg.OnFunSDKResult(Message.obtain(null, 5128, 0, 0), Reply(103, "SystemInfo", "{\"SystemInfo\":{}}"));
		assertEquals(2, cfg.got.size());
	}

	@Test
	public void ReadErrorsMinus607AndMinus10005() {
		Queue("Status.NatInfo");
		// The test expects -10005 as a read error to show no toast.
		cfg.OnFunSDKResult(Message.obtain(null, 5128, -10005, 0), Reply(100, "Status.NatInfo", null));
		assertEquals(0, ShadowToast.shownToastCount());
		// The test expects -607 for the same sequence to show exactly one toast.
		cfg.OnFunSDKResult(Message.obtain(null, 5128, -607, 0), Reply(100, "Status.NatInfo", null));
		assertEquals(1, ShadowToast.shownToastCount());
		// After a second config is queued, the test expects another -607 reply to sequence 100 to
		// add no toast.
		Queue("Status.NatInfo");
		cfg.OnFunSDKResult(Message.obtain(null, 5128, -607, 0), Reply(100, "Status.NatInfo", null));
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void ListReplyGivesAListAndObjectReplyAnObject() {
		Queue("Status.NatInfo");
		// The config value here is an array of two entries, so the recorded object is a list whose
		// second element has NatStatus Conneted.
		String list = "{\"Name\":\"Status.NatInfo\",\"Status.NatInfo\":[{\"NatStatus\":\"Probing\"},{\"NatStatus\":\"Conneted\"}]}";
		cfg.OnFunSDKResult(Message.obtain(null, 5128, 0, 0), Reply(100, "Status.NatInfo", list));
		assertEquals("Conneted", ((DEV_StatusNatInfo_JSON) ((List<?>) cfg.got.get(0)).get(1)).getNatStatus());
		// The same sequence carrying a single JSON object records a plain DEV_StatusNatInfo_JSON
		// instead of a list.
		cfg.OnFunSDKResult(Message.obtain(null, 5128, 0, 0), Reply(100, "Status.NatInfo", "{\"Status.NatInfo\":{\"NatStatus\":\"Probing\"}}"));
		assertEquals("Probing", ((DEV_StatusNatInfo_JSON) cfg.got.get(1)).getNatStatus());
	}

	@Test
	public void SaveWritesEachConfigInTurnAndClosesAfterTheLast() {
		Queue("Status.NatInfo", "Status.NatInfo");
		// The click runs the save. Idling delivers each write answer in turn, and the test expects
		// the activity to finish only after the last one.
		cfg.OnClicked(R.id.iv_dev_video_setting_save_btn);
		shadowOf(getMainLooper()).idle();
		assertTrue(cfg.isFinishing());
	}

	@Test
	public void SaveStopsUnlessSetValuesGivesZeroAndOnAnError() {
		Queue("Status.NatInfo");
		// A nonzero setValues result must stop the save before anything finishes the screen.
		cfg.values = 1;
		cfg.SaveConfig();
		shadowOf(getMainLooper()).idle();
		assertFalse(cfg.isFinishing());
		cfg.values = 0;
		// Device id "0" matches no device, so FunSDK answers the write with -1. The test expects
		// that error as an alert dialog and no finish.
		cfg._pSetCfg.get(0).devId = "0";
		cfg.SaveConfig();
		shadowOf(getMainLooper()).idle();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(cfg.isFinishing());
	}

	@Test
	public void RebootNoticeGoesOnToTheNextSaveAndClosesAfterTheLast() {
		Queue("Status.NatInfo", "Status.NatInfo");
		// -11401 on a write answer gives the reboot notice toast and sends the next queued write.
		// Finishing waits for that write's posted answer, which arrives only when the looper is
		// idled.
		cfg.OnFunSDKResult(Message.obtain(null, 5129, -11401, 0), Reply(100, "Status.NatInfo", null));
		assertEquals(FunSDK.TS("Configure_success_reboot"), ShadowToast.getTextOfLatestToast());
		assertFalse(cfg.isFinishing());
		shadowOf(getMainLooper()).idle();
		assertTrue(cfg.isFinishing());
	}
}
