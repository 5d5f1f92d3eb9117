/*
 * Shows the song list for the monthly service, reading the four parallel string arrays with the
 * "1" suffix and building one MusicInfo per index for RecommInfoAdapter15. RecommActivity15 starts
 * it with isOpen "yes" after a "000000" query answer. The isOpen string goes to the adapter
 * unchanged and is null if no such extra was sent.
 */
package com.norsavel.auctionlite.sing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavel.auctionlite.sing.adapter.RecommInfoAdapter15;
import com.brarinix.finaldesign.R;
import com.cmsc.cmmusic.common.data.MusicInfo;

import java.util.ArrayList;
import java.util.List;

public class RecommListActivity15 extends Activity {
    private TextView tv_title;
    private ImageView btn_back;
    private ListView lv;
    private RecommInfoAdapter15 adapter;
    private String isOpen;
    /**
     * These arrays are static, so all instances share them, and each onCreate reloads them from
     * the same resources.
     */
    private static String[] musicId = null;
    private static String[] singerId = null;
    private static String[] songName = null;
    private static String[] singname = null;
    /**
     * Per instance, so a recreated activity starts with an empty list and does not show duplicate
     * rows.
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
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                finish();
            }

        });
        lv = (ListView) findViewById(R.id.lv);
        musicId = getResources().getStringArray(R.array.m_service_musicId1);
        singerId = getResources().getStringArray(R.array.m_service_singerId1);
        songName = getResources().getStringArray(R.array.m_service_songName1);
        singname = getResources().getStringArray(R.array.m_service_singname1);
        // Bounded by singname's length only, so musicId1, singerId1 and songName1 need at least
        // that many entries or the indexed read throws. Two names mean indexes 0 and 1 are read
        // from each array.
        for (int i = 0; i < singname.length; i++) {
            MusicInfo info = new MusicInfo();
            info.setMusicId(musicId[i]);
            info.setSingerId(singerId[i]);
            info.setSongName(songName[i]);
            info.setSingerName(singname[i]);
            list.add(info);

        }
        // Set after the loop so the adapter starts with every row; isOpen is what the launching
        // screen put in the intent.
        adapter = new RecommInfoAdapter15(this, list, isOpen);
        lv.setAdapter(adapter);

    }
}
