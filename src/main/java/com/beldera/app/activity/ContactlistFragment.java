/*
 * An Activity with two lists: friends from the local contact store, and the chat groups of
 * activities the user launched or joined. Friends are reloaded on each resume and again when
 * ContactSync calls back. Tapping one stores its id in Avator_usrID.usrid before opening
 * Avator_activity. Groups are rebuilt on resume from activity ids and the stored activity details,
 * each group id listed once, and tapping one opens a group chat.
 */
package com.beldera.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.adapter.GroupAdapter;
import com.beldera.app.db.ActivitisIDDAO;
import com.beldera.app.db.ActivityInfosDao;
import com.beldera.app.domain.ActicityBaseInfos;
import com.beldera.app.domain.User;
import com.beldera.app.utils.ContactSync;
import com.easemob.chat.EMGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 通讯录: 好友和我发起或参加的活动的群组
 */
public class ContactlistFragment extends Activity {
	private ArrayAdapter<String> contactAdapter;
	/**
	 * Kept in the same order as the adapter's nicknames, so a click position indexes both.
	 */
	private List<User> contacts = new ArrayList<User>();
	private GroupAdapter groupAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactlist);
		ListView contactList = (ListView) findViewById(R.id.contact_list);
		contactAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new ArrayList<String>());
		contactList.setAdapter(contactAdapter);
		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 进入好友名片
				Avator_usrID.usrid = contacts.get(position).getUsername();
				startActivity(new Intent(ContactlistFragment.this, Avator_activity.class));
			}
		});

		ListView groupList = (ListView) findViewById(R.id.group_list);
		groupAdapter = new GroupAdapter(this, R.layout.row_group, new ArrayList<EMGroup>());
		groupList.setAdapter(groupAdapter);
		groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 前两行为搜索栏和新建群聊
				if (position > 1) {
					Intent intent = new Intent(ContactlistFragment.this, ChatActivity.class);
					intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
					intent.putExtra("groupId", groupAdapter.getItem(position - 2).getGroupId());
					startActivity(intent);
				}
			}
		});
		// Friends are read again once the sync calls back.
		ContactSync.sync(this, new Runnable() {
			public void run() {
				refreshContacts();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshContacts();
		refreshGroups();
	}

	private void refreshContacts() {
		contacts.clear();
		contacts.addAll(DemoApplication.getInstance().getContactList().values());
		contactAdapter.clear();
		for (User user : contacts) {
			contactAdapter.add(user.getNichen());
		}
	}

	/** 活动的群组: 我发起的和我参加的活动 */
	private void refreshGroups() {
		ActivitisIDDAO idDao = new ActivitisIDDAO(this);
		ActivityInfosDao infoDao = new ActivityInfosDao(this);
		groupAdapter.clear();
		Set<String> listed = new HashSet<String>();
		// Launched ids are walked before joined ones, and a null id array is skipped.
		for (String[] ids : new String[][] { idDao.findFromILunch(), idDao.findFromPartcp() }) {
			if (ids == null) {
				continue;
			}
			for (String activityId : ids) {
				ActicityBaseInfos info = infoDao.findActivityBaseInfo(activityId);
				// Activities without stored details or without a group id are left out, and
				// listed.add returns false for a group id already shown.
				if (info != null && info.activity_groupId != null && listed.add(info.activity_groupId)) {
					groupAdapter.add(new EMGroup(info.activity_groupId, info.activity_theme));
				}
			}
		}
	}
}
