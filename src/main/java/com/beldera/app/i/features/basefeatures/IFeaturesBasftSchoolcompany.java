/*
 * Lets the user edit their school, department and enrollment year. The form is filled from locally
 * stored values, school suggestions are fetched from the server as the school field changes, and a
 * school's departments are fetched when one is picked or already stored. saveSchoolInfo accepts
 * only a school and department found in the latest fetched lists, and only if calculateTime judges
 * the last save to be at least three days old. A successful upload writes the three values and
 * today's date to local storage and closes the screen. suggestschool and suggestdepat are shared
 * by the fetch callbacks and the save check.
 */
package com.beldera.app.i.features.basefeatures;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.utils.IsInteger;
import com.beldera.app.utils.LocalUserInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 学校信息修改
 * */
@SuppressLint("SimpleDateFormat")
public class IFeaturesBasftSchoolcompany extends Activity {

	private AutoCompleteTextView school;
	private Spinner department;
	private Spinner year;
	private ImageButton back;
	private TextView tvback;
	private String School;
	private String Department;
	private String Studentyear;
	String tag = "IFeaturesBasftSchoolcompany";
	/**
	 * Holds the stored school first, then the latest server suggestions; saveSchoolInfo checks the
	 * typed school against it.
	 */
	private List<String> suggestschool = new ArrayList<String>();// 创建自动提示
	/**
	 * Backs the department spinner after a fetch, with the prompt entry at index 0; saveSchoolInfo
	 * checks the selected department against it.
	 */
	private List<String> suggestdepat = new ArrayList<String>();// 创建下拉框数据
	private ArrayAdapter<String> aAdapter = null;
	private ArrayAdapter<String> aAdapter1;
	private ArrayAdapter<String> aAdapter2 = null;
	/**
	 * For every index i of 1 or more, the entry is the year 2016 - i, which onCreate relies on to
	 * preselect the stored year; index 0 is the prompt that saveSchoolInfo rejects.
	 */
	private String[] arr = {"请选择入学年份", "2015", "2014", "2013", "2012", "2011", "2010",
			"2009", "2008", "2007", "2006", "2005", "2004", "2003", "2002",
			"2001", "2000", "1999", "1998", "1997", "1996", "1995", "1994" };

	// 上次修改数据后时间与设计期相比较
	private calculateTime calculateTime = new calculateTime();

