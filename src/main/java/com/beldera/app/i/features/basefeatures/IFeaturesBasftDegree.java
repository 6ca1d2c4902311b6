/*
 * Lets the user pick one of three degrees and saves it to the server, gated by a local cooldown.
 * initView reads the last saved degree label from LocalUserInfo. Each row click first asks
 * calculateTime whether the date stored under timeKey allows another change. If it does and the
 * choice differs from the stored label, updateStatus posts the choice's numeric code. Only on
 * server success are the label and today's date written back locally and the screen closed, so a
 * failed save leaves both the old degree and the old cooldown date in place.
 */
package com.beldera.app.i.features.basefeatures;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.utils.LocalUserInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

@SuppressLint("SimpleDateFormat")
public class IFeaturesBasftDegree extends Activity {
	String BelderaId;
	private RelativeLayout re_bachelor;
	private RelativeLayout re_master;
	private RelativeLayout re_doctor;
	/**
	 * 用户上一次的学历
	 */
	String degree;
	private TextView tvSexBack;
	private BackClickListener backClickListener = new BackClickListener();
	// 计算距上次修改的时间间隔
	private calculateTime calculateTime = new calculateTime();
	/**
	 * Key under which the date of the last successful degree change is stored; MyListener reads it
	 * and saveModefyTime writes it.
	 */
	String timeKey = "DegreeTime";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_features_basft_degree);
		initView();
		tvSexBack = (TextView) findViewById(R.id.tv_sex_back);
		tvSexBack.setOnClickListener(backClickListener);

	}

	private void initView() {
		// Holds the stored label (for example "本科"), not the numeric code, and is read once here,
		// so the duplicate check in MyListener compares labels.
		degree = LocalUserInfo.getInstance(this).getUserInfo("Degree");
		
		re_bachelor = (RelativeLayout)findViewById(R.id.re_bachelor);
		re_master = (RelativeLayout)findViewById(R.id.re_master);
		re_doctor = (RelativeLayout)findViewById(R.id.re_doctor);
		
		re_bachelor.setOnClickListener(new MyListener());
		re_master.setOnClickListener(new MyListener());
		re_doctor.setOnClickListener(new MyListener());

	}
	
	/**
	 * 保存学历到服务器
	 * @param degree
	 */
	public void updateStatus(final String degree) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在保存...");
		pd.show();
		
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.SERVER + "/beldera/servlet/Degreesave";
		RequestParams params = new RequestParams();
		params.put("usrid",DemoApplication.getInstance().getUserName());
		// Sends the code "1", "2" or "3"; the matching label is only derived on success.
		params.put("Degree",degree);
		params.setContentEncoding("UTF-8");
		
		client.post(url, params, new TextHttpResponseHandler() {
			
			public void onStart() {
				
			}
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				pd.setMessage("保存失败");
				pd.dismiss();
				Toast.makeText(IFeaturesBasftDegree.this, "保存失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				pd.setMessage("保存成功");
				// Maps the code back to the label kept locally: "1" gives 本科, "2" gives 硕士, and
				// any other code, such as "3", gives 博士.
				LocalUserInfo.getInstance(IFeaturesBasftDegree.this).setUserInfo("Degree",
						degree.equals("1") ? "本科" : degree.equals("2") ? "硕士" : "博士");
				// Stamps the change date only after the server accepted the change, which starts
				// the next cooldown.
				saveModefyTime();
				IFeaturesBasftDegree.this.finish();
				pd.dismiss();
				
			}

		});
	}
	/**
	 * 保存修改时间
	 */
	 public void saveModefyTime(){
			// Day-only format, so every change made on the same day stores the same string.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
			String nowtime = df.format(new Date());
			LocalUserInfo.getInstance(IFeaturesBasftDegree.this).setUserInfo(timeKey, nowtime);
		}
	public void sexBack(View v) {
		IFeaturesBasftDegree.this.finish();
	}

	private class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			IFeaturesBasftDegree.this.finish();
		}
	}
	
	/**
	 * 按钮点击监听器
	 * @ClassName: MyListener 
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			//判断距上次修改学历的时间间隔是否允许再次修改
			String lastime = LocalUserInfo.getInstance(IFeaturesBasftDegree.this).getUserInfo(timeKey);
			// A false result blocks all three choices and shows a toast built from
			// calculateTime.time instead.
			boolean ifLegal = calculateTime.IfTime(lastime);
			if (ifLegal) {
				switch (v.getId()) {
			
				case R.id.re_bachelor:
					// Picking the degree already stored sends nothing and leaves the screen open;
					// with degree "硕士", tapping re_bachelor posts "1".
					if (!degree.equals("本科")) {
						updateStatus("1");
					}
					break;
				case R.id.re_master:
					if (!degree.equals("硕士")) {
						updateStatus("2");
					}
					break;
				case R.id.re_doctor:
					if (!degree.equals("博士")) {
						updateStatus("3");
					}
					break;
				default:
					break;
					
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

}
