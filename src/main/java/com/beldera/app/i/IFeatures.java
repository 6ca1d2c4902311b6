/*
 * Profile screen that shows the cached name and avatar, lays out saved hobbies as buttons, and
 * lets the user replace the avatar. Hobbies come from LocalUserInfo as one dot-separated string.
 * iniHobby splits that string into buttons spread over two rows. A long press removes a hobby,
 * shifts the later entries left and writes the rejoined string back. Changing the avatar goes
 * popup, then camera or gallery, then the system crop screen, then upload. onActivityResult chains
 * these steps by request code, and imageName names the same file in the external "beldera" folder
 * at every step. onResume re-reads the name and avatar so edits made in other screens appear on
 * return.
 */
package com.beldera.app.i;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.i.features.IFeaturesBasefeatures;
import com.beldera.app.i.features.IFeaturesHobby;
import com.beldera.app.i.features.IFeaturesName;
import com.beldera.app.utils.LoadUserAvatar;
import com.beldera.app.utils.LoadUserAvatar.ImageDownloadedCallBack;
import com.beldera.app.utils.LocalUserInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

public class IFeatures extends Activity {
	String tag = "IFeatures";

	private RelativeLayout i_features_headimg;
	private RelativeLayout i_features_name;
	private RelativeLayout i_features_basefeatures;
	private RelativeLayout i_features_hobby;

	private ImageView guideImageView;
	/**
	 * True until the guide overlay has been tapped once; read from the "features_guide"
	 * preference, defaulting to true.
	 */
	private boolean isFirstIn;
	SharedPreferences preferences;

	private TextView tv_userName;
	private ImageView iv_portrait;
	private TextView textView1;

