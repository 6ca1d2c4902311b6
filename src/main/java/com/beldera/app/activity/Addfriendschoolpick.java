/*
 * Lets the user pick a school, department and enrollment year as search filters and hands them
 * back to the calling activity. Each edit of the school field posts the text to the Univsfind
 * servlet and rebuilds the autocomplete list from the returned JSON array. Choosing a suggestion
 * posts that school name to the Schoolfind servlet and rebuilds the department spinner, with "不限"
 * as its first entry. Tapping either the back arrow or the "确定" label returns all three values
 * with result code 200, where "不限" stands for any value.
 */
package com.beldera.app.activity;

import android.app.Activity;
import android.content.Intent;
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

import com.beldera.app.Constant;
import com.beldera.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

 public class Addfriendschoolpick extends Activity
{
	/**
	 * School suggestions shared across keystrokes: each successful response clears this list and
	 * refills it before a new adapter is built around it.
	 */
	private List<String> suggest = new ArrayList<String>();
	private AutoCompleteTextView school;
	private Spinner department;
	private Spinner year;
	private ImageButton back;
	private TextView tvback;
	/**
	 * The first entry "不限" means any year; the years follow in descending order from 2015 to 1994.
	 */
	private String[] arr = { "不限", "2015", "2014", "2013", "2012", "2011", "2010",
			"2009", "2008", "2007", "2006", "2005", "2004", "2003", "2002",
			"2001", "2000", "1999", "1998", "1997", "1996", "1995", "1994" };
	/**
	 * Reused for two views: the school autocomplete adapter built in the text watcher and the
	 * department spinner adapter built in departmentset, so whichever response arrives last owns
	 * the field.
	 */
	private ArrayAdapter<String> aAdapter;
	private ArrayAdapter<String> aAdapter1;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_partner_school_info);
		school = (AutoCompleteTextView)findViewById(R.id.school);
		department = (Spinner)findViewById(R.id.department);
		year = (Spinner)findViewById(R.id.year);

		aAdapter1 = new ArrayAdapter<String>(this, R.drawable.drop_list_hover, arr);
		aAdapter1.setDropDownViewResource(R.drawable.drop_list_ys);
		year.setAdapter(aAdapter1);
		// Until a school is chosen, the department spinner holds only "不限", so the click handler
		// always finds a selected item.
		String[] departmenttemp = {"不限"};
		ArrayAdapter<String> aAdapter2 = new ArrayAdapter<String>(this, R.drawable.drop_list_hover, departmenttemp);
		department.setAdapter(aAdapter2);
		
		
		// A single typed character is enough to show the dropdown.
		school.setThreshold(1);
		back = (ImageButton)findViewById(R.id.school_back_features);
		tvback = (TextView)findViewById(R.id.tv_school_back);
		// Both controls share the listener my, so the back arrow confirms the choice just as the
		// label does.
		tvback.setText("确定");
		back.setOnClickListener(my);
		tvback.setOnClickListener(my);

		school.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// After a suggestion is picked, the field text holds that suggestion, and it is
				// sent as the school name.
				departmentset(school.getText().toString());
				
			}
		});

		school.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				String schoolname = s.toString();
				// A lone "%" sends no request; any other text, including an empty string, is
				// posted.
				if (schoolname.equals("%"))
				{
					return;
				} else
				{
					// A new client is made for each change, so several requests can be in flight
					// and the last one to answer sets the suggestions.
					AsyncHttpClient client = new AsyncHttpClient();
					String URL = Constant.SERVER + "/beldera/servlet/Univsfind";
					RequestParams params = new RequestParams();
					params.setContentEncoding("UTF-8");
					params.put("name", schoolname);
					client.post(URL, params,
							new AsyncHttpResponseHandler()
							{
								@Override
								public void onSuccess(int arg0, Header[] arg1,
										byte[] response)
								{
									suggest.clear();
									String result = new String(response);
									// A body of "0" means no match; the list is already cleared,
									// and the method returns without building a new adapter.
									if (result.equals("0"))
									{
										return;
									} else
									{

										JSONArray jArray = null;

										try
										{
											// Otherwise the body is read as a JSON array of names;
											// if parsing fails, the error is logged and the list
											// stays empty.
											jArray = new JSONArray(new String(
													response));
										} catch (JSONException e)
										{
											e.printStackTrace();
											return;
										}
										for (int i = 0; i < jArray.length(); i++)
										{
											String SuggestKey = null;
											try
											{
												// If an element cannot be read as a string, the
												// stack trace is printed and SuggestKey, still null,
												// is added.
												SuggestKey = jArray.getString(i);
											} catch (JSONException e)
											{
												e.printStackTrace();
											}
											if (suggest == null)
											{
												return;
											}
											suggest.add(SuggestKey);
										}
										// A fresh adapter is attached after every successful
										// response, so the dropdown shows the newest list.
										aAdapter = new ArrayAdapter<String>(
												getApplicationContext(), R.drawable.autotext,
												suggest);
										school.setAdapter(aAdapter);
										aAdapter.notifyDataSetChanged();
									}
								}

								// Failures change nothing, and the earlier suggestions stay.
								@Override
								public void onFailure(int arg0, Header[] arg1,
										byte[] arg2, Throwable arg3)
								{

								}

							});
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
	}
	/**
	 * Posts the school name to Schoolfind and, on a JSON array reply, fills the department
	 * spinner; for example, a reply of ["A","B"] gives the entries 不限, A, B.
	 */
	public void departmentset(String name){
		final List<String> suggest = new ArrayList<String>();// 院系单独一个列表，不与学校提示共用
		AsyncHttpClient client = new AsyncHttpClient();
		String URL = Constant.SERVER + "/beldera/servlet/Schoolfind";
		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");
		params.put("name", name);
		client.post(URL, params,
				new AsyncHttpResponseHandler()
				{
					@Override
					public void onSuccess(int arg0, Header[] arg1,
							byte[] response)
					{
						suggest.clear();
						// "不限" goes first so that any department is the default; if the reply is
						// "0" or bad JSON, this list is never attached and the spinner keeps its
						// old adapter.
						suggest.add("不限");
						String result = new String(response);
						if (result.equals("0"))
						{
							return;
						} else
						{
							JSONArray jArray = null;
							try{
								jArray = new JSONArray(new String(response));
							}catch (JSONException e){
								e.printStackTrace();
								return;
							}
							for (int i = 0; i < jArray.length(); i++)
							{
								
								String SuggestKey = null;
								try
								{
									SuggestKey = jArray.getString(i);
								} catch (JSONException e)
								{
									e.printStackTrace();
								}
								if (suggest == null)
								{
									return;
								}
								suggest.add(SuggestKey);
	
							}
							aAdapter = new ArrayAdapter<String>(getApplicationContext(), R.drawable.drop_list_hover,
									suggest);
							aAdapter.setDropDownViewResource(R.drawable.drop_list_ys);
							// A new adapter moves the spinner selection back to its first entry,
							// "不限".
							department.setAdapter(aAdapter);
							aAdapter.notifyDataSetChanged();
						}
					}
	
					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3)
					{
	
					}
	
				});
}
	/**
	 * Packs the current choices into the result Intent; for example, an empty school, department
	 * "不限" and year "2013" give school=不限, department=不限, year=2013, and then the activity
	 * finishes.
	 */
	private View.OnClickListener my = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();
			// An empty school field is sent as "不限", so the caller never gets an empty string.
			if (school.getText().toString().equals(""))intent.putExtra("school", "不限");
			else {
				intent.putExtra("school", school.getText().toString());
			}
			if (department.getSelectedItem().toString().equals("不限")) {
				intent.putExtra("department", "不限");
				
			}else {
				intent.putExtra("department", department.getSelectedItem().toString());
			}
			if (year.getSelectedItem().toString().equals("不限")) {
				intent.putExtra("year", "不限");
			}else {
				intent.putExtra("year", year.getSelectedItem().toString());
			}
			Addfriendschoolpick.this.setResult(200, intent);
			Addfriendschoolpick.this.finish();
		}
	};
		
			
}
