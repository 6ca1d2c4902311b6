/*
 * Stand-in for the Easemob chat SDK's EMContactManager (the chat service is not rebuilt here): the
 * current user (EMChatManager.login) adds a contact and the other side accepts at once, so each
 * becomes the other's contact. Contacts are kept in memory.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {
	private static EMContactManager instance = new EMContactManager();
	private Map<String, List<String>> contacts = new HashMap<String, List<String>>();

	public static EMContactManager getInstance() {
		return instance;
	}

	public synchronized void addContact(String username, String reason) throws EaseMobException {
		String me = EMChatManager.getInstance().getCurrentUser();
		if (me == null) {
			throw new EaseMobException("not logged in");
		}
		add(me, username);
		add(username, me);
	}

	/** 当前用户的好友 */
	public synchronized List<String> getContactUserNames() {
		List<String> names = contacts.get(EMChatManager.getInstance().getCurrentUser());
		return names == null ? new ArrayList<String>() : new ArrayList<String>(names);
	}

	private void add(String owner, String username) {
		List<String> names = contacts.get(owner);
		if (names == null) {
			names = new ArrayList<String>();
			contacts.put(owner, names);
		}
		if (!names.contains(username)) {
			names.add(username);
		}
	}
}
