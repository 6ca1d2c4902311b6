/*
 * Holds one activity record plus a set of partner filter values as plain strings, with an int _id
 * as the only non-string value. Every field is public and also has a getter and setter, so direct
 * field access and the accessors read and write the same storage. The eleven-argument constructor
 * fills only the activity and launcher fields. The group id and every partner_ field stay null
 * until they are assigned by setter or directly. toString reports only the eleven constructor-set
 * fields, so the partner values and the group id never show in its output.
 */
package com.beldera.app.domain;

public class ActicityBaseInfos {
	/**
	 * Is 0 after the no-argument constructor, since int fields default to zero, while every String
	 * field starts as null.
	 */
	public  int _id;
	public  String activityId;
	public String launcherUserId;
	public String launcherUserPortrait;
	public String launcherUserSex;
	public String activity_sort;
	public String activity_theme;
	public String activity_time;
	public String activity_place;
	/**
	 * Kept as a String rather than a number, so any parsing or range check is left to whoever
	 * reads it; nothing here validates it.
	 */
	public String activity_personNum;
	public String activity_message;
	
	

	/**
	 * Neither constructor takes this field and toString does not print it, so it is only ever set
	 * through setActivity_groupId or by writing the public field.
	 */
	public String activity_groupId;
	/**
	 * The partner_ fields from here down are never set by a constructor and start as null. The
	 * same-named fields in ActicityInfos differ: its private constructor fills them with a default
	 * literal.
	 */
	public String partner_sex;	
	public String partner_age;
	public String partner_xingzuo;
	public String partner_height;
	public String partner_weight;
	public String partner_degree;
	public String partner_schools;
	public String partner_depart;//系
	public String partner_year;//年级
	public String partner_emotionalstate;
	public String partner_hometown_p;
	public String partner_hometown_c;
	public String partner_hometown_a;
	public String partner_location_p;
	public String partner_location_c;
	public String partner_location_a;

	/**
	 * Leaves every reference field null and _id at 0; callers fill the object afterwards through
	 * setters or the public fields.
	 */
	public ActicityBaseInfos() {
		super();
	}

	/**
	 * Argument order matches the declaration order of the first eleven fields. Since all but _id
	 * are Strings, swapping two adjacent arguments compiles without error and stores values in the
	 * wrong fields.
	 */
	public ActicityBaseInfos(int _id, String activityId,
			String launcherUserId, String launcherUserPortrait,
			String launcherUserSex, String activity_sort,
			String activity_theme, String activity_time,
			String activity_place, String activity_personNum,
			String activity_message) {
		super();
		this._id = _id;
		this.activityId = activityId;
		this.launcherUserId = launcherUserId;
		this.launcherUserPortrait = launcherUserPortrait;
		this.launcherUserSex = launcherUserSex;
		this.activity_sort = activity_sort;
		this.activity_theme = activity_theme;
		this.activity_time = activity_time;
		this.activity_place = activity_place;
		this.activity_personNum = activity_personNum;
		this.activity_message = activity_message;
	}

	/**
	 * The getters and setters below do no copying or validation; each one reads or writes its
	 * field directly, so they behave the same as touching the public field.
	 */
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getLauncherUserId() {
		return launcherUserId;
	}

	public void setLauncherUserId(String launcherUserId) {
		this.launcherUserId = launcherUserId;
	}

	public String getLauncherUserPortrait() {
		return launcherUserPortrait;
	}

	public void setLauncherUserPortrait(String launcherUserPortrait) {
		this.launcherUserPortrait = launcherUserPortrait;
	}

	public String getLauncherUserSex() {
		return launcherUserSex;
	}

	public void setLauncherUserSex(String launcherUserSex) {
		this.launcherUserSex = launcherUserSex;
	}

	public String getActivity_sort() {
		return activity_sort;
	}

	public void setActivity_sort(String activity_sort) {
		this.activity_sort = activity_sort;
	}

	public String getActivity_theme() {
		return activity_theme;
	}

	public void setActivity_theme(String activity_theme) {
		this.activity_theme = activity_theme;
	}

	public String getActivity_time() {
		return activity_time;
	}

	public void setActivity_time(String activity_time) {
		this.activity_time = activity_time;
	}

