/*
 * Stand-in for the music SDK (com.cmsc.cmmusic): a download address, as the app's older adapters
 * hold it. Nothing in the stand-in hands one out.
 */
package com.cmsc.cmmusic.common.data;

public class DownloadResult {
	private String downUrl;

	public String getDownUrl() {
		return downUrl;
	}
}
