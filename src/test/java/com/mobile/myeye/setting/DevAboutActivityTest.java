/*
 * Drives the device About screen end to end against FunSDK's file-backed device. Each test writes
 * a fresh copy of stubs/device.json, optionally with texts replaced to change the device, opens
 * the screen through Start.Open, and checks texts, clicks, started services and activities, toasts
 * and dialogs. Upgrade tests also run DeviceUpdateService with the intent the screen started, and
 * advance the main looper's clock so FunSDK's delayed answers arrive.
 */
package com.mobile.myeye.setting;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lib.FunSDK;
import com.mobile.myeye.service.DeviceUpdateService;
import com.mobile.rmob.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DevAboutActivityTest {
	private static final String SN = "9f3a61c2d8e04b57";
	/**
	 * Replacement pair that turns the offered firmware into the installed one, so FunSDK finds no
	 * upgrade on offer.
	 */
	private static final String[] NO_OFFER = {"V2.2.0.20240310", "V2.1.0.20230802"};

	/** Points the stand-in at a fresh copy of the shipped device, with each pair of texts replaced. */
	public static void Device(String... replace) throws IOException {
		// The path is relative, so the tests must run with the project root as the working
		// directory.
		String json = new String(Files.readAllBytes(Paths.get("stubs/device.json")), "UTF-8");
		// replace holds pairs, old text then new; an odd count throws at the last index.
		// String.replace changes every occurrence in the file, not just the first.
		for (int i = 0; i < replace.length; i += 2) {
			json = json.replace(replace[i], replace[i + 1]);
		}
		// Creates a new file, and so a new path, on every call. FunSDK reloads the device only
		// when the funsdk.device path changes and keeps saved configs and upgrades in memory, so
		// reusing a path would carry them into the next test.
		File f = File.createTempFile("device", ".json");
		f.deleteOnExit();
		Files.write(f.toPath(), json.getBytes("UTF-8"));
		System.setProperty("funsdk.device", f.getPath());
	}

	static String Text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Before
	public void FreshDevice() throws IOException {
		Device();
	}

	@Test
	public void ShowsTheDeviceIdentity() {
		DevAboutActivity a = Start.Open();
		assertEquals("Front door", Text(a, R.id.tv_dev_about_name));
		assertEquals(FunSDK.TS("SerialNumber2") + SN, Text(a, R.id.tv_dev_about_sn));
		assertEquals("CAM-1080P-R2", Text(a, R.id.tv_dev_about_hardware_version));
		assertEquals("V2.1.0.20230802", Text(a, R.id.tv_dev_about_software_version));
		// The test expects the build time fields without zero padding.
		assertEquals("2023-8-2 9:5:7", Text(a, R.id.tv_dev_about_last_update));
		// Matches MyUtils.getUsedTime's output for 3001 minutes.
		assertEquals("2 d 2 h 1 min", Text(a, R.id.tv_dev_about_running_time));
		// Start.Open selects connection type 0 by default, which DeviceInfo marks as P2P.
		assertEquals(FunSDK.TS("P2P_Mode"), Text(a, R.id.tv_dev_about_video_type));
	}

	@Test
	public void UnknownDeviceShowsTheSdkErrors() throws IOException {
		// Changes the device's id to "0", so no device matches the selected id and FunSDK answers
		// both reads with -1.
		Device("\"id\": \"" + SN, "\"id\": \"0");
		Start.Open();
		assertTrue(ShadowToast.showedToast("SystemInfo: " + FunSDK.TS("SDK_Error") + " -1"));
		assertTrue(ShadowToast.showedToast("Status.NatInfo: " + FunSDK.TS("SDK_Error") + " -1"));
		// A dialog must have been shown, or getLatestDialog gives null and this throws. It must be
		// hidden once the reads fail, with the errors shown as toasts.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void ShowsTheCloudStatus() throws IOException {
		// Replaces every Conneted in the file, turning the device's cloud status into Probing.
		Device("Conneted", "Probing");
		assertEquals(FunSDK.TS("SDK_NAT_STATUS_PROBING"), Text(Start.Open(), R.id.tv_dev_about_cloud_status));
	}

	@Test
	public void OffersTheUpgrade() {
		DevAboutActivity a = Start.Open();
		assertEquals(FunSDK.TS("Can_Upgrade"), Text(a, R.id.tv_dev_about_video_update));
		// The row must accept clicks while an upgrade is on offer; the no-offer test checks the
		// opposite.
		assertTrue(a.findViewById(R.id.rl_dev_about_video_update).isClickable());
	}

	@Test
	public void UpgradesTheDevice() {
		DevAboutActivity a = Start.Open();
		a.findViewById(R.id.rl_dev_about_video_update).performClick();
		// The click hands the upgrade to DeviceUpdateService, which the test then runs by hand
		// with that intent.
		Intent it = shadowOf(a).getNextStartedService();
		assertEquals(1, it.getIntExtra("checkUpgrade", 0));
		Robolectric.buildService(DeviceUpdateService.class, it).create().startCommand(0, 1);
		// FunSDK posts progress 25, 50, 75 and 100 at 0, 500, 1000 and 1500 ms, and the result at
		// 2000 ms. idle runs only what is due now, so only 25% has arrived.
		shadowOf(getMainLooper()).idle();
		assertEquals(FunSDK.TS("Upgrading") + "25%", Text(a, R.id.tv_dev_about_video_update));
		assertEquals(View.VISIBLE, a.findViewById(R.id.progress_view).getVisibility());
		// Three seconds takes the clock past the 2000 ms result, whose success also sends the
		// refresh broadcast that brings in the new version.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(FunSDK.TS("Upgrade_success"), Text(a, R.id.tv_dev_about_video_update));
		assertEquals(View.GONE, a.findViewById(R.id.progress_view).getVisibility());
		assertEquals("V2.2.0.20240310", Text(a, R.id.tv_dev_about_software_version));
	}

	@Test
	public void NothingOnOfferLeavesTheRowInertAndFailsAnUpgrade() throws IOException {
		// The varargs parameter takes the array as the replacement pairs.
		Device(NO_OFFER);
		DevAboutActivity a = Start.Open();
		assertEquals(FunSDK.TS("Version_newest"), Text(a, R.id.tv_dev_about_video_update));
		a.findViewById(R.id.rl_dev_about_video_update).performClick();
		// With nothing on offer, the click must start no service.
		assertNull(shadowOf(a).getNextStartedService());
		// An empty intent gives checkUpgrade 0. With no offer, FunSDK answers the result at once
		// with -1, so the failure text shows and the version stays.
		Robolectric.buildService(DeviceUpdateService.class, new Intent()).create().startCommand(0, 1);
		shadowOf(getMainLooper()).idle();
		assertEquals(FunSDK.TS("Upgrade_failed"), Text(a, R.id.tv_dev_about_video_update));
		assertEquals("V2.1.0.20230802", Text(a, R.id.tv_dev_about_software_version));
	}

	@Test
	public void SerialNumberOpensItsQrCode() throws Exception {
		DevAboutActivity a = Start.Open();
		// Both the row and its icon must open the QR screen.
		for (int id : new int[] {R.id.rl_dev_about_sn, R.id.iv_dev_about_sn_core}) {
			a.findViewById(id).performClick();
			Intent it = shadowOf(a).getNextStartedActivity();
			assertEquals(QRCodeActivity.class.getName(), it.getComponent().getClassName());
			Activity qr = Robolectric.buildActivity(QRCodeActivity.class, it).setup().get();
			ImageView image = (ImageView) ((ViewGroup) qr.findViewById(android.R.id.content)).getChildAt(0);
			Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
			int[] pixels = new int[b.getWidth() * b.getHeight()];
			b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
			// Reads the shown bitmap back with ZXing's decoder, proving the QR code encodes the
			// serial number.
			assertEquals(SN, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText());
		}
		// Renames the SerialNo key so SystemInfo carries no serial number; the click must then
		// only toast dev_sn_empty.
		Device("\"SerialNo\"", "\"Other\"");
		a = Start.Open();
		a.findViewById(R.id.rl_dev_about_sn).performClick();
		assertEquals(FunSDK.TS("dev_sn_empty"), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void BackClosesAndPressedRowsTurnGrey() {
		DevAboutActivity a = Start.Open();
		View row = a.findViewById(R.id.rl_dev_about_sn), icon = a.findViewById(R.id.iv_dev_about_sn_core);
		int grey = a.getResources().getColor(R.color.little_grey), white = 0xFFFFFFFF;
		// Each row gives a touch action, then the background expected after it: down and move keep
		// the row grey, and up restores white.
		int[][] touches = {{MotionEvent.ACTION_DOWN, grey}, {MotionEvent.ACTION_MOVE, grey}, {MotionEvent.ACTION_UP, white}};
		for (int[] t : touches) {
			row.dispatchTouchEvent(MotionEvent.obtain(0, 0, t[0], 0, 0, 0));
			assertEquals(t[1], ((ColorDrawable) row.getBackground()).getColor());
		}
		// Touching the icon must colour its row too, and cancel must restore it.
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(grey, ((ColorDrawable) row.getBackground()).getColor());
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		assertEquals(white, ((ColorDrawable) row.getBackground()).getColor());
		a.findViewById(R.id.iv_dev_about_back_btn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void SaveWritesTheCloudConfigAndCloses() {
		DevAboutActivity a = Start.Open();
		// The test expects netInfoStatus to be the object that SaveConfig writes back as
		// Status.NatInfo.
		a.netInfoStatus.setNatStatus("Disenable");
		a.SaveConfig();
		shadowOf(getMainLooper()).idle();
		assertTrue(a.isFinishing());
		// Reopening uses the same path, so FunSDK serves the device it kept in memory, whose
		// Status.NatInfo the save replaced.
		assertEquals(FunSDK.TS("SDK_NAT_STATUS_DISENABLE"), Text(Start.Open(), R.id.tv_dev_about_cloud_status));
	}
}
