/*
 * Binds a list of MusicInfo items to list rows that show the song and singer names and two
 * tappable icons. For each icon, an isOpen value of "no" only brings up a notice dialog. Any other
 * value asks CPManagerInterface for a full-song or vibrate-ring download URL for that row's item.
 * The callback then hands a non-empty URL to DownloadAsyncTask as an "mp3" download, or else shows
 * the server's message. The callbacks index musicInfo by the captured row position, so they read
 * whatever list the field holds when they run.
 */
package com.norsavel.auctionlite.sing.adapter;

import android.app.AlertDialog;
import android.content.Context;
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

import java.util.List;

public class RecommInfoAdapter14 extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Backs getCount, getItem and every click callback; setMusicInfo swaps it without notifying
	 * the list view, so the caller has to call notifyDataSetChanged itself.
	 */
	private List<MusicInfo> musicInfo;
	private DownloadResult result;
	/**
	 * Overwritten by each callback that receives a non-empty URL, so it holds only the latest URL
	 * from either query.
	 */
	private String dlUrl = null;
	/**
	 * Each click calls equals on it, so a null value throws a NullPointerException on tap rather
	 * than at construction.
	 */
	private String isOpen;
	
	public RecommInfoAdapter14(Context context, List<MusicInfo> musicInfo,String isOpen){
		this.context = context;
		this.musicInfo = musicInfo;
		this.isOpen =isOpen;
		this.inflater = LayoutInflater.from(context);
	}
	public int getCount() {
		return musicInfo.size();
	}

	public Object getItem(int position) {
		return musicInfo.get(position);
	}

	/**
	 * Ids are row positions, so the same song gets a different id after the list is reordered or
	 * replaced.
	 */
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row gets its ViewHolder
		// back from the tag, so every setting below has to be reapplied on each bind.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.music_info_item, null);
			holder.songName = (TextView) convertView.findViewById(R.id.songName);
			holder.singerName = (TextView) convertView.findViewById(R.id.singerName);
			holder.dinggou = (Button) convertView.findViewById(R.id.dinggou);
			holder.download = (ImageView)convertView.findViewById(R.id.download);
			holder.shiting = (ImageView) convertView.findViewById(R.id.shiting);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.shiting.setTag(position);
		holder.shiting.setContentDescription("全曲下载");
		// Each bind replaces the listener left from the row's previous position, and the final
		// position ties the callbacks to this row's index.
		holder.shiting.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Only the exact string "no" blocks the query; any other value, including "", goes
				// on to the request.
				if(isOpen.equals("no")){
					//未开通
					AlertDialog.Builder builder = new AlertDialog.Builder(context)
						.setTitle("温馨提示")
						.setMessage("尊敬的用户你目前不是\"海外风潮14元包\"用户，请你订购业务后，再进去专区免费下载歌曲").setPositiveButton("确认", null);
					builder.show();
				}else{
					// A non-empty download URL in the result starts an mp3 download. Otherwise a
					// non-empty response message is shown. A null result does nothing.
					CPManagerInterface.queryCPFullSongDownloadUrl(context , 
							"YOUR_CP_SERVICE_ID" , musicInfo.get(position).getSingerId(),"0", new CMMusicCallback<OrderResult>(){
							
							@Override
							public void operationResult(OrderResult orderResult) {
								
								if(orderResult != null ){
									System.out.println("result--->"+orderResult);
									// An empty URL counts as missing, so the message branch is
									// tried next; if both are null or empty, nothing is shown.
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
			}
			
		});
		
		holder.download.setContentDescription("振铃下载");
		// Same gating as the other icon, but this queries the vibrate-ring URL using the item's
		// music id, and its callback follows the same URL-then-message order.
		holder.download.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				System.out.println("isOpen--->"+isOpen);
				if(isOpen.equals("no")){
					//未开通
					AlertDialog.Builder builder = new AlertDialog.Builder(context)
					.setTitle("温馨提示")
					.setMessage("尊敬的用户你目前不是\"海外风潮14元包\"用户，请你订购业务后，再进去专区免费下载歌曲").setPositiveButton("确认", null);
					builder.show();
				}else{
					System.out.println(musicInfo.get(position).getSongName()+musicInfo.get(position).getMusicId());
					CPManagerInterface.queryCPVibrateRingDownloadUrl(context , 
							"YOUR_CP_SERVICE_ID" , musicInfo.get(position).getMusicId(),"0", new CMMusicCallback<OrderResult>(){
							
							@Override
							public void operationResult(OrderResult orderResult) {
								if(orderResult != null){
									System.out.println("arg0--->"+orderResult);
									if(orderResult.getDownUrl() != null && !orderResult.getDownUrl().equals("")){
										System.out.println("getDownUrl--->"+orderResult.getDownUrl());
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
			}
		});
		// The order button in the row layout is hidden on every bind, so recycled rows never show
		// it.
		holder.dinggou.setVisibility(View.GONE);
		holder.songName.setText(musicInfo.get(position).getSongName());
		holder.singerName.setText(musicInfo.get(position).getSingerName());
		
		// A TextView only runs marquee scrolling while selected, which matters when the layout
		// uses marquee ellipsizing for long names.
		holder.songName.setSelected(true);
		holder.singerName.setSelected(true);
		
		return convertView;
	}
	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
	 * the adapter. handleMessage ignores the message contents and acts only on the result field: a
	 * non-empty URL starts a download, and an empty URL or a null result shows the notice.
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
							.setMessage("尊敬的用户你目前不是\"海外风潮14元包\"用户，请你订购业务后，再进去专区免费下载歌曲").setPositiveButton("确认", null);
						builder.show();
					}
				}else{
						AlertDialog.Builder builder = new AlertDialog.Builder(context)
							.setTitle("温馨提示")
							.setMessage("尊敬的用户你目前不是\"海外风潮14元包\"用户，请你订购业务后，再进去专区免费下载歌曲").setPositiveButton("确认", null);
					builder.show();
				}

			}
	};
	/**
	 * Caches the row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	private class ViewHolder{
		TextView songName, singerName;
		Button dinggou;
		ImageView download, shiting;
	}

	public List<MusicInfo> getMusicInfo() {
		return musicInfo;
	}
	/**
	 * Later clicks on existing rows read the new list by their old positions.
	 */
	public void setMusicInfo(List<MusicInfo> musicInfo) {
		this.musicInfo = musicInfo;
	}
}
