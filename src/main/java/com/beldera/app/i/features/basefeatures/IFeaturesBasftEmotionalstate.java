/*
 * Lets the user choose one of seven relationship states and saves the choice's index to the
 * server, behind the same kind of date-based cooldown as the degree screen. idVector and
 * SelectedImg are parallel arrays in the same order, so one index identifies both a row and its
 * check mark. The current selection lives in the static IFGlobel.select_emotional and
 * IFGlobel.select_state, which other classes can also read. When the cooldown allows it, a click
 * moves the check mark, updates IFGlobel and posts the index. On success the index and the date
 * are stored locally and the activity finishes.
 */
package com.beldera.app.i.features.basefeatures;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.i.features.IFeaturesBasefeatures;
import com.beldera.app.utils.LocalUserInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

public class IFeaturesBasftEmotionalstate extends Activity {

	/**
	 * Position in this array is the emotion code sent to the server: R.id.i_features_basft_engaged
	 * at index 3 is sent as "3". Reordering the array changes the meaning of stored values.
	 */
	public static final int[] idVector = { R.id.i_features_basft_single,
		R.id.i_features_basft_lost, R.id.i_features_basft_loving,
		R.id.i_features_basft_engaged, R.id.i_features_basft_marriged,
		R.id.i_features_basft_gay, R.id.i_features_basft_secret };

	private RelativeLayout[] btns_layout;
	private MyClickListener myClickListener = new MyClickListener();
	/**
	 * Check-mark images indexed like idVector; initButton fills them by hand in the same order.
	 */
	private ImageView[] SelectedImg;
	private TextView tvSexBack;

	private BackClickListener backClickListener = new BackClickListener();
	/**
	 * Local key for the date of the last successful emotion change.
	 */
	String timeKey = "EmotinalTime";
	// 计算距上次修改的时间间隔
	private calculateTime calculateTime = new calculateTime();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_features_basft_emotionalstate);
		initButton();
		tvSexBack = (TextView) findViewById(R.id.tv_sex_back);
		tvSexBack.setOnClickListener(backClickListener);

	}

	private void initButton() {
		SelectedImg = new ImageView[idVector.length];
		SelectedImg[0] = (ImageView) findViewById(R.id.single_selected_img);
		SelectedImg[1] = (ImageView) findViewById(R.id.lost_selected_img);
		SelectedImg[2] = (ImageView) findViewById(R.id.loving_selected_img);
		SelectedImg[3] = (ImageView) findViewById(R.id.engaged_selected_img);
		SelectedImg[4] = (ImageView) findViewById(R.id.marriged_selected_img);
		SelectedImg[5] = (ImageView) findViewById(R.id.gay_selected_img);
		SelectedImg[6] = (ImageView) findViewById(R.id.secret_selected_img);

		btns_layout = new RelativeLayout[idVector.length];
		// Every row shares one listener, which tells the rows apart by view id.
		for (int t = 0; t < idVector.length; t++) {
			btns_layout[t] = (RelativeLayout) findViewById(idVector[t]);
			btns_layout[t].setOnClickListener(myClickListener);
		}

		// Shows the check mark for IFGlobel.select_emotional only when IFGlobel.select_state is
		// set.
		if (IFGlobel.select_state)

			SelectedImg[IFGlobel.select_emotional].setVisibility(View.VISIBLE);
	}

	private class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			//判断距上次修改情感状态的时间间隔是否允许再次修改
			String lastime = LocalUserInfo.getInstance(IFeaturesBasftEmotionalstate.this).getUserInfo(timeKey);
			boolean ifLegal = calculateTime.IfTime(lastime);
			if (ifLegal) {
				int i;
				int ID = v.getId();
				Intent intent = new Intent();
				// A linear search maps the clicked view id back to its index; an id not in
				// idVector matches nothing and sends nothing.
				for (i = 0; i < idVector.length; i++) {
					if (idVector[i] == ID) {
						// Hides the previous check mark before showing the new one. IFGlobel is
						// updated before the server replies, so after a failed save the new index
						// remains in IFGlobel.
						SelectedImg[IFGlobel.select_emotional]
								.setVisibility(View.INVISIBLE);
						SelectedImg[i].setVisibility(View.VISIBLE);
						intent.setClass(IFeaturesBasftEmotionalstate.this,
								IFeaturesBasefeatures.class);
						IFGlobel.select_emotional = i;
						IFGlobel.select_state = true;
						// Posts the index as a decimal string, so 3 becomes "3". Unlike the degree
						// screen, nothing here skips re-selecting the current state.
						updateEmotion(IFGlobel.select_emotional + "");
					}
				}
			} else {
				Context context = getApplicationContext();
				CharSequence text = calculateTime.time+"天后可以再次修改";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				
			}

		}
	}

	public void back(View v) {
		IFeaturesBasftEmotionalstate.this.finish();
	}

	/**
	 * 保存修改时间
	 */
	public void saveModefyTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		String nowtime = df.format(new Date());
		LocalUserInfo.getInstance(IFeaturesBasftEmotionalstate.this).setUserInfo(timeKey, nowtime);
	}
	private class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			IFeaturesBasftEmotionalstate.this.finish();
		}
	}

	/**
	 * Posts the emotion code with the user's id. The local value, the change date and finishing
	 * the screen are all applied only in onSuccess.
	 */
	public void updateEmotion(final String emotion) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在保存...");
		pd.show();

		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.SERVER + "/beldera/servlet/Emotionsave";
		RequestParams params = new RequestParams();
		params.put("usrid", DemoApplication.getInstance().getUserName());
		params.put("Emotion", emotion);
		params.setContentEncoding("UTF-8");

		client.post(url, params, new TextHttpResponseHandler() {

			public void onStart() {

			}

			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				pd.setMessage("保存失败");
				pd.dismiss();
				Toast.makeText(IFeaturesBasftEmotionalstate.this, "保存失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				pd.setMessage("保存成功");

				// Stores the index string itself locally, not a label.
				LocalUserInfo.getInstance(IFeaturesBasftEmotionalstate.this).setUserInfo("Emotion", emotion);
				pd.dismiss();
				saveModefyTime();
				IFeaturesBasftEmotionalstate.this.finish();
			}

		});
	}

}
