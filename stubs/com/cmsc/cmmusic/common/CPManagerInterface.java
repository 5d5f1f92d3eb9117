/*
 * Stand-in for the music SDK's monthly packages (com.cmsc.cmmusic): answers through
 * StandInBilling, on the caller's thread.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.OrderResult;
import com.cmsc.cmmusic.common.data.QueryResult;

public class CPManagerInterface {
	public static QueryResult queryCPMonth(Context context, String serviceId) {
		if (!StandInBilling.isPaid()) {
			return new QueryResult(StandInBilling.UNPAID, "未付款");
		}
		return StandInBilling.hasOrdered(serviceId) ? new QueryResult("000000", "已订购")
				: new QueryResult(StandInBilling.NOT_MEMBER, "尚未订购该包月业务");
	}

	public static void openCPMonth(Context context, String serviceId, String channel,
			CMMusicCallback<OrderResult> callback) {
		callback.operationResult(StandInBilling.order(serviceId, "0"));
	}

	public static void queryCPFullSongDownloadUrl(Context context, String serviceId,
			String musicId, String codeRate, CMMusicCallback<OrderResult> callback) {
		callback.operationResult(StandInBilling.packageDownload(serviceId, musicId, "song"));
	}

	public static void queryCPVibrateRingDownloadUrl(Context context, String serviceId,
			String musicId, String codeRate, CMMusicCallback<OrderResult> callback) {
		callback.operationResult(StandInBilling.packageDownload(serviceId, musicId, "ring"));
	}
}
