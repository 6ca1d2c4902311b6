/*
 * Lets the user compose a map post with optional text, photo, visible time and visible range, then
 * stores it locally and uploads it to the server. onCreate finds the views, wires the three popup
 * windows and the send button, and calls getinfo to read the coordinates and user identity. The
 * popup item listeners and onActivityResult fill the shared fields visibletime, rang and path. The
 * send listener counts today's publishes in SharedPreferences and then calls Mapinfo_save.
 * Mapinfo_save writes a Mapinfo row through Mapinfodao, posts the same data, and uses the server
 * reply to finish with result 200 (plus a summary intent) or 404.
 */
package com.beldera.app.findmap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.db.Mapinfodao;
import com.beldera.app.domain.Mapinfo;
import com.beldera.app.i.SelectPicPopupWindow;
import com.beldera.app.beldera.utils.EmojiFilter;
import com.beldera.app.utils.LocalUserInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

public class Publish_map extends Activity {
	private String username;
	private TextView publish_username;
	/**
	 * An empty path means no photo was chosen; Mapinfo_save tests for "" to decide whether to
	 * attach a file part.
	 */
	private String path = "";// 图片全路径
	private Double lat, lng;// 经纬度
	private Button send;// 发布按钮
	private ImageView pho_setting;
	private MultiAutoCompleteTextView edit_content;
	private String userid;// 用户ID
	private LinearLayout root_xml;
	/**
	 * Holds the default until the range popup sets it; the string is sent to the server and stored
	 * locally as-is.
	 */
	private String rang = "500";// 可见范围
	/**
	 * The time popup only offers 12, 24 or 48, so "72" is sent only if the user never picks a
	 * time.
	 */
	private String visibletime = "72";
	private Mapinfodao mdao;
	private RelativeLayout timeLyout, rangeLyout;
	private TextView time_text, range_text;

