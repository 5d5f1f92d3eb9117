/*
 * Searches the music catalog by keyword and shows the matches in a paged list, with a play bar at
 * the bottom. The search button resets paging and calls asynProcessData, which runs getMsg on a
 * background thread. It then builds a new SearchSongAdapter for page 1, or adds later pages to the
 * current adapter's list; loadMore fetches the next page the same way. Tapping a row offers three
 * preview choices, each opening the matching listen URL through an ACTION_VIEW intent. An
 * ACTION_PLAY broadcast plays the static url through the shared MusicPlayer, which is replaced
 * after every stop.
 */
package com.norsavel.auctionlite.sing;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsavel.auctionlite.sing.adapter.SearchSongAdapter;
import com.brarinix.finaldesign.R;
import com.cmsc.cmmusic.common.MusicQueryInterface;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.MusicListRsp;
import com.cmsc.cmmusic.init.InitCmmInterface;

import java.net.URLEncoder;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchSongActivity extends MusicBaseActivity implements AbsListView.OnScrollListener {
	private EditText edit_song;
	private Button search;
	private ListView song_list;// 显示歌曲列表
	private Handler handler = new Handler();
	private View loadMoreView;
	private Button loadMoreButton;
	private LinearLayout ll_play;// 播放控件是否显示
	private Button btn_login;
	private TextView tv_title;
	private ImageView btn_home;
	private SearchSongAdapter adapter;
	// 底部播放条相关
	private ImageView btnPlayUrl;
	private ImageView btnStop;
	private ImageView btnPause;
	private SeekBar skbProgress;
	private MusicPlayer player;// 音乐播放器

	/**
	 * Set by onScroll, then used by onScrollStateChanged to spot the footer and by loadMore to
	 * restore the scroll position.
	 */
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数
	private List<MusicInfo> list;
	/**
	 * Next page number to request: a search fetches page 1 and leaves this at 2, and each loadMore
	 * fetches the current value and then increments it.
	 */
	private int page = 1;
	private String musicId;
	private CharSequence[] items = { "彩铃试听", "振铃试听", "全曲试听" };
	private CharSequence[] item1 = { "登录", "注册" };
	/**
	 * Read by mBroadcastReceiver when ACTION_PLAY arrives and passed to player.playUrl.
	 */
	public static String url;
	public static final String ACTION_PLAY = "com.android.jacoustic.sing.search.ACTION.play";
	/**
	 * Holds the tapped row so the preview dialog's callback reads the same entry later.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.search_song);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.customtitle);
		setRadioGroupListener(this, false, 1);
		btn_home = (ImageView) findViewById(R.id.rlreturn);
		// Same teardown as onBackPressed: reset the seek bar, stop and replace the player, hide
		// the play bar, then finish.
		btn_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				skbProgress.setProgress(0);
				player.stop();
				player = new MusicPlayer(skbProgress);
				ll_play.setVisibility(View.GONE);
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("搜索歌曲");

		// initView must run before registListener, because registListener attaches to the search
		// button that initView looks up.
		initView();
		registListener();

		// 底部播放条相关
		ll_play = (LinearLayout) findViewById(R.id.ll_play);
		ll_play.getBackground().setAlpha(180);
		btnPlayUrl = (ImageView) findViewById(R.id.btnPlayUrl);
		btnPlayUrl.setOnClickListener(new ClickEvent());
		btnPause = (ImageView) findViewById(R.id.btnPause);
		btnPause.setOnClickListener(new ClickEvent());
		btnStop = (ImageView) findViewById(R.id.btnStop);
		btnStop.setOnClickListener(new ClickEvent());
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		// Created after skbProgress is found, because MusicPlayer is given the seek bar.
		player = new MusicPlayer(skbProgress);
		// 动态注册广播
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_PLAY);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * 给搜索添加监听事件
	 */
	private void registListener() {
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every search starts over at page 1, which builds a new adapter; "load more" then
				// appends the next page.
				page = 1;
				asynProcessData(page);
				page++;
			}
		});
	}

	/**
	 * 从后台获取内容
	 * 
	 * @param page
	 */
	private List<MusicInfo> getMsg(int page) {
		String song = edit_song.getText().toString();
		// Asks for 30 results per page; the keyword is URL-encoded with the platform default
		// charset.
		MusicListRsp music = MusicQueryInterface.getMusicsByKey(
				SearchSongActivity.this, URLEncoder.encode(song), "", page, 30);
		// list is the response's own list, so the removals below change it in place.
		list = music.getMusics();
		if (music.getMusics() != null) {
			// Walks backwards so that removing index i does not shift entries not yet visited;
			// with 3 items, removing index 2 leaves indexes 0 and 1 unchanged.
			for (int i = music.getMusics().size() - 1; i >= 0; i--) {
				MusicInfo info = music.getMusics().get(i);
				// && binds tighter than ||, so an entry is dropped only when all three listen dirs
				// are null, or all three are non-null and empty; a mix such as a null crbt dir
				// with empty others is kept.
				if (info.getCrbtListenDir() == null
						&& info.getRingListenDir() == null
						&& info.getSongListenDir() == null
						|| info.getCrbtListenDir() != null
						&& info.getCrbtListenDir().equals("")
						&& info.getRingListenDir() != null
						&& info.getRingListenDir().equals("")
						&& info.getSongListenDir() != null
						&& info.getSongListenDir().equals("")) {
					list.remove(i);
				}
			}
		}
		// Null when the response has no music list; onPostExecute treats that as needing a login.
		return list;
	}

	/**
	 * 异步方法 从后台获取内容
	 */
	private void asynProcessData(final int page) {

		// The environment is initialised and the progress dialog shown on the UI thread before the
		// task starts.
		InitCmmInterface.initCmmEnv(this);
		ProgressUtils.showDialog(this);
		new AsyncTask<Object, Integer, Boolean>() {

			@Override
			protected Boolean doInBackground(Object... params) {
				// The network query runs off the UI thread; its result goes through the list
				// field, which onPostExecute reads.
				list = getMsg(page);
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// A null list shows the log-in message instead of changing the list; the progress
				// dialog is dismissed in either case.
				if (list != null) {
					// Page 1 replaces the adapter and its list; any later page adds to the list
					// the current adapter already holds.
					if (page == 1) {
						adapter = new SearchSongAdapter(
								SearchSongActivity.this, list, ll_play, player);
						song_list.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						adapter.getList().addAll(list);
						adapter.notifyDataSetChanged();
					}
				} else {
					InfoMessage.showMessage(SearchSongActivity.this, "请先登录！");
				}
				ProgressUtils.dismissDialog();
			}

		}.execute();
	}

	/**
	 * 初始化控件信息
	 */
	private void initView() {
		edit_song = (EditText) findViewById(R.id.edit_song);
		search = (Button) findViewById(R.id.search);
		song_list = (ListView) findViewById(R.id.song_list);
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
		// The footer is added before any adapter is set, which older ListView versions require for
		// footers.
		song_list.addFooterView(loadMoreView);
		song_list.setOnScrollListener(this);
		song_list.setOnItemClickListener(listener);
		registerForContextMenu(song_list);
	}

	/**
	 * 播放条上的播放暂停停止监听事件
	 */
	class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// One class serves all three bar buttons and tells them apart by view identity.
			if (arg0 == btnPause) {
				player.pause();
			} else if (arg0 == btnPlayUrl) {
				player.play();
			} else if (arg0 == btnStop) {
				skbProgress.setProgress(0);
				player.stop();
				player = new MusicPlayer(skbProgress);
				ll_play.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 播放条上的进度条监听事件
	 * 
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Converts the bar's position to milliseconds; with progress 50, max 100 and a 200000
			// ms track, this stores 100000. It also runs for setProgress(0) calls made in code.
			this.progress = progress * player.mediaPlayer.getDuration()
					/ seekBar.getMax();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The seek happens only when the user releases the thumb, using the last value from
			// onProgressChanged.
			player.mediaPlayer.seekTo(progress);
		}

	}

	/**
	 * 列表项点击监听事件
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			SearchSongActivity.this.position = position;
			musicId = adapter.getList().get(position).getMusicId();
			new AlertDialog.Builder(SearchSongActivity.this).setItems(items,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which follows the order of items: 0 plays the crbt dir, 1 the ring
							// dir, 2 the full-song dir.
							switch (which) {
							case 0:
								String crbtListenDir = adapter.getList().get(
										SearchSongActivity.this.position)
										.getCrbtListenDir();
								onlineListening(crbtListenDir);
								break;
							case 1:
								String ringListenDir = adapter.getList().get(
										SearchSongActivity.this.position)
										.getRingListenDir();
								onlineListening(ringListenDir);
								break;
							case 2:
								String songListenDir = adapter.getList().get(
										SearchSongActivity.this.position)
										.getSongListenDir();
								onlineListening(songListenDir);
								break;
							default:
								break;
							}

						}
					}).create().show();
		}
	};

	/**
	 * 广播接收器 通过该方法开启播放音乐
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_PLAY)) {

				skbProgress.setProgress(0);
				player.playUrl(url);
			}
		}
	};

	/**
	 * 在线试听
	 * 
	 * @param listenDir
	 */
	private void onlineListening(String listenDir) {
		// A null or empty dir shows the no-preview message and opens nothing.
		if (listenDir == null || listenDir.equals("")) {
			InfoMessage.showMessage(this, "该歌曲暂无资源可供试听");
			return;
		}
		Uri uri = Uri.parse(listenDir);
		final Intent it = new Intent(Intent.ACTION_VIEW, uri);
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				startActivity(it);
			}
		};
		// The intent starts after 1 ms on the Timer's own thread; each call creates a new Timer.
		timer.schedule(task, 1);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * 按返回键退出方法
	 */
	@Override
	public void onBackPressed() {
		skbProgress.setProgress(0);
		player.stop();
		player = new MusicPlayer(skbProgress);
		ll_play.setVisibility(View.GONE);
		finish();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer sits one index past the data; with 30 rows the last row is 29 and the footer
		// is 30, and only an idle scroll ending on 30 logs.
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {
			Log.i("LOADMORE", "loading...");
		}
	}

	/**
	 * 加载更多方法
	 * 
	 * @param v
	 */
	public void loadMore(View v) {
		loadMoreButton.setText("加载中...");
		// Posting to the main handler runs the fetch after the current click has been handled.
		handler.post(new Runnable() {

			@Override
			public void run() {
				// The fetch is asynchronous, so the notify below runs before the new rows arrive;
				// onPostExecute notifies again once they are added.
				asynProcessData(page);
				page++;
				adapter.notifyDataSetChanged();

				// visibleLastIndex - visibleItemCount + 1 gives back the first visible row from
				// the last onScroll; with first 10 and count 8, the last is 17 and this selects
				// 10.
				song_list.setSelection(visibleLastIndex - visibleItemCount + 1); // 设置选中项
				loadMoreButton.setText("加载更多");
			}
		});
	}
}
