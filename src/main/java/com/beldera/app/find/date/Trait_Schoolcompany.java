/*
 * Lets the user pick a partner's school, department and graduation year, and saves them into the
 * shared ActicityInfos instance. Each edit of the school field posts its text to the Univsfind
 * servlet and replaces the autocomplete list with the JSON array of names it returns. Picking a
 * suggestion calls departmentset, which posts the school name to Schoolfind and rebuilds the
 * department spinner from the reply. The back image and back text both run confirmListener. It
 * saves and closes only when the school text and the selected department appear in suggestSchool
 * and suggestDepart, which the two reply handlers fill.
 */
package com.beldera.app.find.date;

import android.app.Activity;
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
import com.beldera.app.R;
import com.beldera.app.domain.ActicityInfos;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class Trait_Schoolcompany extends Activity {

	/**
	 * Holds "不限" plus the names from the latest successful Univsfind reply. confirmListener checks
	 * the typed school against it, so it is also the set of accepted school names.
	 */
	private List<String> suggestSchool = new ArrayList<String>();
	/**
	 * Stays empty until the first Schoolfind reply arrives, so until a suggestion has been picked
	 * the confirm check fails for any department.
	 */
	private List<String> suggestDepart = new ArrayList<String>();
	/**
	 * "不限" first, then years descending from 2015 to 1994, 23 entries in all; the spinner starts
	 * on index 0.
	 */
	private String[] years = { "不限", "2015" , "2014", "2013", "2012", "2011",
			"2010", "2009", "2008", "2007", "2006",
			"2005", "2004", "2003", "2002", "2001",
			"2000", "1999", "1998", "1997", "1996",
			"1995","1994"};
	private ArrayAdapter<String> yearAdapter;
	private ArrayAdapter<String> departmentAdapter;
	private ArrayAdapter<String> schoolAdapter;
	private AutoCompleteTextView school;
	private Spinner year;
	private Spinner department;

	private ImageButton back;
	private TextView tvback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_partner_school_info);// 显示UI控件
		school=(AutoCompleteTextView) findViewById(R.id.school);
		department=(Spinner) findViewById(R.id.department);
		year=(Spinner) findViewById(R.id.year);
		yearAdapter=new ArrayAdapter<String>(this, R.drawable.drop_list_hover, years);
		yearAdapter.setDropDownViewResource(R.drawable.drop_list_ys);
		year.setAdapter(yearAdapter);
		// The spinner first shows only "不限", but suggestDepart is still empty at this point, so
		// this entry alone does not pass the confirm check.
		department.setAdapter(new ArrayAdapter<String>(this, R.drawable.drop_list_hover, new String[] { "不限" }));
		// With a threshold of 1 the suggestion dropdown can open after a single typed character.
		school.setThreshold(1);
		back = (ImageButton) findViewById(R.id.school_back_features);
		tvback = (TextView) findViewById(R.id.tv_school_back);
		// Both back controls go through validation instead of a plain finish, so the screen only
		// closes on valid input.
		back.setOnClickListener(confirmListener);
		tvback.setOnClickListener(confirmListener);
		school.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
                      // After a pick the field holds the chosen suggestion, so its full text is
                      // the school name sent to Schoolfind.
                      departmentset(school.getText().toString());
			}});
		school.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {				
				// Every change, deletions included, starts its own request; the suggestions shown
				// are whichever successful reply is handled last.
				String upinput=s.toString();
				AsyncHttpClient client = new AsyncHttpClient();
				String url = Constant.SERVER + "/beldera/servlet/Univsfind";
				RequestParams params = new RequestParams();
				params.setContentEncoding("UTF-8");// 设置编码格式
				params.put("name", upinput);
				client.post(url, params, new AsyncHttpResponseHandler() {
					// A failed request changes nothing, so the previous suggestions and accepted
					// names stay in place.
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {		
		
		
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {		
						// The list is cleared before the "0" check, so a reply of "0" leaves it
						// empty and confirm rejects every school until a later reply refills it.
						suggestSchool.clear();
						if(!new String(arg2).equals("0")){
							suggestSchool.add("不限");
							      JSONArray json=null;
							try {
								json = new JSONArray(new String(arg2));
							} catch (JSONException e) {
								e.printStackTrace();
								// A reply that is not a JSON array returns here with only "不限" in
								// the list, and the old adapter is left on the field.
								return;
							}
							for(int i=0;i<json.length();i++){
								        String suggest = null;
										try {
											suggest = json.getString(i);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if(suggestSchool==null)return;
										suggestSchool.add(suggest);
							}
			                // A new adapter is built for every reply, so the dropdown shows
			                // exactly the current contents of suggestSchool.
			                schoolAdapter=new ArrayAdapter<String>(getApplicationContext(), R.drawable.autotext, suggestSchool);
			                school.setAdapter(schoolAdapter);
			                schoolAdapter.notifyDataSetChanged();
						}
					}
					});
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {		
			}				
		});
	}
	
	private View.OnClickListener confirmListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Example: the user types part of a name, picks "X" from the dropdown, and the
			// Schoolfind reply includes the department left selected; both checks pass, the values
			// are saved and the screen closes. Otherwise a toast asks the user to type a keyword
			// again.
			if (suggestSchool.contains(school.getText().toString())&&suggestDepart.contains(department.getSelectedItem().toString())) {
				// Empty school text is stored as "不限".
				if(school.getText().toString().equals("")){
					ActicityInfos.getInstance().setPartner_schools("不限");
				}else{
				ActicityInfos.getInstance().setPartner_schools(school.getText().toString());
				}
				if(department.getSelectedItem().toString().equals("不限")){
					ActicityInfos.getInstance().setPartner_depart("不限");
				}else{
				ActicityInfos.getInstance().setPartner_depart(department.getSelectedItem().toString());
				}
				if(year.getSelectedItem().toString().equals("不限")){
					ActicityInfos.getInstance().setPartner_year("不限");
				}else{
				ActicityInfos.getInstance().setPartner_year(year.getSelectedItem().toString());
				}
				// The screen closes only after all three values have been written, so whoever
				// reads ActicityInfos next sees a complete set.
				finish();
			} else {
				Toast.makeText(Trait_Schoolcompany.this, "重输关键字选择学校", Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Fetches the departments for the named school and rebuilds the department spinner on a
	 * successful reply; a failed request leaves the spinner as it was.
	 */
	public void departmentset(String upinput){
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.SERVER + "/beldera/servlet/Schoolfind";
		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");// 设置编码格式
		params.put("name", upinput);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {		
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {		
				suggestDepart.clear();
				// "不限" is added before the "0" check, so a reply of "0", or one that is not a JSON
				// array, leaves the spinner with "不限" alone.
				suggestDepart.add("不限");
				if(!new String(arg2).equals("0")){
				      JSONArray json=null;
					try {
						json = new JSONArray(new String(arg2));
					} catch (JSONException e) {
						e.printStackTrace();
						json = new JSONArray();
					}
					for(int i=0;i<json.length();i++){
						        String suggest = null;
								try {
									suggest = json.getString(i);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if(suggestDepart==null)return;
								suggestDepart.add(suggest);
					}
				}
					// The adapter is rebuilt even for a "0" or malformed reply, so after any
					// successful reply the spinner matches suggestDepart.
					departmentAdapter=new ArrayAdapter<String>(getApplicationContext(), R.drawable.drop_list_hover,suggestDepart);
					departmentAdapter.setDropDownViewResource(R.drawable.drop_list_ys);
					department.setAdapter(departmentAdapter);
					departmentAdapter.notifyDataSetChanged();
			}
			});
		
	}
	
}
