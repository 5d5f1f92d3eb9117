/*
 * Shows a message as a short Toast on the given context; DownloadAsyncTask reports its outcome
 * this way.
 */
package com.norsavel.auctionlite.sing;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class InfoMessage {
	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
