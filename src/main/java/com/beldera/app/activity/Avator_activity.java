/*
 * Shows the profile of the user whose id sits in the static field Avator_usrID.usrid: avatar, sex
 * icon, nickname, hometown, current city, school, department and year. The data comes from one of
 * three places. For the signed-in user it comes from LocalUserInfo, and the chat button is hidden.
 * For a contact found in UserDao it comes from the stored fields, and the button opens a chat. For
 * anyone else it comes from an asynchronous UserfeatureUtils lookup, and the button becomes
 * "加为好友", which sends a contact request. Throughout, "-" marks an unset field. Tapping the avatar
 * opens PhotoViewActivity with whichever avatar path was set last.
 */
package com.beldera.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.bigpicutils.PhotoViewActivity;
import com.beldera.app.db.UserDao;
import com.beldera.app.domain.User;
import com.beldera.app.domain.UserFeatures;
import com.beldera.app.beldera.utils.UserfeatureUtils;
import com.beldera.app.utils.ContactSync;
import com.beldera.app.utils.LoadUserAvatar;
import com.beldera.app.utils.LocalUserInfo;

public class Avator_activity extends Activity {
	private ImageView iv_back;
	private TextView tv_back;

	private ImageView iv_avator;
	private TextView tv_nick;
	private TextView tv_city;
	private TextView tv_school;
	private TextView tv_department;
	private TextView tv_schoolyear;
	private TextView tv_hometown;
	private Button chat;
	private ImageView iv_sex;

