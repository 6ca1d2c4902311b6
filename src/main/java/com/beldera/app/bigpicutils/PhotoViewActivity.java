/*
 * Shows one uploaded picture full screen. The file name arrives as the "photo_uri" extra and is
 * turned into a server upload URL. It loads through LoadUserAvatar while a progress bar shows
 * until the bitmap is ready.
 */
package com.beldera.app.bigpicutils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.beldera.app.Constant;
import com.beldera.app.R;
import com.beldera.app.utils.LoadUserAvatar;

public class PhotoViewActivity extends Activity{
	public static final String TAG = "PhotoViewActivity";
	// 图片
	private PhotoImageView photoView = null;
	// 加载动画
	private ProgressBar load = null;

	private LoadUserAvatar mDownload;
	// 图片的uri
	private String imageUri = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagephoto_view);
		mDownload = new LoadUserAvatar(PhotoViewActivity.this,
				Environment.getExternalStorageDirectory()+"/beldera/");
		init();
	}

	private void init() {
		load = findViewById(R.id.load);
		photoView = findViewById(R.id.photo_view);
		// A bare file name under the upload folder, as Mapinfoadapter passes it. A missing or
		// empty extra loads nothing and leaves the progress bar showing.
		imageUri = getIntent().getStringExtra("photo_uri");
		showUserAvatar(photoView,imageUri);
	}
	// 加载图片地址
	private void showUserAvatar(ImageView iamgeView, String avatar) {
		final String url_avatar = Constant.SERVER + "/beldera/upload/" + avatar;
		iamgeView.setTag(url_avatar);
		if (avatar != null && !avatar.equals("")) {
			Bitmap bitmap = mDownload.loadImage(iamgeView, url_avatar,
					new LoadUserAvatar.ImageDownloadedCallBack() {
						@Override
						public void onImageDownloaded(ImageView imageView,
								Bitmap bitmap) {
							// The progress bar hides when a download finishes, even if the tag no
							// longer matches.
							load.setVisibility(View.GONE);
							if (imageView.getTag() == url_avatar) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
			// A bitmap returned straight away is shown without waiting for the callback, so the
			// progress bar is hidden here.
			if (bitmap != null) {
				if(load.getVisibility() == View.VISIBLE) {
					load.setVisibility(View.GONE);
				}
				iamgeView.setImageBitmap(bitmap);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