	private static final int SCALE = 5;// 照片缩小比例
	/**
	 * Request codes are matched in onActivityResult to tell a camera result from a gallery result.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	/**
	 * Set on each send click and emoji-filtered in Mapinfo_save; the success callback reads it
	 * again to build the preview extra.
	 */
	private String mapmessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_info);
		send = (Button) findViewById(R.id.menu_send);
		publish_username = (TextView) findViewById(R.id.publish_username);
		edit_content = (MultiAutoCompleteTextView) findViewById(R.id.edit_content);
		root_xml = (LinearLayout) findViewById(R.id.root_layout);
		mdao = new Mapinfodao(this);

		// Tapping the blank background closes the soft keyboard; the switch can only match
		// root_layout because this listener is attached only there.
		root_xml.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.root_layout:
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					break;
				}
			}
		});

		timeLyout = (RelativeLayout) findViewById(R.id.time_setting);
		time_text = (TextView) findViewById(R.id.time_text);
		// Each click creates a new popup and stores it in timeWindow before showing it, so
		// time_itemsOnClick can dismiss the window that is open.
		timeLyout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 实例化timePicpopwindow
				timeWindow = new timePicpopwindow(Publish_map.this,
						time_itemsOnClick);
				// 显示窗口
				timeWindow.showAtLocation(
						(View) Publish_map.this.findViewById(R.id.root_layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});

		rangeLyout = (RelativeLayout) findViewById(R.id.range_setting);
		range_text = (TextView) findViewById(R.id.range_text);
		rangeLyout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 实例化rangePicpopwindow
				rangeWindow = new rangePicpopwindow(Publish_map.this,
						range_itemsOnClick);
				// 显示窗口
				rangeWindow.showAtLocation(
						(View) Publish_map.this.findViewById(R.id.root_layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});

		pho_setting = (ImageView) findViewById(R.id.image_pho);
		pho_setting.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 实例化SelectPicPopupWindow
				menuWindow = new SelectPicPopupWindow(Publish_map.this,
						itemsOnClick);
				// 显示窗口
				menuWindow.showAtLocation(
						(View) Publish_map.this.findViewById(R.id.root_layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
		send.setOnClickListener(l);
		// Runs after the views are found, because getinfo writes into publish_username.
		getinfo();
	}

	// 发布按钮：记录当天发布次数后保存
	OnClickListener l = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			mapmessage = edit_content.getText().toString().trim();
			if (mapmessage == null)
				mapmessage = "";

			// The preference file name includes the login user name, so each account keeps its own
			// daily count.
			SharedPreferences mysharelist = getSharedPreferences("mappubnumber"
					+ DemoApplication.getInstance().getUserName(), MODE_PRIVATE);
			int day = new Date().getDate();
			// Only the day of the month (1–31) is kept. A new day (or none stored yet) restarts the
			// count at 1.
			if (mysharelist.getInt("day", 0) != day) {
				SharedPreferences.Editor editor = mysharelist.edit();
				editor.putInt("day", day);
				editor.putInt("number", 1);
				editor.commit();
			} else {
				// Same day as stored: stored day 5 with number 2, then a send on day 5, gives 3; a
				// send on day 6 resets it to 1. The count is written before saving, whatever the
				// server later answers.
				int number = mysharelist.getInt("number", 0);
				SharedPreferences.Editor editor = mysharelist.edit();
				editor.putInt("number", number + 1);
				editor.commit();
			}
			Mapinfo_save();
		}
	};

	public void back(View v) {
		// The caller gets 404 both from this back button and when the server answers "0".
		setResult(404);
		finish();
	}

	/** 获取此页面的信息及初始化信息 */
	public void getinfo() {
		Intent intent = getIntent();
		// These fallback coordinates are used only when the launching intent carries no lat/lng
		// extras.
		lat = intent.getDoubleExtra("lat", 34.28597);
		lng = intent.getDoubleExtra("lng", 108.06674);
		username = LocalUserInfo.getInstance(this).getUserInfo("name");
		// userid is the app's login user name, while username is the display name from
		// LocalUserInfo; both go into the request.
		userid = DemoApplication.getInstance().getUserName();
		publish_username.setText(username);
	}

	@SuppressLint("SimpleDateFormat")
	public void Mapinfo_save() {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在保存...");
		pd.show();
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// The id is userid followed by 14 digits (year, month, day, hour, minute, second), so two
		// sends by one user within the same second produce the same id.
		final String mapinfoid = userid + sdf.format(date);// mapinfoid由userid和时间日期生成
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.SERVER + "/beldera/servlet/Mapinfo_save";
		RequestParams params = new RequestParams();
		params.put("mapinfoid", mapinfoid);
		params.put("useravatar",
				LocalUserInfo.getInstance(this).getUserInfo("avatar"));
		params.put("username",
				LocalUserInfo.getInstance(this).getUserInfo("name"));
		params.put("rang", rang);
		params.put("visibletime", visibletime);
		params.put("userid", userid);
		params.put("lat", lat);
		params.put("lng", lng);
		// The text is filtered once here, so the request, the local row and the result preview all
		// use the same filtered text.
		mapmessage = EmojiFilter.filterEmoji(mapmessage);
		params.put("mapmessage", mapmessage);
		// A file part is added only when a path is set and the file exists with nonzero length;
		// the utf-8 content encoding is set only in the no-photo branch.
		if (!path.equals("")) {
			File file = new File(path);
			if (file.exists() && file.length() > 0) {
				try {
					params.put("profile_picture", file);
				} catch (FileNotFoundException e) {
					// If the file cannot be opened, the method returns before the local save and
					// the post.
					return;
				}
			}
		} else {
			params.setContentEncoding("utf-8");
		}
		// The local row is built and saved before the network call, so it is kept even if the post
		// fails or the server answers "0".
		Mapinfo mapinfo = new Mapinfo();
		mapinfo.setMapinfoid(mapinfoid);// 设置ID号
		mapinfo.setMapmessage(mapmessage);
		mapinfo.setMappic(path);
		mapinfo.setUserid(userid);
		mapinfo.setUseravatar(LocalUserInfo.getInstance(this).getUserInfo(
				"avatar"));
		mapinfo.setRang(rang);
		mapinfo.setLat("" + lat);
		mapinfo.setLng("" + lng);
		mapinfo.setUsername(username);
		// The publish time is a fixed display text rather than a timestamp, and the like and
		// comment counts start at "0".
		mapinfo.setPublishtime("1分钟以前");
		mapinfo.setZan("0");
		mapinfo.setComment("0");
		// 保存至数据库
		mdao.saveMapinfo(mapinfo);
		client.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				// On failure the dialog closes but no result is set and the activity stays open,
				// so the user can press send again.
				Log.e("publish_map", "shipai" + arg0);
				pd.dismiss();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				pd.setMessage("保存成功");
				Log.e("publish_map", "" + arg0);
				// A body of exactly "0" is treated as a server error and ends with 404; any other
				// body counts as success.
				if (arg2.equals("0")) {
					pd.setMessage("出现了某些错误");
					pd.dismiss();
					setResult(404);
					finish();
				} else {
					pd.setMessage("发布成功");
					pd.dismiss();
					Intent intent = new Intent();
					// Example: a 15-character message "hello world map" is passed as its first 9
					// characters, "hello wor"; shorter messages are passed whole.
					if (mapmessage.length() <= 9)// 不足9个字符则传所有mapmessage
						intent.putExtra("mapmessage", mapmessage);
					else
						intent.putExtra("mapmessage",
								mapmessage.subSequence(0, 9));
					// 截取前9个字符
					intent.putExtra("userid", userid);
					intent.putExtra("mapinfoid", mapinfoid);
					// mappic is the empty string when no photo was attached.
					intent.putExtra("mappic", path);
					setResult(200, intent);
					finish();
				}
			}
		});
	}

	// 为弹出窗口实现监听类
	SelectPicPopupWindow menuWindow;
	rangePicpopwindow rangeWindow;
	timePicpopwindow timeWindow;
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// 激活相机操作
				Intent openCameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定调用相机拍照后的照片存储的路径
				Uri imageUri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "image.jpg"));
				// 如果不设置EXTRA_OUTPUT getData()方法将返回一个Bitmap
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				// The camera writes to the fixed external-storage file image.jpg, which the
				// PHOTO_REQUEST_TAKEPHOTO branch decodes, so each capture replaces the previous
				// one.
				startActivityForResult(openCameraIntent,
						PHOTO_REQUEST_TAKEPHOTO); // 启动程序
				break;
			case R.id.btn_pick_photo:
				// 选择图片库
				Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
				// ACTION_GET_CONTENT with an image type returns a content Uri that
				// onActivityResult reads through the ContentResolver.
				openAlbumIntent.setType("image/*");
				startActivityForResult(openAlbumIntent, PHOTO_REQUEST_GALLERY);
				break;
			default:
				break;
			}
		}

	};
	// 为time弹出窗口实现监听类
	private View.OnClickListener time_itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			timeWindow.dismiss();
			// An id that no case matches leaves visibletime and the label unchanged.
			switch (v.getId()) {
			case R.id.time1:
				time_text.setText("12小时以内");
				visibletime = "12";
				break;
			case R.id.time2:
				time_text.setText("24小时以内");
				visibletime = "24";
				break;
			case R.id.time3:
				time_text.setText("48小时以内");
				visibletime = "48";
				break;
			}
		}
	};
	// 为范围弹出窗口实现监听类
	private View.OnClickListener range_itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			rangeWindow.dismiss();
			switch (v.getId()) {
			case R.id.range1:
				range_text.setText("300m以内");
				rang = "300";
				break;
			case R.id.range2:
				range_text.setText("500m以内");
				rang = "500";
				break;
			case R.id.range3:
				range_text.setText("1000m以内");
				rang = "1000";
				break;
			case R.id.range4:
				range_text.setText("不限");
				// Choosing no limit still sends a concrete range of "5000".
				rang = "5000";
				break;
			}
		}
	};

	@Override
	@SuppressLint("SdCardPath")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled camera or picker, skip all handling,
		// including the super call.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:
				Bitmap bitmap = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory() + "/image.jpg");
				// 照片读不出时与相册一样,图片和path保持原样
				if (bitmap == null)
					break;
				// 将保存在本地的图片取出并缩小后显示在界面上
				Bitmap newBitmap = ImageTools.imageZoom(bitmap);
				// 由于Bitmap内存占用较大，这里需要回收内存，否则会报out of memory异常
				bitmap.recycle();
				System.gc();
				// A millisecond name gives each saved photo its own file under /beldera/.
				String imgname = String.valueOf(System.currentTimeMillis());
				// 将处理过的图片显示在界面上，并保存到本地
				pho_setting.setImageBitmap(newBitmap);
				ImageTools.savePhotoToSDCard(newBitmap, Environment
						.getExternalStorageDirectory() + "/beldera/", imgname);
				// path is built from the same directory and name given to savePhotoToSDCard, with
				// ".jpeg" appended, so it must match the file that method writes.
				path = Environment.getExternalStorageDirectory() + "/beldera/"
						+ imgname + ".jpeg";
				break;

			case PHOTO_REQUEST_GALLERY:
				// 从相册返回的数据
				ContentResolver resolver = getContentResolver();
				// 照片的原始资源地址
				Uri originalUri = data.getData();
				try {
					// 使用ContentProvider通过URI获取原始图片
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
					// A null bitmap leaves the shown image and path as they were.
					if (photo != null) {
						// 为防止原始图片过大导致内存溢出，这里先缩小原图显示，然后释放原始Bitmap占用的内存
						Bitmap smallBitmap = ImageTools.imageZoom(photo);
						// 释放原始图片占用的内存，防止out of memory异常发生
						if (smallBitmap != null) {
							photo.recycle();
							imgname = String.valueOf(System
									.currentTimeMillis());
							// 将处理过的图片显示在界面上，并保存到本地
							pho_setting.setImageBitmap(smallBitmap);
							ImageTools.savePhotoToSDCard(smallBitmap,
									Environment.getExternalStorageDirectory()
											+ "/beldera/", imgname);
							path = Environment.getExternalStorageDirectory()
									+ "/beldera/" + imgname + ".jpeg";
						} else {
							// When shrinking returns null, the full-size photo is shown and saved
							// instead and is not recycled, because the view still displays it.
							imgname = String.valueOf(System
									.currentTimeMillis());
							pho_setting.setImageBitmap(photo);
							ImageTools.savePhotoToSDCard(photo,
									Environment.getExternalStorageDirectory()
											+ "/beldera/", imgname);
							// 这里的path其实是 通过ImageTools里的方法新生成的图片，
							path = Environment.getExternalStorageDirectory()
									+ "/beldera/" + imgname + ".jpeg";
						}
					}
				} catch (FileNotFoundException e) {
					// Read errors are only logged; path keeps its earlier value, so the post sends
					// the previous photo, if any.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
