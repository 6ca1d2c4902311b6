/*
 * Mutable bean for one friend row. Its seven fields match, one to one, the columns that
 * UserDao.readUser reads and saveContact writes. A new field therefore needs a column and an entry
 * in both of those methods to survive a round trip through the database.
 */
package com.beldera.app.domain;

/**
 * 好友,对应uers表
 */
public class User {
	private String username;
	private String nichen;
	private String sex;
	private String city;
	private String school;
	private String hometown;
	private String avatar;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNichen() {
		return nichen;
	}

	public void setNichen(String nichen) {
		this.nichen = nichen;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