	/**
	 * File name shared by the camera, crop and upload steps; onSaveInstanceState keeps it so a
	 * recreated activity can still find the photo.
	 */
	private String imageName;
	/**
	 * One button per saved hobby; button i gets view id 2000 + i.
	 */
	private Button[] button;
	/**
	 * Number of hobby entries still shown; entries at index currentNum and above are hidden
	 * leftovers.
	 */
	private int currentNum;
	private LinearLayout layout_1;
	private LinearLayout layout_2;// 两个容纳爱好按钮的容器
	/**
	 * Hobby names parallel to button; only the first currentNum entries are live.
	 */
	private String[] Selected;
	/**
	 * How many buttons go in the first row; drops to 5 once a three-character hobby appears.
	 */
	int raw1Max = 6;
	String hobby;
	private TextView tvBack;
	String name;
	String portrait;
	private LoadUserAvatar avatarLoader;
	private BackClickListener backClickListener = new BackClickListener();
	/**
	 * Request codes that let onActivityResult tell the camera, gallery and crop results apart.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_features);
		// Restores the pending photo name when the activity is recreated while the camera or crop
		// screen is open.
		if (savedInstanceState != null) {
			imageName = savedInstanceState.getString("imageName");
		}
		preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
		isFirstIn = preferences.getBoolean("features_guide", true);
		Log.e(tag, isFirstIn + "");
		avatarLoader = new LoadUserAvatar(this, Environment
				.getExternalStorageDirectory() + "/beldera/");
		// initView must run before iniHobby, because iniHobby uses textView1, layout_1 and
		// layout_2, which initView assigns.
		initView();
		iniHobby();
		guideImageView = (ImageView) findViewById(R.id.guide_image);
		// The guide shows until it is tapped once; the tap commits false, so later launches hide
		// it.
		if (isFirstIn) {
			guideImageView.setVisibility(View.VISIBLE);
			guideImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					guideImageView.setVisibility(View.GONE);
					Editor editor = preferences.edit();
					editor.putBoolean("features_guide", false);
					editor.commit();
				}
			});
		} else {
			guideImageView.setVisibility(View.GONE);

		}
		tvBack = (TextView) findViewById(R.id.tv_find_back);
		tvBack.setOnClickListener(backClickListener);

	}

	private void iniHobby() {
		hobby = LocalUserInfo.getInstance(this).getUserInfo("Hobby");
		// A missing or empty hobby string hides the label and leaves both rows invisible.
		if (hobby == null || hobby.length() == 0) {
			textView1.setVisibility(View.INVISIBLE);
		}
		if (hobby != null && hobby.length() != 0) {
			textView1.setVisibility(View.VISIBLE);
			// Splits on a literal dot (escaped for the regex); for example, "Reading.Music.Chess"
			// gives three buttons.
			Selected = hobby.split("\\.");
			currentNum = Selected.length;
			button = new Button[Selected.length];
			layout_1.setVisibility(View.VISIBLE);
			for (int i = 0; i < button.length; i++) {
				// The second row becomes visible once the index reaches the first-row limit in
				// force at this check.
				if (i >= raw1Max) {
					layout_2.setVisibility(View.VISIBLE);
				}
				button[i] = new Button(this);
				button[i].setId(i + 2000);
				button[i].setBackgroundResource(R.drawable.button_bg_hobby);
				button[i].setText(Selected[i]);
				// The limit drops to 5 during this iteration, so it already applies when this
				// button is placed below.
				if (Selected[i].length() == 3) {
					raw1Max = 5;
				}
				button[i].setTextColor(getResources().getColor(R.color.white));
				button[i].setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {// 删除爱好
						int j;
						Button btn = (Button) v;
						// Finds the pressed button's index j by matching its text among the
						// visible buttons.
						for (j = 0; j < currentNum; j++) {
							if (btn.getText() == button[j].getText()) {
								break;
							}
						}
						// Shifts every later text and name one slot left. Example: with A, B, C
						// and a long press on B, j is 1, so slot 1 takes C and slot 2 is hidden
						// next.
						for (; j < currentNum - 1; j++) {
							button[j].setText(button[j + 1].getText());
							button[j].setTextColor(button[j + 1]
									.getTextColors());
							Selected[j] = (String) button[j + 1].getText();
						}

						// Button objects never move; only texts shift, and the last visible one is
						// hidden.
						button[currentNum - 1].setVisibility(View.GONE);
						currentNum = currentNum - 1;
						// Hides the second row when the remaining buttons fit in the first.
						if (currentNum <= raw1Max) {
							layout_2.setVisibility(View.INVISIBLE);
						}
						if (currentNum == 0) {
							layout_1.setVisibility(View.INVISIBLE);
						}
						if (currentNum != 0) {
							String Hobby = "";
							int i;
							// Rejoins the live names with dots and no trailing dot; the example
							// above stores "A.C".
							for (i = 0; i < currentNum - 1; i++) {
								Hobby += Selected[i] + ".";
							}
							Hobby += Selected[i];
							LocalUserInfo.getInstance(IFeatures.this)
									.setUserInfo("Hobby", Hobby);
						} else {
							// Null is stored once every hobby has been removed.
							LocalUserInfo.getInstance(IFeatures.this)
									.setUserInfo("Hobby", null);
						}
						// Returning false leaves the long press unconsumed.
						return false;
					}
				});
				if (i < raw1Max) {
					layout_1.addView(button[i]);
				} else {
					layout_2.addView(button[i]);
				}
			}
		}

	}

	private void initView() {
		name = LocalUserInfo.getInstance(this).getUserInfo("name");
		portrait = LocalUserInfo.getInstance(this).getUserInfo("avatar");
		i_features_headimg = (RelativeLayout) findViewById(R.id.i_features_headimg);
		i_features_name = (RelativeLayout) findViewById(R.id.i_features_name);
		i_features_basefeatures = (RelativeLayout) findViewById(R.id.i_features_basefeatures);
		i_features_hobby = (RelativeLayout) findViewById(R.id.i_features_hobby);

		// Both rows start invisible; iniHobby reveals them only when there are hobbies.
		layout_1 = (LinearLayout) findViewById(R.id.i_features_interest1);
		layout_1.setVisibility(View.INVISIBLE);
		layout_2 = (LinearLayout) findViewById(R.id.i_features_interest2);
		layout_2.setVisibility(View.INVISIBLE);

		i_features_headimg.setOnClickListener(new MyListener());
		i_features_name.setOnClickListener(new MyListener());
		i_features_basefeatures.setOnClickListener(new MyListener());
		i_features_hobby.setOnClickListener(new MyListener());

		textView1 = (TextView) findViewById(R.id.textView1);
		iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
		tv_userName = (TextView) findViewById(R.id.tv_name);
		// A missing or empty name shows as blank text.
		if (name != null && name.length() != 0) {
			tv_userName.setText(name);
		} else {
			tv_userName.setText("");
		}
		showUserAvatar(iv_portrait, portrait);

	}

	@SuppressLint("SimpleDateFormat")
	private String getNowTime() {
		Date date = new Date(System.currentTimeMillis());
		// Builds a timestamp string of month, day, hour, minute, second and milliseconds for use
		// as the photo file name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmssSS");
		return dateFormat.format(date);
	}

	@SuppressLint("SdCardPath")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed step ends the whole flow, with no crop and no upload.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {

		// 如果是直接从相册获取
		case PHOTO_REQUEST_GALLERY:
			// A gallery pick is cropped from the picked URI into the imageName file.
			if (data != null)
				startPhotoZoom(data.getData(), 480);
			break;
		// 如果是调用相机拍照时
		case PHOTO_REQUEST_TAKEPHOTO:
			// The camera already wrote the photo to the imageName file, so that same file is
			// cropped.
			if (imageName != null)
				startPhotoZoom(
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory() + "/beldera/",
								imageName)), 480);
			break;
		// 取得裁剪后的图片
		case PHOTO_REQUEST_CUT:
			// The crop step wrote a PNG to the imageName path; it is decoded, shown and then
			// uploaded.
			Bitmap bitmap = BitmapFactory.decodeFile(Environment
					.getExternalStorageDirectory() + "/beldera/" + imageName);
			iv_portrait.setImageBitmap(bitmap);
			updatePortraitInServer(Environment.getExternalStorageDirectory()
					+ "/beldera/" + imageName);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("SdCardPath")
	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		// With return-data false the crop result goes to the output file, not into the result
		// intent.
		intent.putExtra("return-data", false);
		try {
			// Output is the imageName path, so a camera photo is overwritten in place by its crop.
			intent.putExtra("output", Uri.fromFile(new File(Environment
					.getExternalStorageDirectory() + "/beldera/", imageName)));
		} catch (Exception e) {
			Toast.makeText(this, "网络错误请重试", Toast.LENGTH_SHORT).show();
		}
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		Log.e(tag + "tupianwenti", uri.toString());

		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Builds the server upload URL from the stored avatar file name.
	 */
	private void showUserAvatar(ImageView iamgeView, String avatar) {

		final String url_avatar = Constant.SERVER + "/beldera/upload/"
				+ avatar;
		// The tag records which URL the view currently wants, so a late callback for an older URL
		// is ignored.
		iamgeView.setTag(url_avatar);
		// A null or empty avatar leaves the image view unchanged.
		if (avatar != null && !avatar.equals("")) {
			Bitmap bitmap = avatarLoader.loadImage(iamgeView, url_avatar,
					new ImageDownloadedCallBack() {

						@Override
						public void onImageDownloaded(ImageView imageView,
								Bitmap bitmap) {
							if (imageView.getTag() == url_avatar) {
								imageView.setImageBitmap(bitmap);
							}
						}

					});
			// When loadImage returns a bitmap at once it is shown here; otherwise only the
			// callback can set it.
			if (bitmap != null) {
				iamgeView.setImageBitmap(bitmap);
			}
		}
	}

