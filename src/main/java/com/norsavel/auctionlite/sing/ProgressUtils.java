/*
 * Holds at most one loading dialog in a static field; showing another first dismisses the earlier
 * one.
 */
package com.norsavel.auctionlite.sing;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one "loading" dialog shown while songs are fetched.
 */
public class ProgressUtils {
	private static ProgressDialog dialog;

	public static void showDialog(Context context) {
		dismissDialog();
		dialog = ProgressDialog.show(context, null, "加载中...");
	}

	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even if the dialog was already hidden, so repeated calls do nothing.
		dialog = null;
	}
}
