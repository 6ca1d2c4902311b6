/*
 * Stand-in for the Easemob chat SDK's EMChatManager (the chat service is not rebuilt here):
 * the sign-in accepts any account with a non-empty name and password and keeps it as the current
 * user; conversations and their text messages are kept in memory. A single chat is kept for both
 * sides (delivered at once); a group chat is one conversation per group id, shared by its members.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
	private static EMChatManager instance = new EMChatManager();
	private String currentUser;
	private Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * The callback runs before login returns, on the caller's thread; Easemob's login answers
	 * later, after asking its server.
	 */
	public void login(String username, String password, EMCallBack callback) {
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			callback.onError(-1, "invalid account");
		} else {
			currentUser = username;
			callback.onSuccess();
		}
	}

	/** 当前登录的账号,未登录时为 null */
	public String getCurrentUser() {
		return currentUser;
	}

	/** 当前账号与某人(单聊)或某群(群聊)的会话 */
	public synchronized EMConversation getConversation(String id, boolean group) {
		String key = group ? "group/" + id : currentUser + "/" + id;
		EMConversation conversation = conversations.get(key);
		if (conversation == null) {
			conversation = new EMConversation(id);
			conversations.put(key, conversation);
		}
		return conversation;
	}

	/** 发送消息: 放入自己的会话,单聊时也放入对方的会话 */
	public synchronized void sendMessage(EMMessage message) {
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			getConversation(message.getTo(), true).addMessage(message);
		} else {
			getConversation(message.getTo(), false).addMessage(message);
			String key = message.getTo() + "/" + message.getFrom();
			if (!conversations.containsKey(key)) {
				conversations.put(key, new EMConversation(message.getFrom()));
			}
			conversations.get(key).addMessage(message);
		}
	}
}
