/*
 * Holds one activity's details plus the partner criteria that go with it, mostly as Strings. A
 * single shared instance is created when the class loads and is handed out by getInstance. Its
 * private constructor starts the partner criteria at the literal 不限, or 不限-不限 for age, height and
 * weight. Any caller that changes that instance through a setter changes what every other holder
 * of it sees. A public constructor builds separate instances without those defaults. Base_feature
 * joins seventeen of the basic partner fields into one dot-separated string in a fixed order, and
 * toString1 gives a readable dump of almost every field.
 */
package com.beldera.app.domain;

public class ActicityInfos {
	/**
	 * Built during class initialization, so the shared instance exists, with its defaults, before
	 * getInstance is first called. Inside this class the bare name ActicityInfos in an expression
	 * means this field, while after new it still means the type.
	 */
	private static ActicityInfos ActicityInfos=new ActicityInfos();
	
	
	//基础信息
	private int _id;
	private String activityId;
	private String launcherUserId;
	private String launcherUserPortrait;
	private String launcherUserSex;
	private String activity_sort;
	private String activity_theme;
	private String activity_time;
	private String activity_place;
	private String activity_personNum;
	private String activity_message;
	/**
	 * The three level fields are filled only by the public constructor or their setters. They get
	 * no default from the private constructor and are left out of Base_feature.
	 */
	private String partner_level1;
	private String partner_level2;
	private String partner_level3;
	//基本属性
	private String partner_sex;
	private String partner_age;
	private String partner_xingzuo;
	/**
	 * Unlike its neighbours, partner_shuxiang gets no default in the private constructor, so on
	 * the shared instance it stays null until set; it is also absent from Base_feature.
	 */
	private String partner_shuxiang;
	private String partner_hobby;
	private String partner_height;
	private String partner_weight;
	private String partner_degree;
	private String partner_univs;
	private String partner_schools;
	private String partner_emotionalstate;
	private String partner_hometown_p;
	private String partner_hometown_c;
	private String partner_hometown_a;
	private String partner_location_p;
	private String partner_location_c;
	private String partner_location_a;
	/**
	 * partner_depart and partner_year are not parameters of the public constructor, so instances
	 * built that way hold null here. They are also the two fields toString1 omits, though
	 * Base_feature includes them.
	 */
	private String partner_depart;//系
	private String partner_year;//年级
	//高级属性
	private String partner_character;
	/**
	 * partner_character and partner_Skills, like the level fields, have no default and are not
	 * part of Base_feature; they appear only in toString1.
	 */
	private String partner_Skills;
	
	
	
	
	

	//此处为单例模式
	public static ActicityInfos getInstance() {
		// The field is assigned at class initialization, so this branch creates a new instance
		// only if the field is null; otherwise every call returns the same object.
		if (ActicityInfos == null) {
			ActicityInfos = new ActicityInfos();
		}
		return ActicityInfos;
	}

	/**
	 * Seeds the seventeen Base_feature fields plus partner_hobby with 不限, using the hyphen-joined
	 * pair for the three range-style fields. The activity fields, the level fields,
	 * partner_shuxiang, partner_character and partner_Skills keep their default of null, and _id
	 * stays 0.
	 */
	private ActicityInfos() {
		partner_sex = "不限";
		partner_age = "不限-不限";
		partner_xingzuo = "不限";
		partner_hobby = "不限";
		partner_height = "不限-不限";
		partner_weight = "不限-不限";
		partner_degree = "不限";
		partner_univs = "不限";
		partner_schools = "不限";
		partner_emotionalstate = "不限";
		partner_hometown_p = "不限";
		partner_hometown_c = "不限";
		partner_hometown_a = "不限";
		partner_location_p = "不限";
		partner_location_c = "不限";
		partner_location_a = "不限";
		partner_depart = "不限";
		partner_year = "不限";
	}
	
	/**
	 * Copies every argument straight into its field with no defaults or checks, so a null argument
	 * stays null. Its parameter order differs from the field order (partner_hobby comes near the
	 * end), and it has no depart or year parameter.
	 */
	public ActicityInfos(int _id, String activityId,
			String launcherUserId, String launcherUserPortrait,
			String launcherUserSex, String activity_sort,
			String activity_theme, String activity_time,
			String activity_place, String activity_personNum,
			String activity_message, String partner_level1,
			String partner_level2, String partner_level3,
			String partner_sex, String partner_age,
			String partner_xingzuo, String partner_shuxiang,
			String partner_height, String partner_weight,
			String partner_degree, String partner_univs,
			String partner_schools, 
			String partner_emotionalstate,
			String partner_hometown_p, String partner_hometown_c,
			String partner_hometown_a, String partner_location_p,
			String partner_location_c, String partner_location_a,
			String partner_hobby, String partner_character,
			String partner_Skills) {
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
		this.partner_level1 = partner_level1;
		this.partner_level2 = partner_level2;
		this.partner_level3 = partner_level3;
		this.partner_sex = partner_sex;
		this.partner_age = partner_age;
		this.partner_xingzuo = partner_xingzuo;
		this.partner_shuxiang = partner_shuxiang;
		this.partner_height = partner_height;
		this.partner_weight = partner_weight;
		this.partner_degree = partner_degree;
		this.partner_univs = partner_univs;
		this.partner_schools = partner_schools;
		this.partner_emotionalstate = partner_emotionalstate;
		this.partner_hometown_p = partner_hometown_p;
		this.partner_hometown_c = partner_hometown_c;
		this.partner_hometown_a = partner_hometown_a;
		this.partner_location_p = partner_location_p;
		this.partner_location_c = partner_location_c;
		this.partner_location_a = partner_location_a;
		this.partner_hobby = partner_hobby;
		this.partner_character = partner_character;
		this.partner_Skills = partner_Skills;
	}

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

