/*
 * Binds MusicInfo items to list rows in the same way, except that one download icon opens a
 * two-choice dialog: index 0 queries a full-song URL and index 1 a vibrate-ring URL. Both choices
 * are gated on isOpen being "no". Both send the service id from string resources and name the
 * service from resources in their notice text. The callbacks hand a non-empty URL to
 * DownloadAsyncTask as an "mp3" download, or else show the server's message. Album art from each
 * item's album path is set on the img view or replaced by a default drawable, although that view
 * is hidden on every bind.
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

public class RecommInfoAdapter15 extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	private List<MusicInfo> musicInfo;
	private DownloadResult result;
	private String dlUrl = null;
	/**
	 * displayImage needs this singleton to have been initialised with a configuration before the
	 * first row with an album path is bound.
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private String isOpen;
	/**
	 * The array order fixes the index the dialog passes back: 0 is full song and 1 is vibrate
	 * ring, so reordering it means swapping the switch cases.
	 */
	private CharSequence[] item2 = {"全曲下载","振铃下载"};
	
	public RecommInfoAdapter15(Context context, List<MusicInfo> musicInfo,String isOpen){
		this.context = context;
		this.musicInfo = musicInfo;
		this.isOpen = isOpen;
		this.inflater = LayoutInflater.from(context);
	}
	public int getCount() {
		return musicInfo.size();
	}

	public Object getItem(int position) {
		return musicInfo.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.music_info_item, null);
			holder.songName = (TextView) convertView.findViewById(R.id.songName);
			holder.singerName = (TextView) convertView.findViewById(R.id.singerName);
			holder.dinggou = (Button) convertView.findViewById(R.id.dinggou);
			holder.download = (ImageView)convertView.findViewById(R.id.download);
			holder.shiting = (ImageView) convertView.findViewById(R.id.shiting);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Both views are hidden on every bind, so a recycled row never shows them and only the
		// download icon takes clicks.
		holder.shiting.setVisibility(View.GONE);
		holder.img.setVisibility(View.GONE);
		holder.download.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				// setItems dismisses the dialog on a tap and passes the tapped index as which.
				dialog.setItems(item2, new android.content.DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						switch (which) {
						case 0:
							//全曲下载
							if(isOpen.equals("no")){
								//未开通
								AlertDialog.Builder builder = new AlertDialog.Builder(context)
									.setTitle("温馨提示")
									.setMessage("尊敬的用户你目前不是<"+context.getResources().getString(R.string.m_service_name)+">用户，请你订购业务后，再进去专区免费下载歌曲").setPositiveButton("确认", null);
								builder.show();
							}else{
								// A non-empty download URL starts an mp3 download. Otherwise a
								// non-empty response message is shown. A null result does nothing.
								CPManagerInterface.queryCPFullSongDownloadUrl(context , 
										context.getResources().getString(R.string.m_service_id) , musicInfo.get(position).getSingerId(),"0", new CMMusicCallback<OrderResult>(){
										
										@Override
										public void operationResult(OrderResult orderResult) {
											
											if(orderResult != null ){
												System.out.println("result--->"+orderResult);
												// An empty URL counts as missing and falls through
												// to the message check; if both are empty or null,
												// the tap ends silently.
												if(orderResult.getDownUrl() != null && !orderResult.getDownUrl().equals("")){
													dlUrl = orderResult.getDownUrl();
													System.out.println("dlUrl--->"+dlUrl);
													DownloadAsyncTask task = new DownloadAsyncTask(context , "mp3");
													task.execute(dlUrl);
												}else if(orderResult.getResMsg() != null && !orderResult.getResMsg().equals("")){
													AlertDialog.Builder builder = new AlertDialog.Builder(context)
														.setTitle("温馨提示")
														.setMessage(orderResult.getResMsg()).setPositiveButton("确认", null);
													builder.show();
												}
											}
										}
								});
							}
							break;
						case 1:
							//振铃下载
							System.out.println("isOpen--->"+isOpen);
							// Same gating as case 0; the notice text is built from the
							// service-name resource at tap time.
							if(isOpen.equals("no")){
								//未开通
								AlertDialog.Builder builder = new AlertDialog.Builder(context)
								.setTitle("温馨提示")
								.setMessage("尊敬的用户你目前不是<"+context.getResources().getString(R.string.m_service_name)+">用户，请你订购业务后，再进去专区免费下载歌曲").setPositiveButton("确认", null);
								builder.show();
							}else{
								System.out.println(musicInfo.get(position).getSongName()+musicInfo.get(position).getMusicId());
								// This query sends the item's music id, while case 0 sends the
								// singer id; both pass "0" as the last argument.
								CPManagerInterface.queryCPVibrateRingDownloadUrl(context , 
										context.getResources().getString(R.string.m_service_id) , musicInfo.get(position).getMusicId(),"0", new CMMusicCallback<OrderResult>(){
										
										@Override
										public void operationResult(OrderResult orderResult) {
											if(orderResult != null){
												System.out.println("arg0--->"+orderResult);
												if(orderResult.getDownUrl() != null && !orderResult.getDownUrl().equals("")){
													dlUrl = orderResult.getDownUrl();
													System.out.println("dlUrl--->"+dlUrl);
													DownloadAsyncTask task = new DownloadAsyncTask(context , "mp3");
													task.execute(dlUrl);
												}else if(orderResult.getResMsg() != null && !orderResult.getResMsg().equals("")){
													AlertDialog.Builder builder = new AlertDialog.Builder(context)
														.setTitle("温馨提示")
														.setMessage(orderResult.getResMsg()).setPositiveButton("确认", null);
													builder.show();
												}
											}
										}
								});
							}
							break;
						// item2 has only two entries, so this branch runs only if more choices are
						// added without new cases.
						default:
							break;
						}
					}});
				dialog.create();
				dialog.show();
				
			}
		});
		// The order button is hidden on every bind, so it stays hidden on recycled rows as well.
		holder.dinggou.setVisibility(View.GONE);
		holder.songName.setText(musicInfo.get(position).getSongName());
		holder.singerName.setText(musicInfo.get(position).getSingerName());
		holder.songName.setSelected(true);
		holder.singerName.setSelected(true);
		// "".equals is null-safe, so a null path does not throw in the first test and is caught by
		// the second. Example: a null path gives false then true, so the default drawable is used.
		if("".equals(musicInfo.get(position).getAlbumPicDir()) || musicInfo.get(position).getAlbumPicDir() == null){
			holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.mdefault));
		}else{
			// The loader fetches and sets the image asynchronously into this row's img view.
			this.mImageLoader.displayImage(musicInfo.get(position).getAlbumPicDir(), holder.img);
		}
		return convertView;
	}
	/**
	 * Created on the constructing thread's Looper, it checks only the result field: a non-empty
	 * URL starts an "mp3" download, while an empty URL or a null result shows the notice built
	 * from the service-name resource.
	 */
	Handler handler = new Handler(){
			public void handleMessage(Message msg){
				if(result != null){
					System.out.println("result--->"+String.valueOf(result));
					if(result.getDownUrl() != null && !result.getDownUrl().equals("")){
						DownloadAsyncTask task = new DownloadAsyncTask(context , "mp3");
						task.execute(result.getDownUrl());
					}else{
						AlertDialog.Builder builder = new AlertDialog.Builder(context)
							.setTitle("温馨提示")
							.setMessage("尊敬的用户你目前不是<"+context.getResources().getString(R.string.m_service_name)+">用户，请你订购业务后，再进去专区免费下载歌曲").setPositiveButton("确认", null);
						builder.show();
					}
				}else{
						AlertDialog.Builder builder = new AlertDialog.Builder(context)
							.setTitle("温馨提示")
							.setMessage("尊敬的用户你目前不是<"+context.getResources().getString(R.string.m_service_name)+">用户，请你订购业务后，再进去专区免费下载歌曲").setPositiveButton("确认", null);
					builder.show();
				}

			}
	};
	/**
	 * Caches the row's child views, including img, so lookups happen once per inflated row.
	 */
	private class ViewHolder{
		TextView songName, singerName;
		Button dinggou;
		ImageView download, shiting, img;
	}

	public List<MusicInfo> getMusicInfo() {
		return musicInfo;
	}
	/**
	 * Swaps the backing list without notifying the list view; existing listeners then read the new
	 * list at their captured positions.
	 */
	public void setMusicInfo(List<MusicInfo> musicInfo) {
		this.musicInfo = musicInfo;
	}
}
