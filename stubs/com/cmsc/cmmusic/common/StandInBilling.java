/*
 * Stand-in for the music SDK's billing (com.cmsc.cmmusic). Nothing is ever paid: every order and
 * download address is refused, unless a test itself calls setPaid(true). No app code calls it.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.data.OrderResult;

import java.util.HashSet;
import java.util.Set;

public final class StandInBilling {
	static final String UNPAID = "300001";
	static final String NOT_MEMBER = "300002";
	static final String NOT_FOUND = "300003";

	private static boolean paid;
	private static final Set<String> ordered = new HashSet<String>();

	/** Stand-in-only switch for tests; it forgets earlier orders. */
	public static synchronized void setPaid(boolean paid) {
		StandInBilling.paid = paid;
		ordered.clear();
	}

	static synchronized boolean isPaid() {
		return paid;
	}

	static synchronized boolean hasOrdered(String serviceId) {
		return ordered.contains(serviceId);
	}

	/** An order of serviceId: successCode the first time, 2000 after that. */
	static synchronized OrderResult order(String serviceId, String successCode) {
		if (!paid) {
			return new OrderResult(UNPAID, "未付款，订购未完成", null);
		}
		return ordered.add(serviceId) ? new OrderResult(successCode, "订购成功", null)
				: new OrderResult("2000", "已订购，无需重复订购", null);
	}

	/** The download address of a bought song; kind is "song" or "ring". */
	static synchronized OrderResult download(String musicId, String kind) {
		if (!paid) {
			return new OrderResult(UNPAID, "请先购买该歌曲", null);
		}
		if (Catalog.find(musicId) == null) {
			return new OrderResult(NOT_FOUND, "曲库中没有该歌曲：" + musicId, null);
		}
		return new OrderResult("000000", "成功", Catalog.address("/download/" + musicId + "_" + kind + ".mp3"));
	}

	/** The download address of a song of the package serviceId, once that package is ordered. */
	static synchronized OrderResult packageDownload(String serviceId, String musicId, String kind) {
		if (!paid || !ordered.contains(serviceId)) {
			return new OrderResult(paid ? NOT_MEMBER : UNPAID, "请先订购包月业务", null);
		}
		return download(musicId, kind);
	}
}
