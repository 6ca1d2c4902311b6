/*
 * Holds one message related to the user about a map post. All six values are fixed in the
 * constructor and there are no setters, so a changed message needs a new instance.
 */
package com.beldera.app.domain;

/**
 * 与我相关的消息
 */
public class Maprelate {
	private String mapinfoid;
	private String userid;
	private String username;
	private String useravatar;
	private String message;
	private String time;

	public Maprelate(String mapinfoid, String userid, String username,
			String useravatar, String message, String time) {
		this.mapinfoid = mapinfoid;
		this.userid = userid;
		this.username = username;
		this.useravatar = useravatar;
		this.message = message;
		this.time = time;
	}

	public String getMapinfoid() {
		return mapinfoid;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getUseravatar() {
		return useravatar;
	}

	public String getMessage() {
		return message;
	}

	public String getTime() {
		return time;
	}
}
