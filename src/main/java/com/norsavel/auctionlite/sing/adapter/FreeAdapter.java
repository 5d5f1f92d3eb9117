/*
 * List adapter that shows each MusicInfo as a row with song name, singer name and album image,
 * plus a download icon. The icon opens a two-choice dialog, full song or ring, and each choice
 * asks the music library for a download URL through a callback. A non-empty URL starts a
 * DownloadAsyncTask for an "mp3" file. Otherwise, the response message is shown in an alert when
 * it is non-empty. Rows are recycled through a ViewHolder kept in the view's tag, and the preview
 * and order controls are hidden on every row.
 */
package com.norsavel.auctionlite.sing.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.cmsc.cmmusic.common.FullSongManagerInterface;
import com.cmsc.cmmusic.common.VibrateRingManagerInterface;
import com.cmsc.cmmusic.common.data.DownloadResult;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.OrderResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FreeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The list comes from the caller; setMusicInfo swaps it and getMusicInfo exposes it, and the
	 * caller must notify the adapter after changing it.
	 */
	private List<MusicInfo> musicInfo;
	private DownloadResult result;
	private CharSequence[] item2 = { "全曲下载", "振铃下载" };
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	public FreeAdapter(Context context, List<MusicInfo> musicInfo) {
		super();
		this.context = context;
		this.musicInfo = musicInfo;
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
		// The row id is just its position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when no view can be reused; otherwise the holder cached in
		// the tag saves the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.music_info_item, null);
			holder.songName = (TextView) convertView
					.findViewById(R.id.songName);
			holder.singerName = (TextView) convertView
					.findViewById(R.id.singerName);
			holder.dinggou = (Button) convertView.findViewById(R.id.dinggou);
			holder.download = (ImageView) convertView
					.findViewById(R.id.download);
			holder.shiting = (ImageView) convertView.findViewById(R.id.shiting);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reused rows keep whatever they showed before, so the preview icon is hidden on every
		// bind, as the order button is below.
		holder.shiting.setVisibility(View.GONE);
		holder.download.setTag(Integer.valueOf(position));
		// A new listener is set on each bind, and the final position captured here points it at
		// the entry the row now shows.
		holder.download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setItems(item2, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:// 全曲下载
							// Requests the full-song download URL for this row's entry; the answer
							// arrives in operationResult.
							FullSongManagerInterface.getFullSongDownloadUrl(
									context, musicInfo.get(position)
											.getSingerId(),
									new CMMusicCallback<OrderResult>() {

										@Override
										public void operationResult(
												OrderResult arg0) {
											// A null result is ignored without telling the user.
											if (arg0 != null) {
												System.out.println("result--->"
														+ arg0);
												// A non-empty URL starts the download; an empty URL
												// with a message shows an alert; if both are empty,
												// nothing happens.
												if (arg0.getDownUrl() != null
														&& !arg0.getDownUrl()
																.equals("")) {
													DownloadAsyncTask task = new DownloadAsyncTask(
															context, "mp3");
													task.execute(arg0
															.getDownUrl());
												} else {
													if (arg0.getResMsg() != null
															&& !arg0.getResMsg()
																	.equals("")) {
														new AlertDialog.Builder(
																context)
																.setTitle(
																		"温馨提示")
																.setMessage(
																		arg0.getResMsg())
																.setPositiveButton(
																		"确认",
																		null)
																.show();
													}
												}

											}
										}
									});
							break;
						case 1:// 振铃下载
							System.out.println(musicInfo.get(position)
									.getSongName()
									+ musicInfo.get(position).getMusicId());
							// Requests the ring download URL by music id and treats the result the
							// same way as the full-song case.
							VibrateRingManagerInterface
									.queryVibrateRingDownloadUrl(context,
											musicInfo.get(position)
													.getMusicId(),
											new CMMusicCallback<OrderResult>() {

												@Override
												public void operationResult(
														OrderResult arg0) {
													if (arg0 != null) {
														System.out
																.println("arg0--->"
																		+ arg0);
														if (arg0.getDownUrl() != null
																&& !arg0.getDownUrl()
																		.equals("")) {
															DownloadAsyncTask task = new DownloadAsyncTask(
																	context,
																	"mp3");
															task.execute(arg0
																	.getDownUrl());
														} else {
															if (arg0.getResMsg() != null
																	&& !arg0.getResMsg()
																			.equals("")) {
																new AlertDialog.Builder(
																		context)
																		.setTitle(
																				"温馨提示")
																		.setMessage(
																				arg0.getResMsg())
																		.setPositiveButton(
																				"确认",
																				null)
																		.show();
															}
														}

													}
												}
											});
							break;
						default:
							break;
						}

					}
				});
				// The dialog built by create() is dropped; show() on the builder creates and shows
				// a second one.
				dialog.create();
				dialog.show();
			}
		});
		holder.dinggou.setVisibility(View.GONE);

		holder.songName.setText(musicInfo.get(position).getSongName());
		holder.singerName.setText(musicInfo.get(position).getSingerName());

		// A TextView needs to be selected for marquee scrolling to run.
		holder.songName.setSelected(true);
		holder.singerName.setSelected(true);
		// The image loads asynchronously from the album picture URL into this row's ImageView,
		// which is rebound whenever the row is reused.
		mImageLoader.displayImage(musicInfo.get(position).getAlbumPicDir(),
				holder.img);
		return convertView;
	}

	/**
	 * Caches one row's child views so getView can rebind a reused row without looking them up
	 * again.
	 */
	private class ViewHolder {
		TextView songName;
		TextView singerName;
		ImageView download;
		ImageView shiting;
		Button dinggou;
		ImageView img;
	}

	public List<MusicInfo> getMusicInfo() {
		return musicInfo;
	}

	public void setMusicInfo(List<MusicInfo> musicInfo) {
		this.musicInfo = musicInfo;
	}
}
