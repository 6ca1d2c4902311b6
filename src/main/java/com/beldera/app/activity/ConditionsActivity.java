/*
 * Lets the user set filters for finding other users and runs the search on the server. Sex and age
 * are chosen in a bottom popup picker, and school and hometown come back from picker activities
 * through onActivityResult. Each choice is written straight into a TextView, and those TextViews
 * are the only store of the filter state. condition_find posts their text as form fields and turns
 * the returned JSON array into UserFeatures rows in the shared adapter. showresultwindows then
 * lists those rows in a second popup, whose back button empties the adapter again.
 */
package com.beldera.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.adapter.Friendadapter;
import com.beldera.app.db.UserDao;
import com.beldera.app.db.UserFeaturesDao;
import com.beldera.app.domain.UserFeatures;
import com.beldera.app.find.date.PickerView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.http.Header;

public class ConditionsActivity extends Activity {
	/**
	 * Filter values live only as the text of these views, and condition_find sends that text
	 * unchanged, so whatever a view shows, including its initial layout text, becomes the filter.
	 */
	private TextView age;
	private TextView sex;
	private TextView school;
	private TextView department;
	private TextView year;
	private TextView hometown;
	/**
	 * Holds search results between condition_find and the result popup; it is a field so the
	 * popup's back button can clear it before the next search appends to it.
	 */
	private Friendadapter adapter;
	private UserDao dao;
	/**
	 * Local user-features table, rewritten for users who are already stored there when they appear
	 * in a search result.
	 */
	private UserFeaturesDao udao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conditions);
        age = (TextView) findViewById(R.id.age);
        sex= (TextView) findViewById(R.id.sex);
        school= (TextView) findViewById(R.id.school);
        department= (TextView) findViewById(R.id.department);
        year= (TextView) findViewById(R.id.year);
        hometown= (TextView) findViewById(R.id.hometown);
        adapter = new Friendadapter(this, R.layout.addfriend_item);
        udao = new UserFeaturesDao(this);
        dao = new UserDao(this);
    }
    public void back(View v){
    	this.finish();
    }
    public void sex(View v){
    	showPopupWindow(v,0);
    }
    public void age(View v){
    	showPopupWindow(v,1);
    }
    public void school(View v){
    	Intent intent=new Intent(ConditionsActivity.this,Addfriendschoolpick.class);
    	startActivityForResult(intent, 2);
    }
    public void hometown(View v){
    	Intent intent=new Intent(ConditionsActivity.this,Addfriendcitypick.class);
    	startActivityForResult(intent, 1);
    }
    /**
     * One picker popup serves both filters: flag 0 fills it with the sex options, and flag 1 fills
     * it with the age ranges plus a unit label. The picked text is copied into the matching filter
     * view whenever the selection changes, not when OK is pressed.
     */
    private void showPopupWindow(View v,final int flag){
    	View contentView = LayoutInflater.from(this).inflate( R.layout.addfriends_pop, null);
    	final PopupWindow  popupWindow = new PopupWindow(contentView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
    	TextView button=(TextView) contentView.findViewById(R.id.ok);
    	PickerView num_pv = (PickerView) contentView.findViewById(R.id.pick);
    	TextView message=(TextView) contentView.findViewById(R.id.message);
    	if(flag==1){
    		message.setText("岁");
    	}
    	List<String> data = new ArrayList<String>();
    	if(flag==0){
    		data.add("不限");
    		data.add("男");
    		data.add("女");
    	}
    	if(flag==1){
    		data.add("不限");
    		data.add("14-17");
    		data.add("18-22");
    		data.add("23-26");
    		data.add("27-35");
    	}
    	  num_pv.setData(data);
    	  num_pv.setSelected(0);
    	  num_pv.setOnSelectListener(new PickerView.onSelectListener() {
  			@Override
  			public void onSelect(String text) {
  				if(flag==0){
  					  sex.setText(text);
  				}
  				if(flag==1){
	  			      age.setText(text);
  				}
  			}
    	  });
    	  button.setOnClickListener(new View.OnClickListener() {	
  			@Override
  			public void onClick(View v) {
  				// Empties the option list before closing; each open builds a fresh list, so
  				// nothing carries over between openings.
  				data.clear();
  				popupWindow.dismiss();				
  			}
  		});
    	popupWindow.setTouchable(true);
    	popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
    	popupWindow.setTouchInterceptor(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			return false;
    			// 这里如果返回true的话，touch事件将被拦截
    			// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
    		}
    	});
    	popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.addfriends_addr));
    	popupWindow.showAtLocation((View) this.findViewById(R.id.addfriend_main), Gravity.BOTTOM, 0, 0);
    }
    /**
     * Dispatches on resultCode only and ignores requestCode: 202 carries a hometown and 200
     * carries a school selection. Any other code, such as a cancel, changes nothing, and both
     * branches expect every extra they read to be present.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	  if(resultCode==202){
    		  String provicename= data.getStringExtra("ProviceName");
    		  String cityname= data.getStringExtra("CityName");
    		  String areaname= data.getStringExtra("AreaName");
    		  // An empty area name drops the third part, so province P and city C give "P-C",
    		  // while area A gives "P-C-A".
    		  if(areaname.equals("")){
    			  hometown.setText(provicename+"-"+cityname);
    		  }else{
    		  hometown.setText(provicename+"-"+cityname+"-"+areaname);
    		  }
    	  }
    	  if(resultCode==200){
    		  String schoolname=data.getStringExtra("school");
    		  String departname= data.getStringExtra("department");
    		  String yearname= data.getStringExtra("year");
    		  // A department equal to the school name is shown as 不限 instead of repeating the
    		  // school.
    		  if(departname.equals(schoolname)){
                 department.setText("不限");
    		  }else{
    		  department.setText(departname);
    		  }
    		  school.setText(schoolname);
    		  year.setText(yearname);
    	  }
    }
    /**
     * Bound from the layout as a click handler; it sends all six filter texts as UTF-8 form fields
     * and shows a progress dialog that either callback dismisses.
     */
    public void condition_find(View v){
    	final ProgressDialog pd=new ProgressDialog(this);
		pd.setMessage("查找中....");
		pd.show();
    	Log.e("conditionActivity", sex.getText().toString()+age.getText().toString()+school.getText().toString()+hometown.getText().toString());
    	// 直接request一个String类型的数据
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.SERVER + "/beldera/servlet/ConditionFind";
		RequestParams params = new RequestParams();
		params.put("sex", sex.getText().toString());
		params.put("age", age.getText().toString());
		params.put("school", school.getText().toString());
		params.put("department", department.getText().toString());
		params.put("year", year.getText().toString());
		params.put("hometown", hometown.getText().toString());
		params.setContentEncoding("UTF-8");
		client.post(url, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						Log.e("conditionActivity", responseString);
						// The response must be a JSON array of user objects, and each field is
						// read with getString, so every listed key has to be present.
						JSONArray arry = JSONArray.fromObject(responseString);
						for (int i = 0; i < arry.size(); i++) {
							JSONObject obj = JSONObject.fromObject(arry.get(i));
							// Drops the signed-in user's own record, so the search never lists
							// oneself.
							if(obj.getString("userId").equals(DemoApplication.getInstance().getUserName())){
								obj.clear();
							}else{
								UserFeatures u= new UserFeatures();
								u.setUserId(obj.getString("userId"));
								u.setBsft_age(obj.getString("bsft_age"));
								u.setName(obj.getString("name"));
								u.setBsft_univs(obj.getString("bsft_univs"));
								u.setBsft_schools(obj.getString("bsft_schools"));
								u.setPortrait(obj.getString("portrait"));
								u.setBsft_sex(obj.getString("bsft_sex"));
								u.setBsft_hometown_p(obj.getString("bsft_hometown_p"));
								u.setBsft_hometown_c(obj.getString("bsft_hometown_c"));
								u.setBsft_hometown_a(obj.getString("bsft_hometown_a"));
								u.setBsft_location_p(obj.getString("bsft_location_p"));
								u.setBsft_location_c(obj.getString("bsft_location_c"));
								u.setBsft_location_a(obj.getString("bsft_location_a"));
								// Only users already in the local features table are rewritten
								// here; new users are not inserted.
								if(udao.finduser(obj.getString("userId"))!=null){//判断数据库是否存在，存在则更新数据库
									udao.saveUserFeaters(u);	
								}
								// Users already known to UserDao are kept out of the result list,
								// although their features may still have been updated above.
								if(dao.finduser(obj.getString("userId"))==null){							
								adapter.add(u);
								}
								obj.clear();
							}					
						}
						// After every row is handled, the parsed JSON is cleared, the dialog is
						// closed and the results are shown, even when the adapter is empty.
						arry.clear();
						pd.dismiss();
						showresultwindows(adapter);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// On any HTTP or network failure the dialog is closed and a short toast is
						// shown; the adapter is left unchanged.
						pd.dismiss();
						Log.e("conditionsactivity",
								statusCode + "失败");
						Toast.makeText(ConditionsActivity.this, "请检查网络设置",                                

								Toast.LENGTH_SHORT).show();
					}

				});
    }
    /**
     * Shows the given adapter in a full-width bottom popup. Its back button clears the activity's
     * adapter field, which condition_find passes in, so the next search starts from an empty list.
     */
    public void showresultwindows(Friendadapter adapter){
	 	View contentView = LayoutInflater.from(this).inflate(R.layout.addfriend_show, null);
	  	final PopupWindow  popupWindow = new PopupWindow(contentView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
	  	TextView back=(TextView) contentView.findViewById(R.id.back);
	  	popupWindow.setTouchable(true);
	  	popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
	  	popupWindow.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
					// 这里如果返回true的话，touch事件将被拦截
					// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
				}
			});
	  	back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConditionsActivity.this.adapter.clear();
				popupWindow.dismiss();		
			}
		});
	  	ListView  userlist=(ListView) contentView.findViewById(R.id.userlist);	  		 	 
	  	userlist.setAdapter(adapter);
	  	// showAtLocation(View parent, int gravity, int x, int y)
	  	// 相对于父控件的位置（例如正中央Gravity.CENTER，下方Gravity.BOTTOM等），可以设置偏移或无偏移
	  	popupWindow.showAtLocation((View) this.findViewById(R.id.addfriend_main), Gravity.BOTTOM, 0, 0);	  	
    }
}
