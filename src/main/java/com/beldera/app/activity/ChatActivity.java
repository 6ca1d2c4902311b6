/*
 * Shows one conversation from the chat library and sends text messages into it. The chatType extra
 * picks a one-to-one chat keyed by userId or a group chat keyed by groupId, and the same key names
 * both the conversation and the message recipient. The list is rebuilt from all stored messages on
 * each resume and after each send.
 */
package com.beldera.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldera.app.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;

/**
 * 聊天页面: 单聊传userId, 群聊传chatType=2和groupId
 */
public class ChatActivity extends Activity {
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;

	private int chatType;
	// 单聊为对方id, 群聊为群组id
	private String toChatUsername;
	private EditText mEditTextContent;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// A missing chatType extra means a one-to-one chat.
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		if (chatType == CHATTYPE_SINGLE) {
			toChatUsername = getIntent().getStringExtra("userId");
		} else {
			toChatUsername = getIntent().getStringExtra("groupId");
		}
		((TextView) findViewById(R.id.name)).setText(toChatUsername);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new ArrayList<String>());
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	/** 显示会话中的消息 */
	private void refresh() {
		adapter.clear();
		// The second argument of getConversation marks a group conversation, and each message
		// appears as "sender: text".
		for (EMMessage message : EMChatManager.getInstance()
				.getConversation(toChatUsername, chatType == CHATTYPE_GROUP).getAllMessages()) {
			adapter.add(message.getFrom() + ": " + message.getText());
		}
	}

	/** 发送文字消息 */
	public void send(View view) {
		String content = mEditTextContent.getText().toString();
		// Empty input is not sent, but spaces alone still are.
		if (content.length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
		// Only group chats set a chat type here, and one-to-one messages keep the type
		// createTxtSendMessage gives them.
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		EMChatManager.getInstance().sendMessage(message);
		mEditTextContent.setText("");
		refresh();
	}

	public void back(View view) {
		finish();
	}
}
