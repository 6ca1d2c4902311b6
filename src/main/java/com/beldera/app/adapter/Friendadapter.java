/*
 * Renders each UserFeatures item as a row with name, age, sex icon, avatar, hometown and school,
 * and opens Avator_activity when the row is tapped. Avatars are loaded through LoadUserAvatar with
 * a cache folder named beldera under external storage.
 */
package com.beldera.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldera.app.Constant;
import com.beldera.app.R;
import com.beldera.app.activity.Avator_activity;
import com.beldera.app.activity.Avator_usrID;
import com.beldera.app.domain.UserFeatures;
import com.beldera.app.utils.LoadUserAvatar;

public class Friendadapter extends ArrayAdapter<UserFeatures> {

	private int mResourceId;

	private Context mcontext;
	private LoadUserAvatar avatarLoader;
	
	public Friendadapter(Context context, int resourceId) {
		super(context, resourceId);
		mResourceId = resourceId;
		mcontext = context;
		avatarLoader = new LoadUserAvatar(context, Environment.getExternalStorageDirectory()+"/beldera/");
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; all their fields are overwritten below, so no old
		// values remain.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mcontext);
			convertView = inflater.inflate(mResourceId, null);
		}
		final UserFeatures user = getItem(position);

		TextView nameText = (TextView) convertView.findViewById(R.id.friendname);
		TextView ageText = (TextView) convertView.findViewById(R.id.agename);
		ImageView seximg = (ImageView) convertView.findViewById(R.id.seximg);
		 ImageView avatar = (ImageView) convertView
                 .findViewById(R.id.headimg);
		 
		 TextView  hometownname = (TextView) convertView.findViewById(R.id.hometownname);
		 TextView  schoolname = (TextView) convertView.findViewById(R.id.schoolame);
		 
		nameText.setText(user.getName());
		ageText.setText(user.getBsft_age());
		
		// Any value other than the male literal, including an empty string, gets the women icon; a
		// null sex throws.
		if(user.getBsft_sex().equals("男"))
		{
           seximg.setImageResource(R.drawable.sex_man);
		}
		else {
			seximg.setImageResource(R.drawable.sex_women);
		}
		
		
		showUserAvatar(avatar, user.getPortrait());
		
		
		// A province of "-" means the user hid it, so a placeholder is shown; otherwise the text
		// is province, a space, then city.
		if(user.getBsft_hometown_p().equals("-"))
		{
			 hometownname.setText("保密");
		}
		else {
			hometownname.setText(user.getBsft_hometown_p()+ " " +user.getBsft_hometown_c());
		}
		
		
		if(user.getBsft_univs().equals("-"))
		{
			schoolname.setText("保密");
		}
		else {
			schoolname.setText(user.getBsft_univs());
		}
	
		 
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				mcontext.startActivity(new Intent(mcontext,
						Avator_activity.class));

				// The chosen user id is passed through the static Avator_usrID.usrid field, not
				// through the Intent.
				Avator_usrID.usrid =  user.getUserId();
			}

		});
		

		return convertView;

	}
	
	// 显示用户头像
		private void showUserAvatar(ImageView iamgeView, String avatar) {
			final String url_avatar = Constant.SERVER + "/app/upload/" + avatar;

			// The URL is stored as the view's tag so the download callback can check the view
			// still wants this image. The check uses ==, so it matches only this exact String
			// object; a recycled row gets a new tag object and the stale bitmap is dropped.
			iamgeView.setTag(url_avatar);

			if (avatar != null && !avatar.equals("")) {
				Bitmap bitmap = avatarLoader.loadImage(iamgeView, url_avatar,
						new LoadUserAvatar.ImageDownloadedCallBack() {

							@Override
							public void onImageDownloaded(ImageView imageView,
									Bitmap bitmap) {
								if (imageView.getTag() == url_avatar) {
									imageView.setImageBitmap(bitmap);
								}
							}

						});
				// A non-null return means the bitmap was already available and is shown at once;
				// otherwise the callback sets it later.
				if (bitmap != null) {
					iamgeView.setImageBitmap(bitmap);
				}
				Log.e("avator_activity", "我在函数showUserAvatar里，我进入了头像变量为非空的函数");
			}
		}


}
