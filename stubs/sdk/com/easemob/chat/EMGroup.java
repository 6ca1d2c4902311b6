/*
 * Stand-in for the Easemob chat SDK's EMGroup: a chat group's id and name.
 */
package com.easemob.chat;

public class EMGroup {
	private String groupId;
	private String groupName;

	public EMGroup(String groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	@Override
	public String toString() {
		return groupName;
	}
}