	/**
	 * Local storage key for the last save date, written by saveModefyTime in yyyy-MM-dd form and
	 * read back in saveSchoolInfo.
	 */
	String timeKey = "SchoolTime";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_info);

		/*
		 * 获得本地数据
		 */
		School = LocalUserInfo.getInstance(this).getUserInfo("School");
		// Seeding both lists with the stored values lets an unchanged form pass the membership
		// check in saveSchoolInfo before any server reply arrives.
		suggestschool.add(School);
		Department = LocalUserInfo.getInstance(this).getUserInfo("Department");
		suggestdepat.add(Department);
		Studentyear = LocalUserInfo.getInstance(this).getUserInfo("Studentyear");

		school = (AutoCompleteTextView) findViewById(R.id.school);
		department = (Spinner) findViewById(R.id.department);
		year = (Spinner) findViewById(R.id.year);

		aAdapter1 = new ArrayAdapter<String>(this, R.drawable.drop_list_hover,
				arr);
		aAdapter1.setDropDownViewResource(R.drawable.drop_list_ys);
		year.setAdapter(aAdapter1);

		/*
		 * 数据直接填进去
		 */
		if (!School.equals("-")) {
			//将学院存入数组中
			department.setAdapter(new ArrayAdapter<String>(this,R.drawable.drop_list_hover,new String []{
				Department }));
		}
		/* autocompletetextview设置 */
		school.setThreshold(1);

		/*
		 * Spinner 设置
		 */
		if (IsInteger.isInteger(Studentyear)) {
			// A stored year of 2012 selects index 4, which is "2012" in arr; a non-integer value
			// skips this, so no year is preselected here.
			year.setSelection(2016 - Integer.parseInt(Studentyear));

		}

		/*
		 * 将获得的内容放到布局里
		 */
		if (!School.equals("-")) {
			// The text watcher is added further down, so restoring the stored school sends no
			// suggestion request, only the department fetch. A stored "-" skips this and the
			// single-item department adapter above.
			school.setText(School);
			//触发查找大学事件
			departmentset(School);
		}

		// 跳转回上一级菜单布局
		back = (ImageButton) findViewById(R.id.school_back_features);
		tvback = (TextView) findViewById(R.id.tv_school_back);
		back.setOnClickListener(my);
		tvback.setOnClickListener(my);

		/*
		 * AutoCompleteTextView 列表下来控件事件触发
		 */
		school.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,//click item
					int position, long id) {
				// After a pick the field holds the chosen suggestion, and that text is used to
				// load the school's departments.
				departmentset(school.getText().toString());

			}
		});

		/* AutoCompleteTextView 输入内容自动提示控件事件触发 */
		school.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// With a threshold of 1, every typed character posts a new lookup, and each reply
				// that arrives replaces the suggestions.
				String key = s.toString();

				AsyncHttpClient client = new AsyncHttpClient();
				String url = Constant.SERVER + "/beldera/servlet/Univsfind";
				RequestParams params = new RequestParams();
				params.setContentEncoding("UTF-8");
				params.put("name", key);
				client.post(url, params, new AsyncHttpResponseHandler() {

					// Failures are ignored, so the previous suggestions and adapter stay in place.
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {

					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						// The list is emptied before the "0" check, so a "0" reply leaves it empty
						// and the typed school then fails the membership check in saveSchoolInfo.
						suggestschool.clear();// 清空suggestschool重新加载数据

						String last;
						last = new String(arg2);

						// A body of "0" is treated as no matches. Any other body must parse as a
						// JSON array of names; if it doesn't, the callback returns with the list
						// already empty.
						if (!last.equals("0")) {
							JSONArray jArray = null;
							try {
								jArray = new JSONArray(new String(arg2));
							} catch (JSONException e3) {
								e3.printStackTrace();
								return;
							}
							String SuggestKey;
							for (int i = 0; i < jArray.length(); i++) {
								SuggestKey = null;
								try {
									// If an element cannot be read as a string, null is added in
									// its place.
									SuggestKey = jArray.getString(i);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (suggestschool == null) {
									return;
								}
								suggestschool.add(SuggestKey);
							}
							// A fresh adapter is built on each reply rather than the old one being
							// updated.
							aAdapter = new ArrayAdapter<String>(
									getApplicationContext(),
									R.drawable.autotext, suggestschool);
							school.setAdapter(aAdapter);
							aAdapter.notifyDataSetChanged();
						}

					}

				});
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/* 根据关键字学校查找学院 */
	public void departmentset(String key) {
		// Posts the school name to the department lookup and, on a reply other than "0", rebuilds
		// the spinner from the prompt plus the returned names, then reselects the stored
		// department. A failed request leaves the spinner as it was.
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.SERVER + "/beldera/servlet/Schoolfind";
		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");
		params.put("name", key);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// The list is cleared and the prompt added even for a "0" reply, but only a reply
				// other than "0" installs a new adapter.
				suggestdepat.clear();// 清空suggestdepat重新加载数据
				suggestdepat.add("请选择所在学院");
				String last;
				last = new String(arg2);
				if (!last.equals("0")) {
					JSONArray jArray = null;
					try {
						jArray = new JSONArray(new String(arg2));
					} catch (JSONException e3) {
						e3.printStackTrace();
						return;
					}
					String SuggestKey;
					for (int i = 0; i < jArray.length(); i++) {
						SuggestKey = null;
						try {
							SuggestKey = jArray.getString(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (suggestdepat == null) {
							return;
						}
						suggestdepat.add(SuggestKey);
					}
					aAdapter2 = new ArrayAdapter<String>(getApplicationContext(),
							R.drawable.drop_list_hover, suggestdepat);
					aAdapter2.setDropDownViewResource(R.drawable.drop_list_ys);
					department.setAdapter(aAdapter2);
					aAdapter2.notifyDataSetChanged();
					// Must run after the adapter is set, because the positions it selects index
					// into suggestdepat as just loaded.
					selected();
				}


			}

		});

	}

	// 选中本地保存的学院
	public void selected() {
		// Compares against the Department value read in onCreate. If that value appears more than
		// once the last match is selected, and if it is absent no selection is made here.
		for (int i = 0; i < suggestdepat.size(); i++) {
			if (suggestdepat.get(i).equals(Department))
				department.setSelection(i);
		}

	}

	// 将内容存入服务器和手机
	public void saveSchoolInfo(View v) {
		// Rejects the form when either spinner has no item or still shows its prompt entry; a
		// school typed by hand and not in suggestschool is caught by the next branch.
		if (school.getText() == null || department.getSelectedItem() == null
				|| year.getSelectedItem() == null
				|| year.getSelectedItem().toString().equals("请选择入学年份")
				|| department.getSelectedItem().toString().equals("请选择所在学院")) {
			Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show();
		} else if (suggestschool.contains(school.getText().toString())
				&& suggestdepat
						.contains(department.getSelectedItem().toString())) {

			// 从文件中直接读出上次修改填写的时间
			String lastime = LocalUserInfo.getInstance(this).getUserInfo(timeKey);

			// IfTime returns true when no date is stored or the stored date is at least three days
			// old; otherwise it sets calculateTime.time to the days still to wait.
			if (calculateTime.IfTime(lastime) == true) {

				updateSchoolcompany(school.getText().toString(), department
						.getSelectedItem().toString(),
						year.getSelectedItem().toString());
			} else {
				Context context = getApplicationContext();
				// If the last save was two days ago, time is 1 and the message reads "1天后可以再次修改".
				CharSequence text = calculateTime.time + "天后可以再次修改";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			}

		} else {
			Toast.makeText(this, "重输关键字选择学校", Toast.LENGTH_SHORT).show();
		}
	}

	// 上传数据到服务器
	public void updateSchoolcompany(final String school,final String department,
			final String year) {
		// The dialog stays up until one of the two callbacks dismisses it.
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在保存...");
		pd.show();

		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.SERVER + "/beldera/servlet/Schoolcompanysave";
		RequestParams params = new RequestParams();
		// The user id comes from the application singleton; the three values are posted as form
		// fields.
		params.put("usrid", DemoApplication.getInstance().getUserName());
		params.put("school", school);
		params.put("department", department);
		params.put("year", year);
		params.setContentEncoding("UTF-8");// 设置编码

		client.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				pd.setMessage("保存失败");
				pd.dismiss();
				Toast.makeText(IFeaturesBasftSchoolcompany.this, "保存失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String res) {
				// Any success status is taken as saved; the body res is not inspected.
				pd.setMessage("保存成功");
				/*
				 * 将修改的内容存入本地文件
				 */
				LocalUserInfo.getInstance(IFeaturesBasftSchoolcompany.this)
						.setUserInfo("School", school);
				LocalUserInfo.getInstance(IFeaturesBasftSchoolcompany.this)
						.setUserInfo("Department", department);
				LocalUserInfo
						.getInstance(IFeaturesBasftSchoolcompany.this)
						.setUserInfo("Studentyear", year);

				// Local values and the save date are written before the screen closes, so the
				// three-day wait checked in saveSchoolInfo starts from this save.
				pd.dismiss();
				/*
				 * 将本次修改时间记录到本地
				 */
				saveModefyTime();
				finish();
			}
		});

	}

	/*
	 * 将本次修改时间存入到本地
	 */
	public void saveModefyTime() {

		// Uses the same yyyy-MM-dd pattern that calculateTime.IfTime parses; only the calendar day
		// is kept, so the wait counts whole days.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String nowtime = df.format(new Date());
		LocalUserInfo.getInstance(this).setUserInfo(timeKey, nowtime);

	}

	/* 退出 */
	private View.OnClickListener my = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Shared by the back button and the back text, both of which just close the screen.
			finish();

		}

	};
}
