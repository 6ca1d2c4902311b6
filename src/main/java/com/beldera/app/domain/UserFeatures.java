/*
 * Carries one user's id, portrait, name, a set of bsft_ string values and a hobby, all as Strings
 * with plain getters and setters that copy nothing and check nothing.
 */
package com.beldera.app.domain;

public class UserFeatures {
	/**
	 * userId and portrait start as empty strings and name as the literal hh, so these three are
	 * non-null before any setter runs, while every bsft_ field and hobby starts as null.
	 */
	private String userId = "";
	private String portrait = "";
	private String name = "hh";
	private String bsft_sex;
	private String bsft_age;
	private String bsft_univs;
	private String bsft_schools;
	private String bsft_hometown_p;
	private String bsft_hometown_c;
	private String bsft_hometown_a;
	private String bsft_location_p;
	private String bsft_location_c;
	private String bsft_location_a;
	/**
	 * hobby is a single String; nothing here splits or parses it into several values.
	 */
	private String hobby;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBsft_sex() {
		return bsft_sex;
	}

	public void setBsft_sex(String bsft_sex) {
		this.bsft_sex = bsft_sex;
	}

	public String getBsft_age() {
		return bsft_age;
	}

	public void setBsft_age(String bsft_age) {
		this.bsft_age = bsft_age;
	}

	public String getBsft_univs() {
		return bsft_univs;
	}

	public void setBsft_univs(String bsft_univs) {
		this.bsft_univs = bsft_univs;
	}

	public String getBsft_schools() {
		return bsft_schools;
	}

	public void setBsft_schools(String bsft_schools) {
		this.bsft_schools = bsft_schools;
	}

	public String getBsft_hometown_p() {
		return bsft_hometown_p;
	}

	public void setBsft_hometown_p(String bsft_hometown_p) {
		this.bsft_hometown_p = bsft_hometown_p;
	}

	public String getBsft_hometown_c() {
		return bsft_hometown_c;
	}

	public void setBsft_hometown_c(String bsft_hometown_c) {
		this.bsft_hometown_c = bsft_hometown_c;
	}

	public String getBsft_hometown_a() {
		return bsft_hometown_a;
	}

	public void setBsft_hometown_a(String bsft_hometown_a) {
		this.bsft_hometown_a = bsft_hometown_a;
	}

	public String getBsft_location_p() {
		return bsft_location_p;
	}

	public void setBsft_location_p(String bsft_location_p) {
		this.bsft_location_p = bsft_location_p;
	}

	public String getBsft_location_c() {
		return bsft_location_c;
	}

	public void setBsft_location_c(String bsft_location_c) {
		this.bsft_location_c = bsft_location_c;
	}

	public String getBsft_location_a() {
		return bsft_location_a;
	}

	public void setBsft_location_a(String bsft_location_a) {
		this.bsft_location_a = bsft_location_a;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	/**
	 * Always returns an empty string whatever the field values are, so printing or concatenating
	 * this object shows none of its contents; use the getters to inspect it.
	 */
	@Override
	public String toString() {
		return "";
	}

}
