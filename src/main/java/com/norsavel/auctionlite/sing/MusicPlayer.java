package com.norsavel.auctionlite.sing;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.SeekBar;

/**
 * Plays one address at a time and moves the seek bar with it, about once a second. After stop the
 * player is released: callers make a new MusicPlayer.
 */
public class MusicPlayer {
	MediaPlayer mediaPlayer;
	private SeekBar skbProgress;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable updateProgress = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer.isPlaying() && mediaPlayer.getDuration() > 0) {
				skbProgress.setProgress(mediaPlayer.getCurrentPosition()
						* skbProgress.getMax() / mediaPlayer.getDuration());
			}
			handler.postDelayed(this, 1000);
		}
	};

	public MusicPlayer(SeekBar skbProgress) {
		this.skbProgress = skbProgress;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		handler.postDelayed(updateProgress, 1000);
	}

	public void playUrl(String url) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			Log.e("MusicPlayer", url + ": " + e);
		}
	}

	public void play() {
		mediaPlayer.start();
	}

	public void pause() {
		mediaPlayer.pause();
	}

	public void stop() {
		handler.removeCallbacks(updateProgress);
		mediaPlayer.stop();
		mediaPlayer.release();
	}
}