	private class BackClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			finish();

		}

	}

	public class MyListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			// Opens the photo-source popup at the bottom of the screen; itemsOnClick handles the
			// choice.
			case R.id.i_features_headimg:
				menuWindow = new SelectPicPopupWindow(IFeatures.this,
						itemsOnClick);
				// 显示窗口
				menuWindow.showAtLocation(
						(View) IFeatures.this.findViewById(R.id.view_ifeatures),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
				break;
			case R.id.i_features_name:
				intent.setClass(IFeatures.this, IFeaturesName.class);
				startActivity(intent);
				break;
			case R.id.i_features_basefeatures:
				intent.setClass(IFeatures.this, IFeaturesBasefeatures.class);
				startActivity(intent);
				break;
			case R.id.i_features_hobby:
				intent.setClass(IFeatures.this, IFeaturesHobby.class);
				startActivity(intent);
				// This screen finishes here because iniHobby runs only in onCreate, so changed
				// hobbies show only in a new instance.
				finish();
				break;

			}
		}
	}

	/**
	 * Created again on each avatar tap; itemsOnClick dismisses it before acting.
	 */
	SelectPicPopupWindow menuWindow;

	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// A new name is chosen before launching, so the camera, crop and upload steps all
				// use the same file.
				imageName = getNowTime() + ".png";
				Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
				// 下面这句指定调用相机拍照后的照片存储的路径
				intent1.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory() + "/beldera/",
								imageName)));
				startActivityForResult(intent1, PHOTO_REQUEST_TAKEPHOTO);
				break;
			case R.id.btn_pick_photo:
				// The gallery path also needs the name, because the crop output is written to it.
				imageName = getNowTime() + ".png";
				Intent intent2 = new Intent(Intent.ACTION_PICK, null);
				intent2.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent2, PHOTO_REQUEST_GALLERY);
				break;
			default:
				break;
			}
		}

	};

	public void back(View v) {
		finish();

	}

	/** ***************上传*************** */

	public void updatePortraitInServer(String path) {
		// Saves the new avatar name locally before the upload result is known, and saves it again
		// on success whatever the body says.
		LocalUserInfo.getInstance(this).setUserInfo("avatar", imageName);

		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.SERVER + "/beldera/servlet/Uploadimg";
		File file = new File(path);
		// A missing or zero-length file is not uploaded; a toast reports it instead.
		if (file.exists() && file.length() > 0) {
			RequestParams params = new RequestParams();
			try {
				params.put("usnid", DemoApplication.getInstance().getUserName());
				params.put("profile_picture", file);
			} catch (Exception e) {
				e.printStackTrace();
			}
			AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String a = new String(arg2);
					// A body of "0" reports failure and "1" reports success; any other body shows
					// no toast.
					if (a.equals("0")) {
						Toast.makeText(IFeatures.this, "上传失败", Toast.LENGTH_SHORT)
								.show();
					}if (a.equals("1")) {
						Toast.makeText(IFeatures.this, "上传成功", Toast.LENGTH_SHORT)
								.show();
						
					}
					LocalUserInfo.getInstance(IFeatures.this).setUserInfo("avatar",
							imageName);

				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					Toast.makeText(IFeatures.this, "上传失败" + arg0,
							Toast.LENGTH_SHORT).show();
					arg3.printStackTrace();

				}

			};
			client.post(url, params, asyncHttpResponseHandler);
		} else {
			Toast.makeText(IFeatures.this, "文件不存在", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending photo name so it survives recreation while the camera or crop screen
		// is open.
		outState.putString("imageName", imageName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the name and avatar so edits made in the name editor or by an upload show on
		// return.
		name = LocalUserInfo.getInstance(this).getUserInfo("name");
		tv_userName.setText(name);
		portrait = LocalUserInfo.getInstance(this).getUserInfo("avatar");
		showUserAvatar(iv_portrait, portrait);
	}

}
