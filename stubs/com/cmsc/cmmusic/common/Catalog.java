/*
 * Stand-in for the music SDK (com.cmsc.cmmusic): the song service's catalog, read from
 * catalog.txt on the class path. Every address is the server base (system property
 * cmmusic.server, by default http://localhost:8080) plus a path.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.data.MusicInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Catalog {
	/** id, song name, singer name, album picture, crbt, ring and full-song preview paths. */
	private static List<String[]> rows;

	static synchronized List<String[]> rows() {
		if (rows == null) {
			rows = new ArrayList<String[]>();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					Catalog.class.getResourceAsStream("catalog.txt"), StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;) {
					if (!line.isEmpty() && !line.startsWith("#")) {
						rows.add(line.split("\t", -1));
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException("catalog.txt", e);
			}
		}
		return rows;
	}

	static String[] find(String id) {
		for (String[] row : rows()) {
			if (row[0].equals(id)) {
				return row;
			}
		}
		return null;
	}

	/** The server base plus path, or null for an empty path. */
	static String address(String path) {
		return path.isEmpty() ? null : System.getProperty("cmmusic.server", "http://localhost:8080") + path;
	}

	static MusicInfo toInfo(String[] row) {
		MusicInfo info = new MusicInfo();
		info.setMusicId(row[0]);
		info.setSongName(row[1]);
		info.setSingerName(row[2]);
		info.setDirs(address(row[3]), address(row[4]), address(row[5]), address(row[6]));
		return info;
	}
}
