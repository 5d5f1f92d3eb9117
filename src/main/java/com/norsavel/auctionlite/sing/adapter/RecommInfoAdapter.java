/*
 * Binds recommended MusicInfo entries to rows that show only song and singer names plus a download
 * icon; the listen icon, album image and order button are hidden on every row. Tapping download
 * opens a full-song or ring chooser. When isOpen is "no", both choices only show a prompt to
 * subscribe to the service named by R.string.m_service_id; otherwise they query a CP download URL
 * through CPManagerInterface. A returned non-empty URL is saved in dlUrl and downloaded by a
 * DownloadAsyncTask, and an empty URL that comes with a message shows that message. A Handler
 * field applies a similar download-or-prompt decision to the shared result field.
 */
package com.norsavel.auctionlite.sing.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.auctionlite.sing.DownloadAsyncTask;
import com.brarinix.finaldesign.R;
import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.CPManagerInterface;
import com.cmsc.cmmusic.common.data.DownloadResult;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.OrderResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * @ClassName: RecommInfoAdapter 
 * @Description: 推荐歌曲列表适配器
 *
 */
public class RecommInfoAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater; //LayoutInflater 是用来找layout文件夹下的xml布局文件，并且实例化
	private List<MusicInfo> musicInfo;
	/**
	 * dlUrl holds the latest download URL of any row and either download kind. isOpen must be
	 * non-null because the click handler calls equals on it. The value "no" blocks downloads.
	 */
	private String dlUrl = null, isOpen;
	/**
	 * Read only by handler, where a null value leads to the subscribe prompt.
	 */
	private DownloadResult result;
	private ImageLoader mImageLoader=ImageLoader.getInstance();
	/**
	 * Label order matches the switch cases: 0 is the full-song download and 1 is the ring
	 * download.
	 */
	private CharSequence[] item2=new CharSequence[]{"全曲下载","振铃下载"};
	
	
	public RecommInfoAdapter(Context context, List<MusicInfo> musicInfo,
			String isOpen) {
		this.context = context;
		this.musicInfo = musicInfo;
		this.isOpen = isOpen;
		inflater = LayoutInflater.from(context);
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
	 * Recycles convertView through the ViewHolder in its tag and rebuilds the download listener on
	 * every bind. The listener captures the final position, but musicInfo.get(position) runs when
	 * the item is tapped, against whatever list is current at that moment.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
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
		// Hidden on every bind, not only when the row is inflated, so a recycled row also stays
		// hidden.
		holder.shiting.setVisibility(View.GONE);
		holder.img.setVisibility(View.GONE);
		holder.download.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setItems(item2, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both cases check the same isOpen given to the constructor, so the
						// subscription outcome is identical for every row.
						switch (which) {
						case 0:
							if(isOpen.equals("no")){
								new AlertDialog.Builder(context)  
									.setTitle("温馨提示")
									.setMessage("尊敬的用户你目前不是<"+context.getResources().getString(R.string.m_service_id)+">"+"用户，请你订购业务后，再进去专区免费下载歌曲")
									.setPositiveButton("确认", null  
									).show();  
							}else{
								// The callback starts the download as soon as the URL arrives.
								CPManagerInterface.queryCPFullSongDownloadUrl(context, context.getResources().getString(R.string.m_service_id), musicInfo.get(position).getSingerId(), "0",
										new CMMusicCallback<OrderResult>() {
											@Override
											public void operationResult(OrderResult result) {
												// A null result does nothing. An empty URL shows
												// resMsg only when that message is non-empty, so
												// nothing appears when both are empty; this differs
												// from the search adapter, which always shows the
												// code and message.
												if (result != null) {
													System.out.println("result--->"+result);
													if(result.getDownUrl() != null && !result.getDownUrl().equals("")){
														dlUrl = result.getDownUrl();
														System.out.println("dlUrl--->"+dlUrl);
														DownloadAsyncTask task = new DownloadAsyncTask(context, "mp3");
														task.execute(dlUrl);
													}
													else if(result.getResMsg() != null && !result.getResMsg().equals("")){
														new AlertDialog.Builder(context)  
														.setTitle("温馨提示")
														.setMessage(result.getResMsg())
														.setPositiveButton("确认", null  
														).show(); 
													}
												}
											}
										});
							}
							break;
						case 1:
							System.out.println("isOpen--->"+isOpen);
							if(isOpen.equals("no")){
								new AlertDialog.Builder(context)  
									.setTitle("温馨提示")
									.setMessage("尊敬的用户你目前不是<"+context.getResources().getString(R.string.m_service_id)+">"+"用户，请你订购业务后，再进去专区免费下载歌曲")
									.setPositiveButton("确认", null) 
									.show();  
							}else{
								System.out.println(musicInfo.get(position).getSongName()+musicInfo.get(position).getMusicId());
								// The ring download is queried by music id, in the same steps as the
								// full-song case.
								CPManagerInterface.queryCPVibrateRingDownloadUrl(context, context.getResources().getString(R.string.m_service_id), musicInfo.get(position).getMusicId(), "0", 
										new CMMusicCallback<OrderResult>() {

											@Override
											public void operationResult(OrderResult arg0) {
												// Same rules as the full-song callback: a null
												// result is ignored, a URL starts a download, and
												// otherwise only a non-empty message is shown.
												if (arg0 != null) {
													System.out.println("arg0--->"+arg0);
													if(arg0.getDownUrl() != null && !arg0.getDownUrl().equals("")){
														dlUrl = arg0.getDownUrl();
														System.out.println("dlUrl--->"+dlUrl);
														DownloadAsyncTask task = new DownloadAsyncTask(context, "mp3");
														task.execute(dlUrl);
													}else if(arg0.getResMsg() != null && !arg0.getResMsg().equals("")){
														new AlertDialog.Builder(context)  
														.setTitle("温馨提示")
														.setMessage(arg0.getResMsg())
														.setPositiveButton("确认", null  
														).show(); 
													}
												}
											}
										});
							}
							break;
						}
					}
				});
				dialog.create();
				dialog.show();
			}
		});
		// Hidden on every bind, so every row shows only the download action.
		holder.dinggou.setVisibility(View.GONE);
		holder.songName.setText(musicInfo.get(position).getSongName());
		holder.singerName.setText(musicInfo.get(position).getSingerName());
		holder.songName.setSelected(true);
		holder.singerName.setSelected(true);
		mImageLoader.displayImage(musicInfo.get(position).getAlbumPicDir(),
				holder.img);
		return convertView;
	}

	private class ViewHolder {
		TextView songName;
		TextView singerName;
		Button dinggou;
		ImageView download, shiting, img;
	}

	public List<MusicInfo> getMusicInfo() {
		return musicInfo;
	}

	/**
	 * Only swaps the reference; callers must call notifyDataSetChanged. Rows already on screen
	 * read the new list at tap time, so a position refers to the entry now at that index.
	 */
	public void setMusicInfo(List<MusicInfo> musicInfo) {
		this.musicInfo = musicInfo;
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the adapter, and
	 * messages are handled on that thread. handleMessage ignores msg and acts only on the result
	 * field: a non-empty download URL starts an mp3 download, and a null result or a missing URL
	 * shows the subscribe prompt.
	 */
	Handler handler = new Handler(){ 
		
		@Override
		public void handleMessage(Message msg) {
				if(result != null){
					System.out.println("result--->"+String.valueOf(result));
					if(result.getDownUrl() != null && !result.getDownUrl().equals("")){
						DownloadAsyncTask task = new DownloadAsyncTask(context, "mp3");
						task.execute(result.getDownUrl());
					}else{
						new AlertDialog.Builder(context)  
						.setTitle("温馨提示")
						.setMessage("尊敬的用户你目前不是<"+context.getResources().getString(R.string.m_service_id)+">"+"用户，请你订购业务后，再进去专区免费下载歌曲")
						.setPositiveButton("确认", null  
						).show();  
					}
				}else{
					new AlertDialog.Builder(context)  
					.setTitle("温馨提示")
					.setMessage("尊敬的用户你目前不是<"+context.getResources().getString(R.string.m_service_id)+">"+"用户，请你订购业务后，再进去专区免费下载歌曲")
					.setPositiveButton("确认", null  
					).show();  
				}
			}
		}; 
}
