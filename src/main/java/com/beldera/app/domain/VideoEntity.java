/*
 * Public mutable fields for one video: title, file path, ID, size, duration.
 */
package com.beldera.app.domain;

public class VideoEntity {
	public String title;
	public String filePath;
	public int ID;
	public int size;
	public int duration;
}
