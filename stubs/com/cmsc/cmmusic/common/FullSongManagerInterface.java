/*
 * Stand-in for the music SDK's full-song downloads (com.cmsc.cmmusic): answers through
 * StandInBilling.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.OrderResult;

public class FullSongManagerInterface {
	public static void getFullSongDownloadUrl(Context context, String musicId,
			CMMusicCallback<OrderResult> callback) {
		callback.operationResult(StandInBilling.download(musicId, "song"));
	}
}
