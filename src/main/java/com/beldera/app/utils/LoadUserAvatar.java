/*
 * Looks up avatar bitmaps in three places in turn: a static in-memory map keyed by URL, a file in
 * localDir named after the URL's last path segment, and finally an HTTP download on a three-thread
 * pool. A hit in either cache returns the bitmap at once. A miss returns null, and after a
 * successful download the bitmap is passed to the callback on the main thread.
 */
package com.beldera.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 头像加载:内存缓存,本地文件缓存,再从服务器下载
 */
public class LoadUserAvatar {
	/**
	 * Because these are static, every instance shares one cache and one thread pool.
	 */
	private static Map<String, Bitmap> imageCache = new HashMap<String, Bitmap>();
	private static ExecutorService executorService = Executors.newFixedThreadPool(3);
	private String localDir;
	private Handler handler = new Handler(Looper.getMainLooper());

	public LoadUserAvatar(Context context, String localDir) {
		this.localDir = localDir;
		// The directory is created up front so that download can open its target file inside it.
		new File(localDir).mkdirs();
	}

	/**
	 * 有缓存时直接返回,否则返回null,下载完成后在主线程回调
	 */
	public Bitmap loadImage(final ImageView imageView, final String url,
			final ImageDownloadedCallBack imageDownloadedCallBack) {
		Bitmap bitmap = imageCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		final File file = new File(localDir, url.substring(url.lastIndexOf("/") + 1));
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getPath());
			// A file that fails to decode is not returned; the code falls through to a new
			// download, which overwrites that file.
			if (bitmap != null) {
				imageCache.put(url, bitmap);
				return bitmap;
			}
		}
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url, file);
				if (bitmap != null && imageDownloadedCallBack != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageDownloadedCallBack.onImageDownloaded(imageView, bitmap);
						}
					});
				}
			}
		});
		return null;
	}

	private Bitmap download(String url, File file) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200 returns null, and in that case no callback is made.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null) {
				imageCache.put(url, bitmap);
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public interface ImageDownloadedCallBack {
		void onImageDownloaded(ImageView imageView, Bitmap bitmap);
	}
}
