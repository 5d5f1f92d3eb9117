/*
 * Stand-in for the music SDK (com.cmsc.cmmusic): one song. The addresses are full URLs, or null
 * where the song has none.
 */
package com.cmsc.cmmusic.common.data;

public class MusicInfo {
	private String musicId;
	private String singerId;
	private String songName;
	private String singerName;
	private String albumPicDir;
	private String crbtListenDir;
	private String ringListenDir;
	private String songListenDir;

	public String getMusicId() {
		return musicId;
	}

	public void setMusicId(String musicId) {
		this.musicId = musicId;
	}

	public String getSingerId() {
		return singerId;
	}

	public void setSingerId(String singerId) {
		this.singerId = singerId;
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getSingerName() {
		return singerName;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public String getAlbumPicDir() {
		return albumPicDir;
	}

	public String getCrbtListenDir() {
		return crbtListenDir;
	}

	public String getRingListenDir() {
		return ringListenDir;
	}

	public String getSongListenDir() {
		return songListenDir;
	}

	/** Sets the album picture and the three preview addresses (crbt, ring, full song). */
	public void setDirs(String albumPicDir, String crbtListenDir, String ringListenDir,
			String songListenDir) {
		this.albumPicDir = albumPicDir;
		this.crbtListenDir = crbtListenDir;
		this.ringListenDir = ringListenDir;
		this.songListenDir = songListenDir;
	}
}
