/*
 * Shows one date activity's details and participants and lets the current user open its group
 * chat, apply to join, view partner features or share it. onCreate reads the static page number
 * left by DateMainActivity to choose which buttons show and which intent extra holds the activity
 * id. It then loads the stored activity details by that id and keeps the group id for the chat and
 * join actions. initView builds the participant gallery and sets the enroll button state from the
 * stored participant list and from a per-user pending flag in the "Erolling" preferences, which
 * the enroll handler writes.
 */
package com.beldera.app.find.date;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.activity.Avator_activity;
import com.beldera.app.activity.Avator_usrID;
import com.beldera.app.activity.ChatActivity;
import com.beldera.app.db.ActivityInfosDao;
import com.beldera.app.db.PartcpUserIdDao;
import com.beldera.app.domain.ActicityBaseInfos;
import com.beldera.app.domain.PartcpUser;
import com.beldera.app.utils.LoadUserAvatar;
import com.beldera.app.utils.LocalUserInfo;

import java.util.List;

public class ScanActivity extends Activity
{
	private TextView tvDateBack;

	// 加载图片的工具
	private LoadUserAvatar avatarLoader;
	// 用来加载布局文件
	private LayoutInflater mInflater;

	private Button btnDebate;
	private Button btnEnroll;
	private Button btnQuery;
	private int[] mImgIds;
	private TextView activity_name;
	private TextView activity_time;
	private TextView activity_addr;
	private TextView activity_num;
	private TextView activity_msg;
	private TextView activity_sort;
	
	private BackClickListener backClickListener = new BackClickListener();

