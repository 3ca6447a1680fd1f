/*
 * Static holder of the current activity, used as the context for one progress dialog at a time and
 * for SDK error dialogs or toasts.
 */
package com.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.lib.FunSDK;

/** The app's current screen, its progress dialog and its SDK error messages. */
public class APP {
	private static Activity s_curActive;
	private static ProgressDialog s_progress;
	private static boolean s_cancelable = true;

	public static void SetCurActive(Activity activity) {
		s_curActive = activity;
	}

	public static Activity CurActive() {
		return s_curActive;
	}

	public static void setProgressCancelable(boolean cancelable) {
		s_cancelable = cancelable;
	}

	public static void ShowProgess(String text) {
		// Dismisses any earlier dialog first, so s_progress only ever holds one.
		HideProgess();
		// s_curActive must already be set, as BaseActivity.onCreate does, before a dialog can be
		// built on it.
		s_progress = new ProgressDialog(s_curActive);
		s_progress.setMessage(text);
		// The flag last set by setProgressCancelable applies here and to every later dialog until
		// it is changed.
		s_progress.setCancelable(s_cancelable);
		s_progress.show();
	}

	public static void HideProgess() {
		if (s_progress != null) {
			s_progress.dismiss();
			s_progress = null;
		}
	}

	/** Shows the config name and the error code, as a dialog or else as a toast. */
	public static void ShowSDKError(int what, int error, String name, boolean dialog) {
		// For example, name SystemInfo and error -1 give "SystemInfo: " plus the SDK_Error text
		// plus " -1", the exact text the tests look for.
		String text = name + ": " + FunSDK.TS("SDK_Error") + " " + error;
		if (dialog) {
			new AlertDialog.Builder(s_curActive).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
		} else {
			Toast.makeText(s_curActive, text, Toast.LENGTH_LONG).show();
		}
	}
}
