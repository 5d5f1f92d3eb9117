/*
 * Song list tab. onCreate wires the custom title, the tab bar, the list and the bottom play bar,
 * then loadSongs fetches the first page in the background and fills the list through
 * MusicInfoAdapter. The activity's MusicPlayer drives the play bar and the seek bar. A receiver
 * registered for ACTION_PLAY plays the static url. Stopping swaps in a fresh MusicPlayer because a
 * stopped one has been released, and onDestroy unregisters the receiver that onCreate registered.
 */
package com.norsavel.auctionlite.sing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsavel.auctionlite.sing.adapter.MusicInfoAdapter;
import com.brarinix.finaldesign.R;
import com.cmsc.cmmusic.common.MusicQueryInterface;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.init.InitCmmInterface;

import java.util.List;

/**
 * Song list tab: the first page of all songs, with the bottom play bar. A row's preview arrives as
 * an ACTION_PLAY broadcast after MusicInfoAdapter has set url.
 */
public class MusicInfoActivity extends MusicBaseActivity {
	private ListView music_info_list;
	private LinearLayout ll_play;
	private TextView tv_title;
	private ImageView btn_home;
	private MusicInfoAdapter adapter;
	// 底部播放条相关
	private ImageView btnPlayUrl;
	private ImageView btnStop;
	private ImageView btnPause;
	private SeekBar skbProgress;
	private MusicPlayer player;
	/**
	 * Only the value present when the broadcast is delivered gets played; a later write made
	 * before delivery replaces the earlier one.
	 */
	public static String url;
	public static final String ACTION_PLAY = "com.android.jacoustic.sing.info.ACTION.play";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.music_info);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.customtitle);
		// Index 0 marks this screen's own tab. With finish false, picking another tab starts that
		// tab's screen and checks tab 0 again here.
		setRadioGroupListener(this, false, 0);
		btn_home = (ImageView) findViewById(R.id.rlreturn);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("歌曲列表");
		music_info_list = (ListView) findViewById(R.id.music_info_list);

		// 底部播放条相关
		ll_play = (LinearLayout) findViewById(R.id.ll_play);
		// An alpha of 180 out of 255 leaves the play bar's background partly transparent over the
		// list.
		ll_play.getBackground().setAlpha(180);
		btnPlayUrl = (ImageView) findViewById(R.id.btnPlayUrl);
		btnPlayUrl.setOnClickListener(new ClickEvent());
		btnPause = (ImageView) findViewById(R.id.btnPause);
		btnPause.setOnClickListener(new ClickEvent());
		btnStop = (ImageView) findViewById(R.id.btnStop);
		btnStop.setOnClickListener(new ClickEvent());
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		// The player must exist before the receiver is registered, since the receiver calls
		// playUrl on it.
		player = new MusicPlayer(skbProgress);
		registerReceiver(mBroadcastReceiver, new IntentFilter(ACTION_PLAY));

		loadSongs();
	}

	/**
	 * 异步方法 从后台获取第一页歌曲
	 */
	private void loadSongs() {
		// The music library environment is initialised on the main thread before the query runs in
		// the background.
		InitCmmInterface.initCmmEnv(this);
		ProgressUtils.showDialog(this);
		new AsyncTask<Object, Integer, List<MusicInfo>>() {

			@Override
			protected List<MusicInfo> doInBackground(Object... params) {
				// Queries with empty keys for page 1 at 30 songs per page. This call runs off the
				// main thread, while onPostExecute builds the adapter and closes the loading
				// dialog on the main thread.
				return MusicQueryInterface.getMusicsByKey(MusicInfoActivity.this, "", "", 1, 30)
						.getMusics();
			}

			@Override
			protected void onPostExecute(List<MusicInfo> result) {
				adapter = new MusicInfoAdapter(MusicInfoActivity.this, result, ll_play, player);
				music_info_list.setAdapter(adapter);
				ProgressUtils.dismissDialog();
			}
		}.execute();
	}

	/**
	 * 播放条上的播放暂停停止监听事件
	 */
	class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			if (arg0 == btnPause) {
				player.pause();
			} else if (arg0 == btnPlayUrl) {
				player.play();
			} else if (arg0 == btnStop) {
				stopPlaying();
			}
		}
	}

	/**
	 * 播放条上的进度条监听事件
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Converts the bar position to milliseconds. With max 100 and a 10000 ms track,
			// position 25 becomes 2500. The seek itself waits until the finger lifts.
			this.progress = progress * player.mediaPlayer.getDuration() / seekBar.getMax();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			player.mediaPlayer.seekTo(progress);
		}
	}

	/**
	 * 广播接收器 通过该方法开启播放音乐
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The bar is reset before the new address is prepared, because the one-second updater
			// only moves the bar while the track is playing.
			skbProgress.setProgress(0);
			player.playUrl(url);
		}
	};

	/** Stops the track, readies a new player and hides the play bar. */
	private void stopPlaying() {
		skbProgress.setProgress(0);
		player.stop();
		// A new player is needed because stop released the old MediaPlayer. The new player also
		// starts its own one-second updater on the same seek bar.
		player = new MusicPlayer(skbProgress);
		ll_play.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate, so the receiver does not outlive the destroyed
		// activity.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * 按返回键退出方法
	 */
	@Override
	public void onBackPressed() {
		// Stopping first releases the player and cancels its updater before the screen closes, so
		// playback does not go on after back.
		stopPlaying();
		finish();
	}
}
