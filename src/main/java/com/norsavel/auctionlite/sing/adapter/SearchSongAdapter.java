/*
 * Backs a list of `MusicInfo` search results: each row shows song name, singer name and album art,
 * plus preview and download buttons. Tapping a button opens a choice dialog whose listener is
 * bound to that row's position. A preview choice stores the URL in the static
 * `SearchSongActivity.url`, shows the play panel and broadcasts `ACTION_PLAY`. A download choice
 * asks the cmmusic SDK for a URL asynchronously and passes it to `DownloadAsyncTask`. The list is
 * the caller's instance, and listeners index it by position, so the list and its positions must
 * stay in step.
 */
package com.norsavel.auctionlite.sing.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.auctionlite.sing.DownloadAsyncTask;
import com.norsavel.auctionlite.sing.InfoMessage;
import com.norsavel.auctionlite.sing.MusicPlayer;
import com.norsavel.auctionlite.sing.SearchSongActivity;
import com.brarinix.finaldesign.R;
import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.FullSongManagerInterface;
import com.cmsc.cmmusic.common.VibrateRingManagerInterface;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.OrderResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchSongAdapter extends BaseAdapter {
    private Context context;

    private ImageLoader mImageLoader;

    private LayoutInflater inflater;

    /**
     * Shared by reference with the caller and returned as-is by `getList`, so changes made through
     * either are seen here.
     */
    private List<MusicInfo> list;

    /**
     * Panel made visible when a preview starts playing.
     */
    private LinearLayout ll_play;

    private MusicPlayer player;

    /**
     * Preview dialog labels; the index is the `which` handled by `ShitingListener`: 0 previews the
     * ring, 1 previews the full song.
     */
    private CharSequence[] items = { "振铃试听", "全曲试听" };
    private CharSequence[] item1 = { "订购彩铃", "短信订购彩铃", "赠送彩铃"};
    /**
     * Download dialog labels; the index is the `which` handled by `DownListener`: 0 downloads the
     * full song, 1 the ring.
     */
    private CharSequence[] item2 = { "全曲下载", "振铃下载"};

    public SearchSongAdapter(Context context, List<MusicInfo> list,
                             LinearLayout ll_play, MusicPlayer player) {
        this.context = context;
        this.mImageLoader = ImageLoader.getInstance();
        this.list = list;
        this.ll_play = ll_play;
        this.player = player;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the music id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflate and look up child views only when no recycled row is offered; the holder stored
        // as the tag lets reused rows skip `findViewById`.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.music_info_item, null);
            holder.songName = (TextView) convertView.findViewById(R.id.songName);
            holder.singerName = (TextView) convertView.findViewById(R.id.singerName);
            holder.dinggou = (Button) convertView.findViewById(R.id.dinggou);
            holder.download = (ImageView) convertView.findViewById(R.id.download);
            holder.shiting = (ImageView) convertView.findViewById(R.id.shiting);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.dinggou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Listeners are reassigned on every bind because a recycled row still carries listeners
        // for its previous position.
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                // The listener is built at tap time, so it reads the music id of whatever is at
                // this position at that moment.
                dialog.setItems(item2, new DownListener(position));
                dialog.create();
                dialog.show();
            }
        });
        holder.shiting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setItems(items, new ShitingListener(position));
                dialog.create();
                dialog.show();
            }
        });
        holder.songName.setText(list.get(position).getSongName());
        holder.singerName.setText(list.get(position).getSingerName());
        // Album art is loaded only for a non-null, non-empty URL; otherwise the default drawable
        // is set, which also replaces art left from a recycled row.
        if (!"".equals(list.get(position).getAlbumPicDir()) && list.get(position).getAlbumPicDir() != null) {
            mImageLoader.displayImage(list.get(position).getAlbumPicDir(),
                    holder.img);
        } else {
            holder.img.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.mdefault));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView songName;
        TextView singerName;
        Button dinggou;
        ImageView download;
        ImageView shiting;
        ImageView img;
    }

    /**
     * 在线播放
     *
     * @param sourceUrl 播放资源路径
     */
    private void onlineListening(String sourceUrl, String content) {
        // A null or empty URL shows a message with the label inserted instead; for the ring case
        // the label is "振铃".
        if (sourceUrl != null && !sourceUrl.equals("")) {
            // The URL is stored before the broadcast is sent, so the static field already holds it
            // when `ACTION_PLAY` goes out.
            SearchSongActivity.url = sourceUrl;
            ll_play.setVisibility(View.VISIBLE);
            context.sendBroadcast(new Intent(SearchSongActivity.ACTION_PLAY));
        } else {
            InfoMessage.showMessage(context, "该歌曲暂无"+content+"资源可供试听");
        }
    }

    public List<MusicInfo> getList() {
        return list;
    }

    // 试听监听器
    class ShitingListener implements DialogInterface.OnClickListener {
        private int pos;
        public ShitingListener(int position) {
            this.pos = position;

        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Stays empty only for an index outside 0 and 1, where nothing is played.
            String sourceUrl = "";

            switch (which) {

                case 0:
                    // Index 0 previews the ring clip and index 1 the full song; each passes its
                    // own label for the "no resource" message.
                    sourceUrl = list.get(pos).getRingListenDir();
                    onlineListening(sourceUrl, "振铃");
                    break;

                case 1:
                    sourceUrl = list.get(pos).getSongListenDir();
                    onlineListening(sourceUrl, "全曲");
                    break;

                default:
                    break;
            }
        }
    }

    // 订购监听器
    class DinggouListener implements DialogInterface.OnClickListener {
        private int pos;
        private String musicId;
        private String songName;
        private String singerName;
        public DinggouListener(int position) {
            this.pos = position;
            this.musicId = list.get(pos).getMusicId();
            this.songName = list.get(pos).getSongName();
            this.singerName = list.get(pos).getSingerName();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                default:
                    break;
            }
        }
    }

    // 下载监听器
    class DownListener implements DialogInterface.OnClickListener {
        private int pos;
        private String musicId;
        private String songName;
        private String singerName;
        /**
         * Id and names are copied when the dialog opens; later list changes do not affect this
         * listener.
         */
        public DownListener(int position) {
            this.pos = position;
            this.musicId = list.get(pos).getMusicId();
            this.songName = list.get(pos).getSongName();
            this.singerName = list.get(pos).getSingerName();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case 0:
                    // The SDK reports the result through a callback rather than a return value. A
                    // null `OrderResult` is ignored silently. A result without a URL shows a "no
                    // resource to download" message. Both branches download with type "mp3".
                    FullSongManagerInterface.getFullSongDownloadUrl(context, musicId, new CMMusicCallback<OrderResult>(){
                        @Override
                        public void operationResult(OrderResult or) {
                            if (or != null) {
                                if (or.getDownUrl() != null
                                        && !or.getDownUrl().equals("")) {
                                    DownloadAsyncTask task = new DownloadAsyncTask(context, "mp3");
                                    task.execute(or.getDownUrl());
                                } else {
                                    InfoMessage.showMessage(context, "该歌曲暂无资源下载！");
                                }
                            }
                        }
                    });
                    break;

                case 1:
                    // Same flow as case 0, but the URL comes from the ring-download query instead
                    // of the full-song one.
                    VibrateRingManagerInterface.queryVibrateRingDownloadUrl(context, musicId, new CMMusicCallback<OrderResult>(){
                        @Override
                        public void operationResult(OrderResult or) {
                            if (or != null) {
                                if (or.getDownUrl() != null
                                        && !or.getDownUrl().equals("")) {
                                    DownloadAsyncTask task = new DownloadAsyncTask(context, "mp3");
                                    task.execute(or.getDownUrl());
                                } else {
                                    InfoMessage.showMessage(context, "该歌曲暂无资源下载！");
                                }
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

}
