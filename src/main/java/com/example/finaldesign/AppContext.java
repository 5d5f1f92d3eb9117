/*
 * Sets up process-wide services when the application starts. It first configures the shared
 * Universal Image Loader singleton, which must be initialised before any
 * `ImageLoader.displayImage` call. It then tries to load a native library, logging a failure
 * instead of stopping startup. Last, it prints the signing information that `GetPublicKey` returns
 * for this context.
 */
package com.example.finaldesign;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.GetPublicKey;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class AppContext extends Application {

	public static final String APP_NAME = "finaldesign";

	/**
	 * Built once when the class loads, from the external storage root, with a trailing separator
	 * so callers can append file names directly, e.g. "<external root>/finaldesign/".
	 */
	public static final String APP_DIR = Environment.getExternalStorageDirectory() + File.separator + APP_NAME + File.separator;
	@Override
	public void onCreate() {
		super.onCreate();

		initImageLoader(getApplicationContext());
		// A load failure (an UnsatisfiedLinkError when the library is missing) is logged, and
		// startup continues.
		try {
			System.loadLibrary("mg20pbase");
		} catch (Exception | UnsatisfiedLinkError e) {
			Log.e("mgpbase", e.toString());
		}
		System.out.println("PublicKey------------" + GetPublicKey.getSignInfo(getApplicationContext()));
	}

	/**
	 * Null placeholders mean nothing is shown while loading, for an empty URI or on failure.
	 * Memory cache is an LRU of 2 * 1024 * 1024 = 2 MiB, keeping one decoded size per URI. Disk
	 * cache is 20 MiB with MD5-named files. Loader threads run at priority NORM_PRIORITY - 2 = 3.
	 */
	public static void initImageLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(null).showImageForEmptyUri(null)
				.showImageOnFail(null).cacheInMemory(true).cacheOnDisc(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.discCacheSize(20 * 1024 * 1024)
				.defaultDisplayImageOptions(options)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

}
