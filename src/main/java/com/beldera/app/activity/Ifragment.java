/*
 * Shows the signed-in user's avatar and name, fetches the full profile from the server and caches
 * it in LocalUserInfo. onCreateView starts that request, inflates the layout and fills the views
 * from whatever is already cached. When the response arrives, its fields are written into
 * LocalUserInfo, and an UPDATE_INFO message makes the handler redraw the avatar and name from the
 * cache. The field v and the views are shared by the lifecycle methods and the callbacks. A
 * one-time guide image and a version label are toggled from SharedPreferences.
 */
package com.beldera.app.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.utils.LoadUserAvatar;
import com.beldera.app.utils.LocalUserInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import net.sf.json.JSONObject;

import org.apache.http.Header;

/**
 * 个人信息界面
 */
public class Ifragment extends Fragment {
	/**
	 * Message code that the network callback posts so the handler reloads the header from the
	 * cache.
	 */
	private static final int UPDATE_INFO=100;
	private TextView version_number;
	String tag = "Ifragment";
	private LoadUserAvatar avatarLoader;
	String portrait;
	SharedPreferences preferences;
	//定义控件，头像和昵称
	private ImageView iv_avator;
	private TextView tv_name;
	public View v;
	/**
	 * Reads from LocalUserInfo, not from the response, so it shows exactly what loaduserinfo just
	 * stored.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {			
			switch (msg.what) {
			case UPDATE_INFO:
				portrait = LocalUserInfo.getInstance(v.getContext())
						.getUserInfo("avatar");
				showUserAvatar(iv_avator, portrait);
				String name = LocalUserInfo.getInstance(v.getContext())
						.getUserInfo("name");
				tv_name.setText(name);
				break;
			default:
				break;
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		loaduserinfo(v);
		
		v = inflater.inflate(R.layout.fragment_i, container, false);		
		// The guide flag is stored in first_pref under if_guide and stays true until the user taps
		// the guide image, so the image appears on every visit until then.
		preferences = v.getContext().getSharedPreferences("first_pref",
				 Context.MODE_PRIVATE);
		// 取得相应的值，如果没有该值，说明还未写入，用true作为默认值	 
		isFirstIn = preferences.getBoolean("if_guide", true);
		Log.e(tag,isFirstIn+"");
		iv_avator = (ImageView) v.findViewById(R.id.image_head);
		tv_name = (TextView) v.findViewById(R.id.name);
		version_number=(TextView)v.findViewById(R.id.version_number);
		guideImageView = (ImageView) v.findViewById(R.id.guide_image);
		if (isFirstIn) {
			guideImageView.setVisibility(View.VISIBLE);
			guideImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					guideImageView.setVisibility(View.GONE);
					// 存入数据
		    		SharedPreferences.Editor editor = preferences.edit();
					// 存入boolean类型的数据
					editor.putBoolean("if_guide", false);
					// 提交当前数据
					editor.commit();
				}
			});
		}else{
			guideImageView.setVisibility(View.GONE);
		}		
		
	// Avatars are cached under a beldera folder on external storage.
	avatarLoader = new LoadUserAvatar(getActivity(),Environment.getExternalStorageDirectory()+"/beldera/");

		portrait = LocalUserInfo.getInstance(v.getContext())
				.getUserInfo("avatar");
		showUserAvatar(iv_avator, portrait);
		
		String name = LocalUserInfo.getInstance(v.getContext())
				.getUserInfo("name");
		tv_name.setText(name);
		return v;
	}
	/**
	 * Posts the user id as usrid. Unless the server answers "0", it copies 21 profile fields into
	 * LocalUserInfo and renames some keys on the way: for example, the server's Status is stored
	 * as Degree and Chinesezodiac as Animal. Failures are ignored, so previously cached values
	 * stay as they are.
	 */
	public void loaduserinfo(View view){
		// 直接request一个String类型的数据
				AsyncHttpClient client = new AsyncHttpClient();
				String url = Constant.SERVER + "/beldera/servlet/Loaduserinfo";
				RequestParams params = new RequestParams();
				params.put("usrid", DemoApplication.getInstance().getUserName());
				params.setContentEncoding("UTF-8");
				client.post(url, params,
						new TextHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode, Header[] headers,
									String responseString) {
								if (!responseString.equals("0")) {
									JSONObject object = JSONObject
											.fromObject(responseString);
		LocalUserInfo.getInstance(v.getContext()).setUserInfo("name", object.getString("Name"));
 LocalUserInfo.getInstance(v.getContext()).setUserInfo("avatar", object.getString("Avatar"));
 LocalUserInfo.getInstance(v.getContext()).setUserInfo("Age", object.getString("Age"));
 LocalUserInfo.getInstance(v.getContext()).setUserInfo("Horoscopes", object.getString("Horoscope"));
 LocalUserInfo.getInstance(v.getContext()).setUserInfo("Animal", object.getString("Chinesezodiac"));
 LocalUserInfo.getInstance(v.getContext()).setUserInfo("Birthday", object.getString("Birthday"));
 LocalUserInfo.getInstance(v.getContext()).setUserInfo("Height", object.getString("Height"));
 LocalUserInfo.getInstance(v.getContext()).setUserInfo("Weight", object.getString("Weight"));
 LocalUserInfo.getInstance(v.getContext()).setUserInfo("Degree", object.getString("Status"));
 LocalUserInfo.getInstance(v.getContext()).setUserInfo("Emotion", object.getString("Emotionalstate"));
 LocalUserInfo.getInstance(v.getContext()).setUserInfo("HomeProviceName", object.getString("HometownP"));
 LocalUserInfo.getInstance(v.getContext()).setUserInfo("HomeCityName", object.getString("HometownC"));
 LocalUserInfo.getInstance(v.getContext()).setUserInfo("HomeAreaName", object.getString("HometownA"));
 LocalUserInfo.getInstance(v.getContext()).setUserInfo("LocalProviceName", object.getString("LocationP"));
 LocalUserInfo.getInstance(v.getContext()).setUserInfo("LocalCityName", object.getString("LocationC"));
 LocalUserInfo.getInstance(v.getContext()).setUserInfo("LocalAreaName", object.getString("LocationA"));
 LocalUserInfo.getInstance(v.getContext()).setUserInfo("School", object.getString("Univs"));
 LocalUserInfo.getInstance(v.getContext()).setUserInfo("Sex", object.getString("Sex"));
 LocalUserInfo.getInstance(v.getContext()).setUserInfo("Department", object.getString("Academic"));
 LocalUserInfo.getInstance(v.getContext()).setUserInfo("Studentyear", object.getString("Year"));
 LocalUserInfo.getInstance(v.getContext()).setUserInfo("Tel", object.getString("Tel"));
									// Posted only after every field is stored, so the handler
									// never shows a half-written profile.
									mHandler.sendEmptyMessage(UPDATE_INFO);
									
									object.clear();		
								}
									
							}
							@Override
							public void onFailure(int statusCode, Header[] headers,
									String responseString, Throwable throwable) {
								
							}
						});
	}

	
	private boolean isFirstIn;//是否第一次进入
	private ImageView guideImageView;//引导图片
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false))
			return;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both flags come from MainActivity, so this fragment must be hosted there. A conflict
		// takes priority, and account removal is saved only when there is no conflict.
		if(((MainActivity)getActivity()).isConflict){
			outState.putBoolean("isConflict", true);
		}else if(((MainActivity)getActivity()).getCurrentAccountRemoved()){
			outState.putBoolean("account_removed", true);
		}
	}
	
	
	
	/**
	 * Builds the avatar URL from the server's upload folder, tags the view with it, and loads
	 * nothing for a null or empty avatar name. The loader may return a bitmap at once; when it
	 * returns null, the callback applies the bitmap later.
	 */
	private void showUserAvatar(ImageView iamgeView, String avatar) {
		final String url_avatar = Constant.SERVER + "/beldera/upload/"
				+ avatar;
		iamgeView.setTag(url_avatar);
		if (avatar != null && !avatar.equals("")) {
			final Bitmap bitmap = avatarLoader.loadImage(iamgeView, url_avatar,
					new LoadUserAvatar.ImageDownloadedCallBack() {						
						@Override
						public void onImageDownloaded(ImageView imageView,
								Bitmap bitmap) {
							// Reference comparison: the bitmap is applied only while the view's
							// tag is still this same URL string object, so a view re-tagged by a
							// newer call ignores the older download.
							if (imageView.getTag() == url_avatar) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
			if (bitmap != null) {
				iamgeView.setImageBitmap(bitmap);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the cache on every resume, so any value written to LocalUserInfo since the view
		// was created is shown without a new request.
		portrait = LocalUserInfo.getInstance(v.getContext())
				.getUserInfo("avatar");
		showUserAvatar(iv_avator, portrait);
		String name = LocalUserInfo.getInstance(v.getContext())
				.getUserInfo("name");
		tv_name.setText(name);
	}
	@Override
	public void onStart() {
		super.onStart();
		SharedPreferences version_preference=v.getContext().getSharedPreferences("version", v.getContext().MODE_PRIVATE);
		// Only a stored version of exactly 1 shows the label. A missing key reads as 0 and hides
		// it, and because INVISIBLE is used the label keeps its layout space.
		int  version= version_preference.getInt("version", 0);
		if(version==1){
			version_number.setVisibility(View.VISIBLE);
		}else{
			version_number.setVisibility(View.INVISIBLE);
		}
		
	}
}