	private String userid;
	private String groupid = "";
	ActivityInfosDao activityInfosDao = new ActivityInfosDao(this);
	/**
	 * Stays empty unless the page number is 1, 2 or 3; initView takes its first 11 characters as
	 * the launcher's user id.
	 */
	private String activityID = "";
	private String tag = "ScanActivity";
	/**
	 * Instance copy of the page number, kept because the static one is reset to 0 once read;
	 * onSaveInstanceState stores this copy.
	 */
	private int pagerNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.date_scanactivity);
		


		// 获取LayoutInflater对象
		mInflater = LayoutInflater.from(this);
		avatarLoader = new LoadUserAvatar(this, Environment.getExternalStorageDirectory() + "/beldera/");
		// 初始化弹出按钮
		btnDebate = (Button) findViewById(R.id.date_debate);
		btnEnroll = (Button) findViewById(R.id.date_enroll);
		btnQuery = (Button) findViewById(R.id.date_query);

		// 设置按钮不同的样式
		// 根据传过来的参数 设置按钮的不同的状态
		// 重建时（如旋转屏幕）静态的页号已清零，取回保存的页号
		if (savedInstanceState != null)
		{
			DateMainActivity.pagerNumber = savedInstanceState.getInt("pagerNumber");
		}
		// Copied before the branches below zero the static value.
		pagerNumber = DateMainActivity.pagerNumber;
		// Page 1 shows only the enroll button and reads the id from the otherId extra. Page 2
		// shows only chat and reads iparId. Page 3 shows chat plus partner query and reads ipubId.
		// Each branch resets the static to 0 so a later open from elsewhere does not inherit it.
		if (DateMainActivity.pagerNumber == 1)
		{
			btnEnroll.setVisibility(View.VISIBLE);
			btnQuery.setVisibility(View.INVISIBLE);
			btnDebate.setVisibility(View.INVISIBLE);
			activityID = getIntent().getStringExtra("otherId");
			Log.e("答应activityID", activityID);
			DateMainActivity.pagerNumber = 0;

		} else if (DateMainActivity.pagerNumber == 2)
		{
			btnEnroll.setVisibility(View.INVISIBLE);
			btnQuery.setVisibility(View.INVISIBLE);
			btnDebate.setVisibility(View.VISIBLE);
			activityID = getIntent().getStringExtra("iparId");
			DateMainActivity.pagerNumber = 0;

		} else if (DateMainActivity.pagerNumber == 3)
		{
			btnEnroll.setVisibility(View.INVISIBLE);
			btnQuery.setVisibility(View.VISIBLE);
			btnDebate.setGravity(Gravity.CENTER);

			btnDebate.setVisibility(View.VISIBLE);
			activityID = getIntent().getStringExtra("ipubId");
			DateMainActivity.pagerNumber = 0;

		}

		// 如果点击约谈  直接跳转到聊天界面

		String[] MyPubActivityInfos = new String[8];
		// 数组里元素为 （0）发起人头像   （1）活动主题  （2）约会时间  （3）约会地点 
		//（4）人数   （5）约会留言  （6）群组ID （7）活动类别
		ActicityBaseInfos acticityBaseInfos2 = activityInfosDao.findActivityBaseInfo(activityID);
		MyPubActivityInfos[0] = acticityBaseInfos2.launcherUserPortrait;
		MyPubActivityInfos[1] = acticityBaseInfos2.activity_theme;
		MyPubActivityInfos[2] = acticityBaseInfos2.activity_time;
		MyPubActivityInfos[3] = acticityBaseInfos2.activity_place;
		MyPubActivityInfos[4] = acticityBaseInfos2.activity_personNum;
		MyPubActivityInfos[5] = acticityBaseInfos2.activity_message;
		MyPubActivityInfos[6] = acticityBaseInfos2.activity_groupId;
		MyPubActivityInfos[7] = acticityBaseInfos2.activity_sort;

		// Index 6 is the group id; the chat and enroll handlers read it from this field.
		groupid = MyPubActivityInfos[6];
		// 显示约会信息
		activity_name = (TextView) findViewById(R.id.activity_name);
		activity_time = (TextView) findViewById(R.id.activity_time);
		activity_addr = (TextView) findViewById(R.id.activity_addr);
		activity_num = (TextView) findViewById(R.id.activity_num);
		activity_msg = (TextView) findViewById(R.id.activity_msg);
		activity_sort = (TextView) findViewById(R.id.activity_sort);

		activity_name.setText(MyPubActivityInfos[1]);
		activity_time.setText(MyPubActivityInfos[2]);
		activity_addr.setText(MyPubActivityInfos[3]);
		activity_num.setText(MyPubActivityInfos[4]);
		activity_msg.setText(MyPubActivityInfos[5]);
		activity_sort.setText(MyPubActivityInfos[7]);

		btnDebate.setOnClickListener(debate);
		btnEnroll.setOnClickListener(enroll);
		btnQuery.setOnClickListener(query);
		// 加载布局文件
		initView();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Writes the instance copy, because the static page number was already reset to 0 during
		// onCreate.
		outState.putInt("pagerNumber", pagerNumber);
	}

	/**
	 * 加载gallery中的图片
	 */
	private void initView()
	{

		// Same preferences file and key format, user name followed by activity id, that the enroll
		// handler writes its pending flag to.
		SharedPreferences sp_enroll = getSharedPreferences("Erolling",MODE_PRIVATE);
		LinearLayout mGallery = (LinearLayout) findViewById(R.id.id_gallery);
		PartcpUserIdDao dao = new PartcpUserIdDao(this);
		List<PartcpUser> par = dao.findpartcpUserId(activityID);
		// With no participant list, no gallery entries are built and the back text view gets no
		// listener.
		if(par != null)
		{
			// -1表示当前用户已参与  -2表示正在报名
			int flag = 0;
			String key = DemoApplication.getInstance().getUserName()+ activityID;
			// For example, user u7 on activity X checks key u7X; true means a join request was
			// sent and the user is not yet listed.
			boolean is_enrolling = sp_enroll.getBoolean(key, false);
			if(is_enrolling){
				flag = -2;
			}
			// Membership overrides the pending flag: once the user appears in the participant
			// list, the flag becomes -1.
			for(int i=0;i<par.size();i++)
			{
				if(par.get(i).getUserid().equals(DemoApplication.getInstance().getUserName()))
				{	
					flag = -1;
					break;
				}
			}
			if(flag == -1)
			{
				//当前用户已参与  报名按钮不能用
				btnEnroll.setVisibility(View.INVISIBLE);
				btnDebate.setVisibility(View.VISIBLE);
				// The stored pending key is removed now that the user is a participant, so it does
				// not linger.
				SharedPreferences.Editor se = sp_enroll.edit();
				String setId = DemoApplication.getInstance().getUserName()+activityID;
				se.remove(setId);
				se.commit();
			}
			else if(flag == -2)
			{
				// Same text, disabled click and grey colour that the enroll handler sets right
				// after sending a request.
				btnEnroll.setText("审核中");
				btnEnroll.setClickable(false);
				btnEnroll.setBackgroundColor(Color.parseColor("#D9D9D9"));
			}
			// The first 11 characters of the activity id are taken as the launcher's user id, so
			// the id needs at least 11 characters.
			String userId = activityID.substring(0, 11);
			//把发起人的头像放在第一个
			for(int i = 0;i<par.size();i++)
			{
				if(par.get(i).getUserid().equals(userId))
				{
					View view = mInflater.inflate(R.layout.date_scanactivity_item, mGallery,
							false);
					final ImageView img = (ImageView) view.findViewById(R.id.date_item_image);
					TextView txt = (TextView) view.findViewById(R.id.date_item_text);
					showUserAvatar(img,par.get(i).getAvatar());
					// When the viewer is the launcher, the name comes from the locally stored
					// profile rather than the participant record.
					if(userId.equals(DemoApplication.getInstance().getUserName()))
					{
						txt.setText(LocalUserInfo.getInstance(ScanActivity.this).getUserInfo("name"));
					}else
					{
						txt.setText(par.get(i).getUsername());
					}
					mGallery.addView(view);
					// The tag keeps the URL that the download callback compares against, so the
					// user id is kept aside for the click.
					final String uid = par.get(i).getUserid();
					img.setOnClickListener(new View.OnClickListener()
					{
						
						@Override
						public void onClick(View arg0)
						{
							Intent intent = new Intent();
							intent.setClass(ScanActivity.this, Avator_activity.class);
							startActivity(intent);
							// Writes the clicked participant's id to the shared static field;
							// startActivity only queues the launch, so this still runs before the
							// new activity is created.
							Avator_usrID.usrid = uid;
						}
					}); 
					break;
				}
			}
			
			// Adds every other participant in list order, each with its own click handler
			// capturing that participant's id.
			for(int i = 0;i<par.size();i++)
			{
				if(!par.get(i).getUserid().equals(userId))
				{
					View view = mInflater.inflate(R.layout.date_scanactivity_item, mGallery,
							false);
					final ImageView img = (ImageView) view.findViewById(R.id.date_item_image);
					TextView txt = (TextView) view.findViewById(R.id.date_item_text);
					txt.setText(par.get(i).getUsername());
					showUserAvatar(img,par.get(i).getAvatar());
					mGallery.addView(view);
					final String uid = par.get(i).getUserid();
					img.setOnClickListener(new View.OnClickListener()
					{
						
						@Override
						public void onClick(View arg0)
						{
							Intent intent = new Intent();
							intent.setClass(ScanActivity.this, Avator_activity.class);
							startActivity(intent);
							Avator_usrID.usrid = uid;
						}
					}); 
				}
			}
			String num = activity_num.getText().toString();
			// Prefixes the stored person count with the number of participants; for example, 3
			// participants and a stored 10 show 3/10.
			activity_num.setText(par.size()+"/"+num);
			tvDateBack = (TextView)findViewById(R.id.find_date_back);
			tvDateBack.setOnClickListener(backClickListener);
		}
		
	}

	
	/**
	 * Closes the screen; back(View) does the same for a view that calls it directly.
	 */
	private class BackClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			finish();
		}
	}
	
	/**
	 * 返回
	 * @param v
	 */
	public void back ( View v )
	{
		finish();
	}

	/**
	 * Opens the activity's group chat, using the group id taken from the stored activity info.
	 */
	private View.OnClickListener debate = new View.OnClickListener()
	{

		@Override
		public void onClick(View arg0)
		{
			// 约谈的时候跳转到聊天页面 要向其中加入的数据是（群组ID）
			// 进入聊天页面（群聊）
			Intent intent = new Intent(ScanActivity.this, ChatActivity.class);
			// it is group chat
			intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
			intent.putExtra("groupId", groupid);
			startActivity(intent);
		}
	};
	
	
	private View.OnClickListener enroll = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			// 报名的时候 向环信服务器发送入群申请
			try
			{
				// Without a group id, nothing is sent and no pending state is stored.
				if (groupid == null)
				{
					return;
				}
				EMGroupManager.getInstance().applyJoinToGroup(groupid, activityID);
				Toast.makeText(ScanActivity.this, "已发送报名请求", Toast.LENGTH_SHORT).show();
			} catch (EaseMobException e)
			{
				// On failure the method returns before the pending flag is written, so the button
				// stays clickable and a later open shows no pending state.
				e.printStackTrace();
				return;
			}
			//创建一个当前用户的状态存储
			SharedPreferences sp_enroll = getSharedPreferences("Erolling", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp_enroll.edit();
			String id = DemoApplication.getInstance().getUserName();
			String key = id+activityID;
			editor.putBoolean(key, true);
			editor.commit();
			btnEnroll.setText("审核中");
			btnEnroll.setClickable(false);
			btnEnroll.setBackgroundColor(Color.parseColor("#D9D9D9"));
			
		}
	};

	/**
	 * 跳转到伙伴特征界面
	 */
	private View.OnClickListener query = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			Intent intent = new Intent(ScanActivity.this, PartnersFeatures.class);
			intent.putExtra("activityId", activityID);
			startActivity(intent);

		}
	};
	
	
	/**
	 * 显示头像
	 * @param iamgeView
	 * @param avatar
	 */
	private void showUserAvatar(ImageView iamgeView, String avatar) {
		final String url_avatar = Constant.SERVER + "/beldera/upload/" + avatar;
		// The tag marks which URL this view currently wants; a later call on the same view
		// replaces it.
		iamgeView.setTag(url_avatar);
		if (avatar != null && !avatar.equals("")) {
			Bitmap bitmap = avatarLoader.loadImage(iamgeView, url_avatar,
					new LoadUserAvatar.ImageDownloadedCallBack() {

						@Override
						public void onImageDownloaded(ImageView imageView,
								Bitmap bitmap) {
							// Reference comparison against the same String object set as the tag:
							// the downloaded bitmap is applied only if no newer URL was tagged on
							// this view since.
							if (imageView.getTag() == url_avatar) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
			// A non-null return is shown at once; a null one leaves the view to the callback
			// above.
			if (bitmap != null) {
				iamgeView.setImageBitmap(bitmap);
			}
		}
	}
	
	/**
	 * 点击后分享
	 * @param view
	 */
	public void share(View view) {
		// Initialises the sharing SDK on each tap before building the share dialog; the share text
		// embeds the current activity name.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl("http://www.app-home.example:8080");
		oks.setText("我和同学在几趣校园，我发布了："+activity_name.getText()+"！快来围观！！");
		oks.setUrl("http://www.app-home.example:8080");
		oks.setComment("感觉棒棒哒！");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.app-home.example:8080");
		oks.show(this);
	}

}
