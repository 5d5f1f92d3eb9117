/*
 * Fetches one HTTP address into AppContext.APP_DIR on a background thread. onPreExecute shows a
 * horizontal dialog that runs from 0 to 100. doInBackground streams the body to a file and
 * publishes percentages, which onProgressUpdate passes to the dialog. onPostExecute closes the
 * dialog and reports the saved path or a failure through InfoMessage. The dialog field is shared
 * by the three main-thread callbacks, so onPreExecute must have run before the others touch it.
 */
package com.norsavel.auctionlite.sing;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.example.finaldesign.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an address into AppContext.APP_DIR, showing the percentage, then says where the file
 * was saved or that the download failed.
 */
public class DownloadAsyncTask extends AsyncTask<String, Integer, String> {
	private Context context;
	private String type;
	private ProgressDialog dialog;

	/**
	 * @param type the file's extension, added to the name when it lacks it
	 */
	public DownloadAsyncTask(Context context, String type) {
		this.context = context;
		this.type = type;
	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("正在下载...");
		dialog.setMax(100);
		dialog.show();
	}

	/**
	 * @return the saved file's path, or null when the download failed
	 */
	@Override
	protected String doInBackground(String... params) {
		// The file name is the address's last path segment. With type mp3, a segment 1001_song
		// becomes 1001_song.mp3, while a segment already named 1001_song.mp3 is kept unchanged.
		String name = Uri.parse(params[0]).getLastPathSegment();
		if (!name.endsWith("." + type)) {
			name += "." + type;
		}
		File file = new File(AppContext.APP_DIR, name);
		try {
			// The directory is made before the connection opens, so FileOutputStream has somewhere
			// to create the file; an existing directory is left as it is.
			new File(AppContext.APP_DIR).mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
			// Any status but 200 becomes an IOException, so it takes the same path as a network
			// failure: log the error, delete the file and return null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			int length = connection.getContentLength();
			try (InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				long done = 0;
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					done += n;
					// Progress is published only when the server sent a length. With length 4000
					// and 1000 bytes done, 1000*100/4000 gives 25. done is a long, so the product
					// does not overflow int on large files.
					if (length > 0) {
						publishProgress((int) (done * 100 / length));
					}
				}
			}
			return file.getPath();
		} catch (IOException e) {
			Log.e("DownloadAsyncTask", params[0] + ": " + e);
			// Removes whatever was written before the failure, so no partial file is left under
			// the final name.
			file.delete();
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		dialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(String path) {
		dialog.dismiss();
		if (path != null) {
			InfoMessage.showMessage(context, "已保存到 " + path);
		} else {
			InfoMessage.showMessage(context, "下载失败");
		}
	}
}
