/*
 * Fills list rows with map posts: the poster's avatar, name, time, optional text and optional
 * picture, plus like and comment counts. Images come from the server upload folder through a
 * LoadUserAvatar loader that caches under the external storage folder. Each ImageView's tag keeps
 * late downloads off recycled rows. Likes are kept per user in SharedPreferences, toggled on
 * screen, then posted to the Zanoption servlet. Taps open MapPublishDetails, PhotoViewActivity or
 * Avator_activity.
 */
package com.beldera.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.activity.Avator_activity;
import com.beldera.app.activity.Avator_usrID;
import com.beldera.app.bigpicutils.PhotoViewActivity;
import com.beldera.app.domain.Mapinfo;
import com.beldera.app.findmap.MapPublishDetails;
import com.beldera.app.utils.LoadUserAvatar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class Mapinfoadapter extends ArrayAdapter<Mapinfo> {
	private int mResourceId;
	private LoadUserAvatar avatarLoader;//加载头像的地址
	private Context mcontext;
	public Mapinfoadapter(Context context, int resource) {
		super(context, resource);
		mResourceId = resource;
		mcontext = context;	
		avatarLoader = new LoadUserAvatar(context,
				Environment.getExternalStorageDirectory()+"/beldera/");
	}
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row views are recycled, so every field below is set on each call, and both visibility
		// branches are needed to undo an earlier row's state.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mcontext);
			convertView = inflater.inflate(mResourceId, null);		
		}
		final Mapinfo mapinfo = getItem(position);
		LinearLayout areaComment = convertView.findViewById(R.id.areaComment);//整个布局
	    final ImageView map_head = convertView.findViewById(R.id.useravatar);//头像
	    final TextView map_username = convertView.findViewById(R.id.map_username);//用户名
	    TextView map_time = convertView.findViewById(R.id.map_time);//发布时间
	    TextView map_content = convertView.findViewById(R.id.map_content);//发布内容
	    final ImageView map_pic = convertView.findViewById(R.id.map_pic);//发布图片
	    final TextView map_zannum = convertView.findViewById(R.id.map_zannum);//点赞数
	    final TextView map_commentnum = convertView.findViewById(R.id.map_commentnum);//评论数
	    // 加载图片加载地址
	    showUserAvatar(map_head,mapinfo.getUseravatar());
	    // 发布时间
	    map_time.setText(mapinfo.getPublishtime());
	    // 发布内容
	    map_content.setText(mapinfo.getMapmessage());
	    // Tests the text the view now holds, so a null message (shown as empty by TextView) is
	    // hidden too.
	    if(map_content.getText().length() == 0){//无内容文本
	    	map_content.setVisibility(View.GONE);
	    }
	    else {
	    	map_content.setVisibility(View.VISIBLE);
	    }
	    // 地图图片
	    if(mapinfo.getMappic().equals("")) {
	    	// An empty picture name hides the image; any other name loads from the same upload
	    	// path as avatars.
	    	map_pic.setVisibility(View.GONE);
	    }
	    else {
	    	 map_pic.setVisibility(View.VISIBLE);
	    	 showUserAvatar(map_pic,mapinfo.getMappic());
	    }
	    //点赞
	    final SharedPreferences preferences = mcontext.getSharedPreferences("zan"+DemoApplication.getInstance().getUserName(), Context.MODE_PRIVATE);
		// The preferences file is per logged-in user. A flag of 1, also the default for a post
		// never clicked, means not liked and 0 means liked. The tag keeps it as a string for the
		// click handler.
		int zanflag = preferences.getInt("zan"+mapinfo.getMapinfoid(), 1);//是否已经点赞
		if(zanflag == 1) {
			map_zannum.setTag("1");
		}
		else {
			map_zannum.setTag("0");
		}
		map_zannum.setText(mapinfo.getZan());
		// 评论
		map_commentnum.setText(mapinfo.getComment());
		// 用户名
		map_username.setText(mapinfo.getUsername());
		//点击查看大图
		map_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent();
				intent2.setClass(mcontext, PhotoViewActivity.class);
				intent2.putExtra("photo_uri", mapinfo.getMappic());
				mcontext.startActivity(intent2);
			}
		});
		//跳转到评论区
		areaComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mcontext, MapPublishDetails.class);
				intent.putExtra("mapinfoid", mapinfo.getMapinfoid());
				mcontext.startActivity(intent);
			}
		});
		//进入查看用户信息界面
		map_head.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// The poster's id is handed over through the static field Avator_usrID.usrid, not
				// an intent extra.
				mcontext.startActivity(new Intent(mcontext, Avator_activity.class));//进入用户信息界面
				Avator_usrID.usrid = mapinfo.getUserid();
			}			
		});
		//点赞
		map_zannum.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				// Tag "1" means not yet liked: a shown count of 5 becomes 6, and the tag and
				// stored flag become 0. A second click returns them to 5 and 1. The count is
				// parsed from the displayed text.
				if(map_zannum.getTag().equals("1")) {
					map_zannum.setText((Integer.parseInt(map_zannum.getText().toString())+1)+"");//加一
					map_zannum.setTag("0");
					SharedPreferences.Editor e = preferences.edit();
					e.putInt("zan"+mapinfo.getMapinfoid(), 0);//为0点赞，为1没点过赞
					e.commit();
				}
				else {
					map_zannum.setText((Integer.parseInt(map_zannum.getText().toString())-1)+"");//减一
					map_zannum.setTag("1");
					SharedPreferences.Editor e = preferences.edit();
					e.putInt("zan"+mapinfo.getMapinfoid(), 1);//为0点赞，为1没点过赞
					e.commit();
				}
				// Saving the count into the item keeps it when the row is redrawn. The same
				// request is sent for like and unlike, with the user name as userid.
				mapinfo.setZan(map_zannum.getText().toString());
				Zanoption(mapinfo.getMapinfoid(), DemoApplication.getInstance().getUserName());
			}
		});
		//评论
		map_commentnum.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mcontext, MapPublishDetails.class);
				intent.putExtra("mapinfoid", mapinfo.getMapinfoid());//传递回帖地图id
				mcontext.startActivity(intent);
			}
		});
		return convertView;
    }
    /**
     * Stores the exact URL String as the view's tag before loading. A bitmap returned at once is
     * shown directly. Otherwise the callback sets it only while the tag is still that same object,
     * so a recycled row drops an old download. A null or empty name loads nothing.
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
    /**
     * Posts the ids as UTF-8 form fields. Both handlers are empty, so the local count and flag
     * stay changed whatever the server replies.
     */
    public void Zanoption(String mapinfoid, String userid) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.SERVER + "/beldera/servlet/Zanoption";
		RequestParams params = new RequestParams();
		params.put("mapinfoid", mapinfoid);
		params.put("userid", userid);
		params.setContentEncoding("UTF-8");
		client.post(url, params, new TextHttpResponseHandler() {		
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
			}		
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			}
		});
	}
}
