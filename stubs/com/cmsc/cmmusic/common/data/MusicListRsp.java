/*
 * Stand-in for the music SDK (com.cmsc.cmmusic): one page of songs from the song service.
 */
package com.cmsc.cmmusic.common.data;

import java.util.List;

public class MusicListRsp {
	private List<MusicInfo> musics;

	public MusicListRsp(List<MusicInfo> musics) {
		this.musics = musics;
	}

	public List<MusicInfo> getMusics() {
		return musics;
	}
}