	/**
	 * Accessors from here on read or write one field each with no conversion. When used on the
	 * getInstance object, a set call is visible to every later caller of getInstance.
	 */
	public String getPartner_level1() {
		return partner_level1;
	}

	public void setPartner_level1(String partner_level1) {
		this.partner_level1 = partner_level1;
	}

	public String getPartner_level2() {
		return partner_level2;
	}

	public void setPartner_level2(String partner_level2) {
		this.partner_level2 = partner_level2;
	}

	public String getPartner_level3() {
		return partner_level3;
	}

	public void setPartner_level3(String partner_level3) {
		this.partner_level3 = partner_level3;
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

	public String getPartner_shuxiang() {
		return partner_shuxiang;
	}

	public void setPartner_shuxiang(String partner_shuxiang) {
		this.partner_shuxiang = partner_shuxiang;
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

	public String getPartner_univs() {
		return partner_univs;
	}

	public void setPartner_univs(String partner_univs) {
		this.partner_univs = partner_univs;
	}

	public String getPartner_schools() {
		return partner_schools;
	}

	public void setPartner_schools(String partner_schools) {
		this.partner_schools = partner_schools;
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

	public String getPartner_hobby() {
		return partner_hobby;
	}

	public void setPartner_hobby(String partner_hobby) {
		this.partner_hobby = partner_hobby;
	}

	public String getPartner_character() {
		return partner_character;
	}

	public String getPartner_year() {
		return partner_year;
	}

	public String getPartner_depart() {
		return partner_depart;
	}

	public void setPartner_character(String partner_character) {
		this.partner_character = partner_character;
	}

	public String getPartner_Skills() {
		return partner_Skills;
	}

	public void setPartner_Skills(String partner_Skills) {
		this.partner_Skills = partner_Skills;
	}

	/**
	 * Concatenates, with a dot between each, the fields sex, age, xingzuo, height, weight, degree,
	 * univs, schools, depart, year and emotionalstate, then the three hometown and the three
	 * location fields. That gives seventeen parts and sixteen dots. On an untouched shared
	 * instance the result starts 不限.不限-不限.不限.不限-不限.不限-不限 and continues with 不限 for the rest. A
	 * null field prints as null, and a value that itself contains a dot would add a part and shift
	 * the position of everything after it.
	 */
	public String Base_feature() {
		return partner_sex + "." + partner_age + "." + partner_xingzuo+"."+partner_height+"."+partner_weight+"."
				+partner_degree+"."+partner_univs+"." +partner_schools+"."+partner_depart+
				"."+partner_year+"."
				+partner_emotionalstate+"."+partner_hometown_p+"."+partner_hometown_c+
				"."+partner_hometown_a+"."+partner_location_p+"."+partner_location_c+
				"."+partner_location_a;
	}

	/**
	 * Not an override of toString, so string concatenation and logging of this object still use
	 * Object's default form. It lists every field except partner_depart and partner_year, printing
	 * nulls as null.
	 */
	public String toString1() {
		return "ActicityInfos [_id=" + _id + ", activityId=" + activityId
				+ ", launcherUserId=" + launcherUserId
				+ ", launcherUserPortrait=" + launcherUserPortrait
				+ ", launcherUserSex=" + launcherUserSex + ", activity_sort="
				+ activity_sort + ", activity_theme=" + activity_theme
				+ ", activity_time=" + activity_time + ", activity_place="
				+ activity_place + ", activity_personNum="
				+ activity_personNum + ", activity_message=" + activity_message
				+ ", partner_level1=" + partner_level1 + ", partner_level2="
				+ partner_level2 + ", partner_level3=" + partner_level3
				+ ", partner_sex=" + partner_sex + ", partner_age="
				+ partner_age + ", partner_xingzuo=" + partner_xingzuo
				+ ", partner_shuxiang=" + partner_shuxiang + ", partner_height="
				+ partner_height + ", partner_weight=" + partner_weight
				+ ", partner_degree=" + partner_degree + ", partner_univs="
				+ partner_univs + ", partner_schools=" + partner_schools
				+ ", partner_emotionalstate=" + partner_emotionalstate
				+ ", partner_hometown_p=" + partner_hometown_p
				+ ", partner_hometown_c=" + partner_hometown_c
				+ ", partner_hometown_a=" + partner_hometown_a
				+ ", partner_location_p=" + partner_location_p
				+ ", partner_location_c=" + partner_location_c
				+ ", partner_location_a=" + partner_location_a
				+ ", partner_hobby=" + partner_hobby + ", partner_character="
				+ partner_character + ", partner_Skills=" + partner_Skills + "]";
	}

	/**
	 * These two setters are the only way to change partner_depart and partner_year after
	 * construction, since the public constructor does not take them.
	 */
	public void setPartner_depart(String partner_depart) {
		this.partner_depart=partner_depart;
	}

	public void setPartner_year(String partner_year) {
		this.partner_year=partner_year;
	}

}
