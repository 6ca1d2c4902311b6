/*
 * Mutable bean for one map post and its author. Every value, including lat and lng, is a String
 * with a plain getter and setter, so nothing here parses, validates or defaults a field, and a
 * field that is never set stays null.
 */
package com.beldera.app.domain;

/**
 * 地图说说
 */
public class Mapinfo {
	private String mapinfoid;
	private String userid;
	private String useravatar;
	private String username;
	/**
	 * Coordinates are kept as text and never parsed here; a malformed value passes through
	 * unchanged.
	 */
	private String lat;
	private String lng;
	private String mapmessage;
	private String rang;
	private String mappic;
	/**
	 * Publish time is also plain text, so its format is whatever the setter was given.
	 */
	private String publishtime;
	private String comment;
	private String zan;

	public String getMapinfoid() {
		return mapinfoid;
	}

	public void setMapinfoid(String mapinfoid) {
		this.mapinfoid = mapinfoid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUseravatar() {
		return useravatar;
	}

	public void setUseravatar(String useravatar) {
		this.useravatar = useravatar;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getMapmessage() {
		return mapmessage;
	}

	public void setMapmessage(String mapmessage) {
		this.mapmessage = mapmessage;
	}

	public String getRang() {
		return rang;
	}

	public void setRang(String rang) {
		this.rang = rang;
	}

	public String getMappic() {
		return mappic;
	}

	public void setMappic(String mappic) {
		this.mappic = mappic;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getZan() {
		return zan;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}
}
