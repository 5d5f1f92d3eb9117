/*
 * Shows a list of songs built from four parallel string-array resources, creating one MusicInfo
 * per index and displaying them through RecommInfoAdapter15. The isOpen string from the launching
 * intent is passed to the adapter unchanged. It is null when the intent carries no such extra. The
 * back image closes the screen.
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

import com.norsavel.auctionlite.sing.adapter.RecommInfoAdapter15;
import com.brarinix.finaldesign.R;
import com.cmsc.cmmusic.common.data.MusicInfo;

import java.util.ArrayList;
import java.util.List;

public class RecommListActivity extends Activity {
    private TextView tv_title;
    private ImageView btn_back;
    private ListView lv;
    private RecommInfoAdapter15 adapter;
    private String isOpen;
    /**
     * These arrays are static, so all instances share them, and each onCreate overwrites them with
     * the same resource arrays.
     */
    private static String[] musicId = null;
    private static String[] singerId = null;
    private static String[] songName = null;
    private static String[] singname = null;
    /**
     * Per instance, so a recreated activity starts with an empty list instead of appending the
     * songs a second time.
     */
    private List<MusicInfo> list = new ArrayList<MusicInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.music_recommlist);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.customtitle);
        btn_back = (ImageView) findViewById(R.id.rlreturn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("音乐下载");
        isOpen = getIntent().getStringExtra("isOpen");
        btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                finish();
            }

        });
        lv = (ListView) findViewById(R.id.lv);
        musicId = getResources().getStringArray(R.array.m_service_musicId);
        singerId = getResources().getStringArray(R.array.m_service_singerId);
        songName = getResources().getStringArray(R.array.m_service_songName);
        singname = getResources().getStringArray(R.array.m_service_singname);
        // The loop count comes from singname alone, so the other three arrays need at least as
        // many entries or the indexed read throws. With three singer names, indexes 0, 1 and 2 are
        // read from each array.
        for (int i = 0; i < singname.length; i++) {
            MusicInfo info = new MusicInfo();
            info.setMusicId(musicId[i]);
            info.setSingerId(singerId[i]);
            info.setSongName(songName[i]);
            info.setSingerName(singname[i]);
            list.add(info);

        }
        // The adapter gets the filled list and isOpen together; it is set only after the loop, so
        // the first draw already has every row.
        adapter = new RecommInfoAdapter15(this, list, isOpen);
        lv.setAdapter(adapter);

    }
}
