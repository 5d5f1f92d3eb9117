/*
 * Stand-in for the music SDK's album orders (com.cmsc.cmmusic): answers through StandInBilling.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.OrderResult;

public class DigitalAlbumManagerInterface {
	public static void orderDigitalAlbum(Context context, String serviceId,
			CMMusicCallback<OrderResult> callback) {
		callback.operationResult(StandInBilling.order(serviceId, "000000"));
	}
}
