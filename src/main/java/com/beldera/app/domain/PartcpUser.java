/*
 * Plain bean for one activity participant: id, name and avatar as Strings, each with a getter and
 * setter, and null until set.
 */
package com.beldera.app.domain;

/**
 * 活动参与者
 */
public class PartcpUser {
	private String userid;
	private String username;
	private String avatar;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
