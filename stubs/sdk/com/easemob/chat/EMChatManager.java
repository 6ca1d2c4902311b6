/*
 * Stand-in for the Easemob chat SDK's EMChatManager (the chat service is not rebuilt here):
 * the sign-in accepts any account with a non-empty name and password.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {
	private static EMChatManager instance = new EMChatManager();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String username, String password, EMCallBack callback) {
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			callback.onError(-1, "invalid account");
		} else {
			callback.onSuccess();
		}
	}
}
