/*
 * Binds a list of MusicInfo search results to rows showing song name, singer and album art, each
 * with a listen icon and a download icon. Tapping the listen icon opens a two-item chooser; the
 * choice picks the ring or full-song preview URL and hands it to onlineListening, which stores it
 * in MusicInfoActivity.url, shows the playback bar and broadcasts MusicInfoActivity.ACTION_PLAY.
 * Tapping the download icon goes through MyOnclick, which asks the music SDK for a full-song or
 * ring download URL and passes any non-empty URL to a DownloadAsyncTask. The row position reaches
 * MyOnclick through the tag on the dinggou button, so getView must set that tag before it builds
 * the listener.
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
import com.norsavel.auctionlite.sing.MusicInfoActivity;
import com.norsavel.auctionlite.sing.MusicPlayer;
import com.brarinix.finaldesign.R;
import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.FullSongManagerInterface;
import com.cmsc.cmmusic.common.VibrateRingManagerInterface;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.OrderResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * @ClassName: MusicInfoAdapter 
 * @Description: 搜索结果歌曲列表适配器
 *
 */
public class MusicInfoAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater; //LayoutInflater 是用来找layout文件夹下的xml布局文件，并且实例化
	private List<MusicInfo> musicInfo;
	private ImageLoader mImageLoader=ImageLoader.getInstance();
	/**
	 * Playback bar that onlineListening makes visible when a preview starts.
	 */
	private LinearLayout ll_play;
	private MusicPlayer player;
	
	private CharSequence[] item1=new CharSequence[]{"订购彩铃","短信订购彩铃","赠送彩铃"};
	/**
	 * Chooser labels whose order matches the case numbers in the dialog switches, so index 0 is
	 * the first label.
	 */
	private CharSequence[] item2=new CharSequence[]{"全曲下载","振铃下载"};
	private CharSequence[] items=new CharSequence[]{"振铃试听","全曲试听"};
	
	public MusicInfoAdapter(Context context,
			List<MusicInfo> musicInfo,LinearLayout ll_play,MusicPlayer player){
		this.context=context;
		this.musicInfo=musicInfo;
		this.ll_play=ll_play;
		this.player=player;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return musicInfo.size();
	}
	@Override
	public Object getItem(int position) {
		return musicInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView through the ViewHolder kept in its tag, then rebinds text, image and
	 * every listener on each call, because a recycled row may now show a different position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.music_info_item, null);
			holder.songName=(TextView) convertView.findViewById(R.id.songName);
			holder.singerName=(TextView) convertView.findViewById(R.id.singerName);
			holder.dinggou=(Button) convertView.findViewById(R.id.dinggou);
			holder.download=(ImageView)convertView.findViewById(R.id.download);
			holder.shiting=(ImageView)convertView.findViewById(R.id.shiting);
			holder.img=(ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// MyOnclick reads this tag in its constructor, so it must hold the current position before
		// the download listener is built; when a recycled row moves from position 0 to 7, the tag
		// becomes 7 and the new MyOnclick captures 7.
		holder.dinggou.setTag(position);
		holder.dinggou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		holder.download.setOnClickListener(new MyOnclick(holder));
		holder.shiting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
				.setItems(items, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is 0 for the ring preview and 1 for the full-song preview, in the
						// order of items.
						switch (which) {
							case 0:
								String ringListenDir=musicInfo.get(position).getRingListenDir();
								onlineListening(ringListenDir, "振铃");
								break;
							case 1:
								String songListenDir=musicInfo.get(position).getSongListenDir();
								onlineListening(songListenDir, "全曲");
								break;
						}
					}
				}).create().show();
				
			}
		});
		holder.songName.setText(musicInfo.get(position).getSongName());
		holder.singerName.setText(musicInfo.get(position).getSingerName());
		// The selected state is what lets a TextView run marquee scrolling when its layout enables
		// it.
		holder.songName.setSelected(true);
		holder.singerName.setSelected(true);
		mImageLoader.displayImage(musicInfo.get(position).getAlbumPicDir(), holder.img);
		return convertView;
	}
	
	/**
	 * Download listener for one row; it copies the position when it is constructed rather than at
	 * click time, so each listener stays tied to the position it was built for.
	 */
	class MyOnclick implements View.OnClickListener{

		private int  pos;
		public MyOnclick(ViewHolder holder){
			// Unboxing throws a NullPointerException if the tag was not set first.
			this.pos=(Integer) holder.dinggou.getTag();
			
		}
		@Override
		public void onClick(View v) {
			AlertDialog.Builder dialog=new AlertDialog.Builder(context);
			dialog.setItems(item2, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0://全曲下载
						FullSongManagerInterface.getFullSongDownloadUrl(context, musicInfo.get(pos).getMusicId(),
								new CMMusicCallback<OrderResult>() {
									@Override
									public void operationResult(OrderResult result) {
										// A null result ends the callback silently; a non-empty
										// URL starts an mp3 download, and any other result shows
										// the returned code and message.
										if (result != null) {
											if(result.getDownUrl() != null && !result.getDownUrl().equals("")){
												DownloadAsyncTask task = new DownloadAsyncTask(context, "mp3");
												task.execute(result.getDownUrl());
											}else{
												InfoMessage.showMessage(context,"返回值:" + result.getResCode()+"\n返回说明:" + result.getResMsg()); 
											}
										}
									}
								});
						break;
					// Same outcome rules as the full-song case, but with the ring download query.
					case 1://振铃下载
						VibrateRingManagerInterface.queryVibrateRingDownloadUrl(context, musicInfo.get(pos).getMusicId(),
								new CMMusicCallback<OrderResult>() {
									@Override
									public void operationResult(OrderResult result) {
										if (result != null) {
											System.out.println("下载地址---》"+result.getDownUrl());
											if(result.getDownUrl() != null && !result.getDownUrl().equals("")){
												DownloadAsyncTask task = new DownloadAsyncTask(context, "mp3");
												task.execute(result.getDownUrl());
											}else{
												InfoMessage.showMessage(context,"返回值:" + result.getResCode()+"\n返回说明:" + result.getResMsg());
											}
										}
									}
								});
						break;
					}
				}
			});
			dialog.create();
			dialog.show();
		}
		
	}
	
	/**
	 * Caches the row's child views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	private class ViewHolder{
		TextView songName;
		TextView singerName;
		Button dinggou;
		ImageView download,shiting,img;
	}
	
	public List<MusicInfo> getMusicInfo() {
		return musicInfo;
	}
	/**
	 * Only swaps the reference; the list does not redraw until the caller calls
	 * notifyDataSetChanged.
	 */
	public void setMusicInfo(List<MusicInfo> musicInfo) {
		this.musicInfo = musicInfo;
	}
	
	/**
	 * A null or empty URL only shows a message naming the missing preview type. Otherwise the URL
	 * goes into the static MusicInfoActivity.url before the play broadcast is sent, so the value
	 * is already set when the broadcast goes out.
	 */
	private void onlineListening(String url,String type){
		if(url==null||url.equals("")){
			InfoMessage.showMessage(context,"该歌曲暂无"+type+"资源可供试听");
		}else{
			MusicInfoActivity.url=url;
			ll_play.setVisibility(View.VISIBLE);
			context.sendBroadcast(new Intent(MusicInfoActivity.ACTION_PLAY));
		}
	}
}
