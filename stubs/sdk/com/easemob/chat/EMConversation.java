/*
 * Stand-in for the Easemob chat SDK's EMConversation: the messages of one single or group chat, in
 * the order they were sent.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private String id;
	private List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	void addMessage(EMMessage message) {
		messages.add(message);
	}
}
