/*
 * Posts feedback text with the user name to the feedback servlet after checking that the trimmed
 * length is between 5 and 200. A progress dialog covers the request. Both callbacks dismiss it and
 * show a toast, and the screen stays open either way.
 */
package com.beldera.app.i;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class IFeedback extends Activity {
	private EditText feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_fankui);
		feedback = (EditText) findViewById(R.id.feedback_content_edit);

	}

	public void back(View v) {
		finish();
	}

	

	public void submit_Feedback(View v) {
		// Empty or whitespace-only input only prompts the user, and nothing is sent.
		if(feedback.getText() == null||feedback.getText().toString().trim().equals("") ){

			Toast.makeText(IFeedback.this, "请输入反馈内容",
					Toast.LENGTH_SHORT).show();

		}else{
		String Feedback = feedback.getText().toString().trim();
		// Bounds on the trimmed length: 4 characters is rejected, 5 and 200 are accepted, and 201
		// is rejected. Length counts UTF-16 units.
		if (Feedback.length()<5) {
			Toast.makeText(IFeedback.this, "反馈内容字数过少",
					Toast.LENGTH_SHORT).show();
		} else if(Feedback.length()>200){
			
			Toast.makeText(IFeedback.this, "亲，字数超过200啦。",
					Toast.LENGTH_SHORT).show();

		}else {

			final ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage("正在提交. . .");
			pd.show();

			AsyncHttpClient client = new AsyncHttpClient();
			String url = Constant.SERVER + "/beldera/servlet/Feedback";
			RequestParams params = new RequestParams();
			params.put("userid", DemoApplication.getInstance().getUserName());
			params.put("feedback", Feedback);
			params.setContentEncoding("UTF-8");

			// The response body arrives as a String but is not inspected; any HTTP success counts
			// as accepted feedback.
			client.post(url, params, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					pd.dismiss();
					Toast.makeText(IFeedback.this, "感谢您的反馈，我们将做的更好",
							Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {

					pd.dismiss();
					Toast.makeText(IFeedback.this, "网络错误，稍后再试",
							Toast.LENGTH_SHORT).show();

				}
			});


		}

	}
	}
	
	

}
