/*
 * Stand-in for the music SDK's song service (com.cmsc.cmmusic): searches the stand-in's catalog.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.MusicListRsp;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MusicQueryInterface {
	/**
	 * Page pageNumber (from 1) of numberPerPage songs, in catalog order, whose song or singer name
	 * holds the URL-encoded key, case aside; an empty key matches every song. Past the end the
	 * list is empty.
	 */
	public static MusicListRsp getMusicsByKey(Context context, String key, String type,
			int pageNumber, int numberPerPage) {
		String word = URLDecoder.decode(key, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
		int skip = (pageNumber - 1) * numberPerPage;
		List<MusicInfo> page = new ArrayList<MusicInfo>();
		for (String[] row : Catalog.rows()) {
			if (page.size() == numberPerPage) {
				break;
			}
			if ((row[1].toLowerCase(Locale.ROOT).contains(word)
					|| row[2].toLowerCase(Locale.ROOT).contains(word)) && skip-- <= 0) {
				page.add(Catalog.toInfo(row));
			}
		}
		return new MusicListRsp(page);
	}
}