	/**
	 * One listener for both back controls; it only finishes the screen.
	 */
	private BackClickListener backClickListener = new BackClickListener();
	private LoadUserAvatar avatarLoader;
	private UserFeatures uf;
	/**
	 * The avatar file name on the server, passed to the photo viewer; in the lookup branch it
	 * stays null until the callback runs.
	 */
	private String avatarpath;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_avator_info);

		// Downloaded avatars are stored under a beldera folder at the root of external storage.
		avatarLoader = new LoadUserAvatar(this, Environment.getExternalStorageDirectory()
				+ "/beldera/"); // 加载图片
		ini_info();
		// Created after ini_info has already started any lookup; the lookup callback replaces it.
		uf = new UserFeatures();
	}

	public void ini_info() {
		iv_back = ((ImageView) findViewById(R.id.arrow_left));
		iv_avator = (ImageView)findViewById(R.id.iv_avator);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_nick = (TextView) findViewById(R.id.tv_nick);
		tv_hometown = (TextView) findViewById(R.id.tv_hometown);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_school = (TextView) findViewById(R.id.tv_school);
		tv_department = (TextView) findViewById(R.id.tv_department);
		tv_schoolyear = (TextView) findViewById(R.id.tv_schoolyear);
		chat = (Button) findViewById(R.id.Button_chat);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);

		UserDao udao = new UserDao(this);
		// The signed-in user's own profile, found by comparing the id with the current user name.
		if(Avator_usrID.usrid.equals(DemoApplication.getInstance().getUserName())){

			Log.e("avator_activity--sex", LocalUserInfo.getInstance(this).getUserInfo("Sex"));
			// A stored sex of "1" or "男" shows the male icon; any other value shows the female
			// icon.
			if(LocalUserInfo.getInstance(this).getUserInfo("Sex").equals("1") || LocalUserInfo.getInstance(this).getUserInfo("Sex").equals("男") )
			{
				iv_sex.setImageResource(R.drawable.sex_man);
			}else iv_sex.setImageResource(R.drawable.sex_women);
			
			tv_nick.setText(LocalUserInfo.getInstance(this).getUserInfo("name"));  
			String School = LocalUserInfo.getInstance(this).getUserInfo("School");
			String Department =  LocalUserInfo.getInstance(this).getUserInfo("Department");
			String SchoolYear = LocalUserInfo.getInstance(this).getUserInfo("Studentyear");
			String hometownP = LocalUserInfo.getInstance(this).getUserInfo("HomeProviceName");
			String hometownC = LocalUserInfo.getInstance(this).getUserInfo("HomeCityName");
			String locationP = LocalUserInfo.getInstance(this).getUserInfo("LocalProviceName");
			String locationC = LocalUserInfo.getInstance(this).getUserInfo("LocalCityName");
			String portrait = LocalUserInfo.getInstance(this).getUserInfo("avatar");
			// Province and city each use "-" when unset. Both unset, or a city with no province,
			// gives a blank; a province alone shows by itself, for example "P","-" gives "P".
			if(hometownP.equals("-")&&hometownC.equals("-"))
				tv_hometown.setText(" ");
			else{
				if(!hometownP.equals("-")&&!hometownC.equals("-"))tv_hometown.setText(hometownP + " "+ hometownC);
				else if(!hometownP.equals("-")&& hometownC.equals("-"))tv_hometown.setText(hometownP);
				else tv_hometown.setText(" ");
			}
			// The current location follows the same rules as the hometown.
			if(locationP.equals("-")&&locationC.equals("-"))
				tv_city.setText(" ");
			else{
				if(!locationP.equals("-")&&!locationC.equals("-"))
					tv_city.setText(locationP +" "+ locationC);
				else if(!locationP.equals("-")&&locationC.equals("-"))tv_city.setText(locationP);
				else tv_city.setText(" ");
			}
			if(!School.equals("-"))tv_school.setText(School);
			else tv_school.setText(" ");
			if(!Department.equals("-"))tv_department.setText(Department);
			else tv_department.setText(" ");
			if(!SchoolYear.equals("-"))tv_schoolyear.setText(SchoolYear);
			else tv_schoolyear.setText(" ");
			//头像设置
			showUserAvatar(iv_avator,portrait);
			// No chat button on one's own profile.
			chat.setVisibility(View.GONE);
			avatarpath = portrait;
		}
		else {
			// A saved contact: city and school are stored as strings joined by spaces.
			User u = udao.finduser(Avator_usrID.usrid);
			if (u != null) {
				
				if(u.getSex().equals("男")){
					iv_sex.setImageResource(R.drawable.sex_man);
				}else iv_sex.setImageResource(R.drawable.sex_women);
				
				tv_nick.setText(u.getNichen());
				
				// The hometown is stored as province and city joined by a space; "- -" leaves the
				// view with its layout text.
				if(!u.getHometown().equals("- -"))tv_hometown.setText(u.getHometown());
				// Expects two parts; each "-" becomes empty, both empty hides the view, and for
				// example "P -" shows "P ".
				String [] statcity=u.getCity().split(" ");
				if(statcity[0].equals("-"))statcity[0]="";
				if(statcity[1].equals("-"))statcity[1]="";
				    if (statcity[0].equals("") && statcity[1].equals(""))
				    	tv_city.setVisibility(View.GONE);
				    else tv_city.setText(statcity[0]+" "+statcity[1]);
                
				
					// Holds school, department and year separated by spaces, at indexes 0 to 2;
					// any part equal to "-" hides its view.
					String[] statschool = u.getSchool().split(" ");
					
					if (statschool[0] != null && !statschool[0].equals("-"))
						tv_school.setText(statschool[0]);
					else
						tv_school.setVisibility(View.GONE);

					if (statschool[1] != null && !statschool[1].equals("-"))
						tv_department.setText(statschool[1]);
					else
						tv_department.setVisibility(View.GONE);

					if (statschool[2] != null && !statschool[2].equals("-"))
						tv_schoolyear.setText(statschool[2]);
					else
						tv_schoolyear.setVisibility(View.GONE);
					showUserAvatar(iv_avator,u.getAvatar());
				avatarpath = u.getAvatar();
			} else {
				// Not a saved contact. This label is also the mode flag that the chat click
				// handler checks.
				chat.setText("加为好友");
				
				UserfeatureUtils util = new UserfeatureUtils(this);
				// For this one id the button is hidden.
				if(Avator_usrID.usrid.equals("13800000000"))chat.setVisibility(View.GONE);
				
				// The views are filled only when this callback fires; until then they show their
				// layout defaults.
				util.getuserFeatures(Avator_usrID.usrid,	new UserfeatureUtils.UserfeatureCallBack(){
					@Override
					public void onUserfeatureinfo(UserFeatures userFeatures)
					{
						
						uf = userFeatures;
						if(uf.getBsft_sex().equals("男")){
							Log.e("avataractivity", "获得bfde值");
							iv_sex.setImageResource(R.drawable.sex_man);
						}else iv_sex.setImageResource(R.drawable.sex_women);
						
						tv_nick.setText(uf.getName());
						String provice = uf.getBsft_hometown_p();
						String city = uf.getBsft_hometown_c();
						// A null or "-" part becomes empty, so a province with no city shows "P ".
						if (provice == null || provice.equals("-"))
							provice = "";
						if (city == null || city.equals("-"))
							city = "";
						tv_hometown.setText(provice + " " + city);
						// Shown only if both parts are non-null; both "-" hides the view, and a
						// single "-" is shown as is, for example "P -".
						if(uf.getBsft_location_p()!=null&&uf.getBsft_location_c()!=null)
						{
						if(uf.getBsft_location_p().equals("-")&&uf.getBsft_location_c().equals("-"))
							tv_city.setVisibility(View.GONE);
						else
							tv_city.setText(uf.getBsft_location_p()+" "+uf.getBsft_location_c());
						}
						if(uf.getBsft_univs() != null && !uf.getBsft_univs().equals("-"))tv_school.setText(uf.getBsft_univs());
						else tv_school.setVisibility(View.GONE);
						// Holds department and year separated by a space; the year is set only
						// when the split gives exactly two parts.
						String[] school_year = uf.getBsft_schools().split(" ");
						if (school_year[0].equals("-")){
							tv_department.setVisibility(View.GONE);
						}else tv_department.setText(school_year[0]);
						if (school_year.length==2){
							if (school_year[1].equals("-")){
								tv_schoolyear.setVisibility(View.GONE);
							}else tv_schoolyear.setText(school_year[1]);		
						}
						
						showUserAvatar(iv_avator,uf.getPortrait());
							avatarpath = uf.getPortrait();
					}
				});
			}
		}
		iv_avator.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				Intent intent2 = new Intent();
				intent2.setClass(Avator_activity.this, PhotoViewActivity.class);
				intent2.putExtra("photo_uri", avatarpath);
				startActivity(intent2);
			}
			
		});
		chat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The button text picks the action: in add-friend mode it sends a request, and
				// otherwise it opens a chat.
				if (chat.getText().toString().equals("加为好友")) {
					// Disabled and recolored before sending, so the request goes out at most once
					// from this screen.
					chat.setClickable(false);
					chat.setBackgroundColor(Color.parseColor("#E03DAB45"));
					String reason = Avator_activity.this
							.getResources()
							.getString(R.string.Add_a_friend);
					try {
						EMContactManager.getInstance().addContact(Avator_usrID.usrid, reason);
						// 对方已同意,存入本地好友
						ContactSync.sync(Avator_activity.this, null);
						Toast.makeText(Avator_activity.this, "添加请求已发送", 500).show();
					} catch (EaseMobException e) {
						Toast.makeText(Avator_activity.this, "好友添加失败", 500).show();				
					}

				} else {
					Intent intent = new Intent(Avator_activity.this,
							ChatActivity.class);
					// The chat receives the user id, and this screen finishes, so going back skips
					// it.
					intent.putExtra("userId",Avator_usrID.usrid);
					startActivity(intent);
					finish();
				}
			}
		});
		iv_back.setOnClickListener(backClickListener);
		tv_back.setOnClickListener(backClickListener);
	}
	/**
	 * Builds the URL from the server, /beldera/upload/ and the file name, then tags the view with
	 * it. A null or empty name loads nothing and leaves the current image. A non-null return is
	 * shown at once; otherwise the download callback sets the image.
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
							// The bitmap is applied only if the view's tag is still this same URL
							// string object.
							if (imageView.getTag() == url_avatar) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
			if (bitmap != null)
				iamgeView.setImageBitmap(bitmap);
		}

	}

	private class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
}
