/*
 * Builds the free-download song screen. It reuses the music_recommlist layout with the custom
 * title bar and turns four parallel string-array resources into MusicInfo rows. FreeAdapter shows
 * those rows in the ListView, and the back image only finishes the activity.
 */
package com.norsavel.auctionlite.sing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavel.auctionlite.sing.adapter.FreeAdapter;
import com.brarinix.finaldesign.R;
import com.cmsc.cmmusic.common.data.MusicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Free song list, built from the same four string-array resources as RecommListActivity.
 */
public class FreeListActivity extends Activity {
	private TextView tv_title;
	private ImageView btn_back;
	private ListView lv;
	private FreeAdapter adapter;
	private List<MusicInfo> list = new ArrayList<MusicInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, for
		// the custom title layout to be installed.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.music_recommlist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.customtitle);
		btn_back = (ImageView) findViewById(R.id.rlreturn);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("免费下载");
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		lv = (ListView) findViewById(R.id.lv);
		String[] musicId = getResources().getStringArray(R.array.m_service_musicId);
		String[] singerId = getResources().getStringArray(R.array.m_service_singerId);
		String[] songName = getResources().getStringArray(R.array.m_service_songName);
		String[] singname = getResources().getStringArray(R.array.m_service_singname);
		// The four arrays are read as parallel columns indexed by i. The loop length comes from
		// the singer-name array, so the other three must have at least as many entries.
		for (int i = 0; i < singname.length; i++) {
			MusicInfo info = new MusicInfo();
			info.setMusicId(musicId[i]);
			info.setSingerId(singerId[i]);
			info.setSongName(songName[i]);
			info.setSingerName(singname[i]);
			list.add(info);
		}
		adapter = new FreeAdapter(this, list);
		lv.setAdapter(adapter);
	}
}
