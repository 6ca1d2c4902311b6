/*
 * Fills list rows with related messages: each shows the sender's avatar, name, text and time, plus
 * a preview of the referenced map post. The preview comes from the local database via Mapinfodao,
 * looked up again on every getView. Images load through LoadUserAvatar with the view tag checks
 * used elsewhere. Tapping the avatar opens Avator_activity, and tapping the preview opens
 * MapPublishDetails when the post exists locally.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldera.app.Constant;
import com.beldera.app.R;
import com.beldera.app.activity.Avator_activity;
import com.beldera.app.activity.Avator_usrID;
import com.beldera.app.db.Mapinfodao;
import com.beldera.app.domain.Mapinfo;
import com.beldera.app.domain.Maprelate;
import com.beldera.app.findmap.MapPublishDetails;
import com.beldera.app.utils.LoadUserAvatar;
import com.beldera.app.widget.photoview.CircleImageView;

public class RelateAdapter extends ArrayAdapter<Maprelate> {
	private int mResourceId;
	private LoadUserAvatar avatarLoader;// 加载头像的地址
	private Context mcontext;
	private Mapinfodao mdao;
	public RelateAdapter(Context context, int resource) {
		super(context, resource);
		mResourceId = resource;
		mcontext = context;
		// One DAO per adapter, queried once for each row drawn.
		mdao = new Mapinfodao(context);
		avatarLoader = new LoadUserAvatar(context,
				Environment.getExternalStorageDirectory() + "/beldera/");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mcontext);
			convertView = inflater.inflate(mResourceId, null);
		}
		LinearLayout showmap = convertView.findViewById(R.id.showmap);
		CircleImageView head = convertView.findViewById(R.id.head);
		TextView name = convertView.findViewById(R.id.name);
		TextView time = convertView.findViewById(R.id.time);
		TextView message = convertView.findViewById(R.id.message);
		final ImageView mappic = convertView.findViewById(R.id.mappic);
		TextView mapusername = convertView.findViewById(R.id.mapusername);
		TextView mapmessage = convertView.findViewById(R.id.mapmessage);
		final Maprelate maprelate = getItem(position);
		// 头像
		showUserAvatar(head, maprelate.getUseravatar());
		// 用户名
		name.setText(maprelate.getUsername());
		// 内容
		message.setText(maprelate.getMessage());
		// 时间
		time.setText(maprelate.getTime());
		// The referenced post is looked up locally on each getView; if absent, the preview fields
		// are emptied so a recycled row shows nothing of its last post.
		final Mapinfo mapinfo = mdao.getsingleMapinfo(maprelate.getMapinfoid());
		if (mapinfo != null) {
			// A post with no picture shows its poster's avatar in the preview image instead.
			if(mapinfo.getMappic().equals("")) {
				showUserAvatar(mappic, mapinfo.getUseravatar());
			}
		    else {
		    	showUserAvatar(mappic, mapinfo.getMappic());
		    }
			mapusername.setText(mapinfo.getUsername()+":");
			mapmessage.setText(mapinfo.getMapmessage());
		}
		else {
			// A null tag makes any pending download for this view fail the identity check in
			// showUserAvatar.
			mappic.setTag(null);
			mappic.setImageBitmap(null);
			mapusername.setText("");
			mapmessage.setText("");
		}
		head.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// The id is stored in the static field before the activity starts.
				Avator_usrID.usrid = maprelate.getUserid();	
				Log.e("relateadapter", maprelate.getUserid());
				mcontext.startActivity(new Intent(mcontext, Avator_activity.class));
			}
		});
		showmap.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// 本地没有对应的地图信息时不跳转
				if (mapinfo == null) {
					return;
				}
				Intent intent = new Intent(mcontext, MapPublishDetails.class);
				intent.putExtra("mapinfoid", mapinfo.getMapinfoid());
				mcontext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Sets the tag to the exact URL String first. A bitmap returned at once is shown straight
	 * away, and a later callback draws only while that same object is still the tag. A null or
	 * empty name loads nothing and leaves the old image.
	 */
	private void showUserAvatar(ImageView iamgeView, String avatar) {
		final String url_avatar = Constant.SERVER + "/beldera/upload/" + avatar;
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
			if (bitmap != null) {
				iamgeView.setImageBitmap(bitmap);
			}
			Log.e("avator_activity",
					"我在函数showUserAvatar里，我进入了头像变量为非空的函数");
		}
	}
}
