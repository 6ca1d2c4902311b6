/*
 * Lists the phone's address-book numbers and lets the user send a chat friend request to any of
 * them. onCreate shows a progress dialog and reads contacts on a worker thread into listItem. The
 * handler then copies the count into size and binds MyAdapter. A row's add button passes its
 * number to searchuser, which asks the server whether it is registered. If it is, addContact
 * checks for the user's own name and for existing friends before sending the request on another
 * thread.
 */
package com.beldera.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 手机联系人
 * 
 */
public class AddPhoneContact extends Activity {

	/**
	 * Column order fixes the index constants below: 0 name, 1 number, 3 contact id; the photo id
	 * at 2 has no index constant.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	private static final int PHONES_CONTACT_ID_INDEX = 3;
	private Handler handler; // 全局
	private ProgressDialog progressDialog;
	/**
	 * Row count read by MyAdapter; it stays 0 until the handler sets it, so the list shows nothing
	 * before loading ends.
	 */
	int size ;
	int 	cur_pos;
	// 声明一个集合，封装页面用到的数据
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

	/**
	 * Keeps each contact with its raw number, spaces and prefix included, while listItem holds the
	 * cleaned number shown in rows.
	 */
	private ArrayList<com.beldera.app.activity.ContactEntity> mContacts = new ArrayList<com.beldera.app.activity.ContactEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_phone);
		// 加载对话框
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在读取联系人");
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		// 创建handler对象
		handler = new Handler() {

			// Runs on the main thread, where the Handler was created, and ignores msg.what.
			// listItem is complete here because the loader sends its message only after
			// getPhoneContacts returns.
			@Override
			public void handleMessage(Message msg) {
				// 停止加载动画
				pd.dismiss();

				// 记录条目数
				size = listItem.size();
				
				
				
				
				
				
				// 得到listview组件
				ListView listview = (ListView) findViewById(R.id.mylist);
				listview.setVisibility(View.VISIBLE);
				final MyAdapter adapter = new MyAdapter(AddPhoneContact.this);
				// 绑定适配器
				listview.setAdapter(adapter );
				listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				// A tap only stores the position in cur_pos and redraws the list; requests start
				// from the add button inside each row.
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						cur_pos = position;
						adapter.notifyDataSetInvalidated();;
					}
					
				});

				

			}
		};

		// 3.启动线程，读取联系人，封装数据并通知界面更新
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The empty message is what dismisses the dialog and shows the list, so it must
				// follow the load; read errors are caught inside getPhoneContacts, so it is still
				// sent.
				getPhoneContacts();
				handler.sendEmptyMessage(4132);
			}
		}).start();
	}
	
	public void back(View v){
		finish();
	}

	/**
	 * A body of exactly "0" means the number has no account and opens the alert screen; any other
	 * body sends the same number to addContact. On HTTP failure the dialog just closes.
	 */
	public void searchuser(final String usrid) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在查找...");
		pd.show();
		AsyncHttpClient client = new AsyncHttpClient();
		  String url=Constant.SERVER + "/campus/servlet/Searchuser";
		 
		  RequestParams params = new RequestParams();
		  params.put("usrid",usrid);
			
		  params.setContentEncoding("UTF-8");
		  client.post(url, params, new AsyncHttpResponseHandler() {

		   @Override
		   public void onStart() {
		    // called before request is started
		   }

		   @Override
		   public void onSuccess(int statusCode, Header[] headers,
		     byte[] responseBody) {
		    // called when response HTTP status is "200 OK"
		    pd.dismiss();
		    // Decoded with the platform default charset before the exact match against "0".
		    String resp = new String(responseBody);
		    // 处理响应结果
		    if (resp.equals("0")) {
		  	  String st = "该手机号没注册";
		        startActivity(new Intent(AddPhoneContact.this,
		  					AlertDialog.class).putExtra("msg", st));
		  	  } else {
		  		  addContact(usrid);
		  	  }
		    
		   
		   }

		   @Override
		   public void onFailure(int statusCode, Header[] headers,
		     byte[] responseBody, Throwable error) {
		    // called when response HTTP status is "4XX" (eg. 401, 403, 404)
		    pd.dismiss();
		   }

		  });

		 }
	
	/**
	 * 添加contact
	 * 
	 * @param toAddUsername
	 */
	public void addContact(final String toAddUsername) {
		// Own account is checked first, then the cached friend map keyed by user name; either
		// match opens the alert screen and sends no request.
		if (DemoApplication.getInstance().getUserName().equals(toAddUsername)) {
			String str = getString(R.string.not_add_myself);
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg",
					str));
			return;
		}

		if (DemoApplication.getInstance().getContactList()
				.containsKey(toAddUsername)) {
			// 提示已在好友列表中，无需添加
			String strin = getString(R.string.This_user_is_already_your_friend);
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg",
					strin));
			return;
		}

			
		// Held in a field so the worker thread's UI callbacks can dismiss this same dialog.
		progressDialog = new ProgressDialog(this);
		String stri = getResources().getString(R.string.Is_sending_a_request);
		progressDialog.setMessage(stri);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		// Dialog and Toast updates are posted back with runOnUiThread; on failure the exception
		// message is appended to the failure text.
		new Thread(new Runnable() {
			public void run() {

				try {
					// 添加好友的理由使用固定文字
					String s = getResources().getString(
							R.string.Add_a_friend);
					EMContactManager.getInstance().addContact(toAddUsername, s);
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							String s1 = getResources().getString(
									R.string.send_successful);
							Toast.makeText(getApplicationContext(), s1,
									Toast.LENGTH_LONG).show();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							String s2 = getResources().getString(
									R.string.Request_add_buddy_failure);
							Toast.makeText(getApplicationContext(),
									s2 + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();

	}

	/**
	 * Rows come straight from listItem, but the count comes from size rather than listItem.size().
	 */
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			// 创建LayoutInflater实例
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// 条目总数
			return size;
		}

		@Override
		public Object getItem(int position) {
			// 根据指定索引返回数据项
			return listItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			// 根据指定的索引返回数据项的值
			return position;
		}

		/**
		 * Inflates a fresh row on every call and ignores convertView, so each row gets its own
		 * listener for its own position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// 有多条数据项被显示，修改item布局文件时，这里也应修改
			convertView = inflater.inflate(R.layout.list_contact, null, false);

			// 得到应用到item布局中组件的引用
			TextView tv_name = (TextView) convertView.findViewById(R.id.c_name);
			TextView tv_phone = (TextView) convertView.findViewById(R.id.c_phone);
			Button bt_add = (Button) convertView.findViewById(R.id.c_add);
			
			
			// 为添加按钮设置监听器，只有单击时触发
			bt_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Uses the position captured when this row was built; the number was already
					// cleaned while loading, so searchuser gets a form like 13800000000.
					String new_number =((String) listItem.get(position).get("C_phone")).replace(" ", "");
					searchuser(new_number);
				}
			});

			// 得到当前项的数据
			HashMap<String, Object> map1 = listItem.get(position);

			// 为textview设置数据
			tv_name.setText((String) map1.get("C_name"));
			tv_phone.setText((String) map1.get("C_phone"));

			// 返回创建的view
			return convertView;
		}

	}

	/**
	 * 得到手机通讯录联系人信息
	 **/
	private void getPhoneContacts() {
		ContentResolver resolver = getContentResolver();

		try {
			// 获取手机联系人
			Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
					PHONES_PROJECTION, null, null, null);

			// A null cursor leaves both lists empty; the handler still runs and shows an empty
			// list.
			if (phoneCursor != null) {
				while (phoneCursor.moveToNext()) {
					// 声明一个Id对应联系人的所有信息

					HashMap<String, Object> map = new HashMap<String, Object>();
					// item布局文件中组件的Id，对应联系人的一个属性

					// 得到手机号码
					String phoneNumber = phoneCursor
							.getString(PHONES_NUMBER_INDEX);
					// 当手机号码为空或者为空字段 跳过当前循环
					if (TextUtils.isEmpty(phoneNumber))
						continue;

					// 得到联系人名称
					String contactName = phoneCursor
							.getString(PHONES_DISPLAY_NAME_INDEX);

					// 得到联系人ID
					Long contactid = phoneCursor
							.getLong(PHONES_CONTACT_ID_INDEX);

					ContactEntity mContact = new ContactEntity(contactName,
							phoneNumber);
					mContacts.add(mContact);
					// 封装联系人信息
					map.put("C_name", contactName);
					// Example: "+86 138 0000 0000" loses its spaces to become "+8613800000000",
					// then its prefix to become "13800000000"; other characters such as dashes
					// stay.
					phoneNumber = phoneNumber.replace(" ", "");
					if (phoneNumber.startsWith("+86")) {
						map.put("C_phone", phoneNumber.substring(3));
					} else {
						map.put("C_phone", phoneNumber);
					}

					// item data存入数据源中
					listItem.add(map);
				}

				phoneCursor.close();
			}
		} catch (Exception e) {
			// A failure stops the loop; entries added before it stay in both lists.
			e.printStackTrace();
		}

	}

}
