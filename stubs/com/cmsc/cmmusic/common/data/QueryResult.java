/*
 * Stand-in for the music SDK (com.cmsc.cmmusic): the answer to a membership query.
 */
package com.cmsc.cmmusic.common.data;

public class QueryResult {
	private String resCode;
	private String resMsg;

	public QueryResult(String resCode, String resMsg) {
		this.resCode = resCode;
		this.resMsg = resMsg;
	}

	public String getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	@Override
	public String toString() {
		return "resCode=" + resCode + ", resMsg=" + resMsg;
	}
}