	public String getActivity_place() {
		return activity_place;
	}

	public void setActivity_place(String activity_place) {
		this.activity_place = activity_place;
	}

	public String getActivity_personNum() {
		return activity_personNum;
	}

	public void setActivity_personNum(String activity_personNum) {
		this.activity_personNum = activity_personNum;
	}

	public String getActivity_message() {
		return activity_message;
	}

	public void setActivity_message(String activity_message) {
		this.activity_message = activity_message;
	}

	public String getActivity_groupId() {
		return activity_groupId;
	}

	public void setActivity_groupId(String activity_groupId) {
		this.activity_groupId = activity_groupId;
	}

	public String getPartner_sex() {
		return partner_sex;
	}

	public void setPartner_sex(String partner_sex) {
		this.partner_sex = partner_sex;
	}

	public String getPartner_age() {
		return partner_age;
	}

	public void setPartner_age(String partner_age) {
		this.partner_age = partner_age;
	}

	public String getPartner_xingzuo() {
		return partner_xingzuo;
	}

	public void setPartner_xingzuo(String partner_xingzuo) {
		this.partner_xingzuo = partner_xingzuo;
	}

	public String getPartner_height() {
		return partner_height;
	}

	public void setPartner_height(String partner_height) {
		this.partner_height = partner_height;
	}

	public String getPartner_weight() {
		return partner_weight;
	}

	public void setPartner_weight(String partner_weight) {
		this.partner_weight = partner_weight;
	}

	public String getPartner_degree() {
		return partner_degree;
	}

	public void setPartner_degree(String partner_degree) {
		this.partner_degree = partner_degree;
	}

	public String getPartner_schools() {
		return partner_schools;
	}

	public void setPartner_schools(String partner_schools) {
		this.partner_schools = partner_schools;
	}

	public String getPartner_depart() {
		return partner_depart;
	}

	public void setPartner_depart(String partner_depart) {
		this.partner_depart = partner_depart;
	}

	public String getPartner_year() {
		return partner_year;
	}

	public void setPartner_year(String partner_year) {
		this.partner_year = partner_year;
	}

	public String getPartner_emotionalstate() {
		return partner_emotionalstate;
	}

	public void setPartner_emotionalstate(String partner_emotionalstate) {
		this.partner_emotionalstate = partner_emotionalstate;
	}

	public String getPartner_hometown_p() {
		return partner_hometown_p;
	}

	public void setPartner_hometown_p(String partner_hometown_p) {
		this.partner_hometown_p = partner_hometown_p;
	}

	public String getPartner_hometown_c() {
		return partner_hometown_c;
	}

	public void setPartner_hometown_c(String partner_hometown_c) {
		this.partner_hometown_c = partner_hometown_c;
	}

	public String getPartner_hometown_a() {
		return partner_hometown_a;
	}

	public void setPartner_hometown_a(String partner_hometown_a) {
		this.partner_hometown_a = partner_hometown_a;
	}

	public String getPartner_location_p() {
		return partner_location_p;
	}

	public void setPartner_location_p(String partner_location_p) {
		this.partner_location_p = partner_location_p;
	}

	public String getPartner_location_c() {
		return partner_location_c;
	}

	public void setPartner_location_c(String partner_location_c) {
		this.partner_location_c = partner_location_c;
	}

	public String getPartner_location_a() {
		return partner_location_a;
	}

	public void setPartner_location_a(String partner_location_a) {
		this.partner_location_a = partner_location_a;
	}

	/**
	 * Output starts with the text ActicityInfos rather than this class's name and lists only _id
	 * and the ten activity and launcher fields; null fields print as the word null through string
	 * concatenation.
	 */
	@Override
	public String toString() {
		return "ActicityInfos [_id=" + _id + ", activityId=" + activityId
				+ ", launcherUserId=" + launcherUserId
				+ ", launcherUserPortrait=" + launcherUserPortrait
				+ ", launcherUserSex=" + launcherUserSex + ", activity_sort="
				+ activity_sort + ", activity_theme=" + activity_theme
				+ ", activity_time=" + activity_time + ", activity_place="
				+ activity_place + ", activity_personNum="
				+ activity_personNum + ", activity_message=" + activity_message
				+ "]";
	}

}
