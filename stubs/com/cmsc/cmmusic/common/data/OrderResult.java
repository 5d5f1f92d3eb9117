/*
 * Stand-in for the music SDK (com.cmsc.cmmusic): the answer to an order or a download-address
 * request; downUrl is null when no address is given.
 */
package com.cmsc.cmmusic.common.data;

public class OrderResult extends QueryResult {
	private String downUrl;

	public OrderResult(String resCode, String resMsg, String downUrl) {
		super(resCode, resMsg);
		this.downUrl = downUrl;
	}

	public String getDownUrl() {
		return downUrl;
	}

	@Override
	public String toString() {
		return super.toString() + ", downUrl=" + downUrl;
	}
}
