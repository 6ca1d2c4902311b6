/*
 * Stand-in for the Easemob chat SDK's EMGroupManager (the chat service is not rebuilt here): a
 * request to join a group is recorded with its reason, for the group's owner to handle.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
	private static EMGroupManager instance = new EMGroupManager();
	// 群id -> 申请人(当前用户)和理由
	private Map<String, List<String[]>> applications = new HashMap<String, List<String[]>>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public synchronized void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
		String me = EMChatManager.getInstance().getCurrentUser();
		if (me == null) {
			throw new EaseMobException("not logged in");
		}
		if (!applications.containsKey(groupId)) {
			applications.put(groupId, new ArrayList<String[]>());
		}
		applications.get(groupId).add(new String[] { me, reason });
	}

	/** 某群收到的入群申请: {申请人, 理由} */
	public synchronized List<String[]> getJoinApplications(String groupId) {
		List<String[]> list = applications.get(groupId);
		return list == null ? new ArrayList<String[]>() : new ArrayList<String[]>(list);
	}
}
