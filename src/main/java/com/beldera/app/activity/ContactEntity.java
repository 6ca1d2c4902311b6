/*
 * Holds a name and a phone number, both set only by the constructor.
 */
package com.beldera.app.activity;

/**
 * 手机通讯录中的联系人
 */
public class ContactEntity {
	private String name;
	private String phone;

	public ContactEntity(String name, String phone) {
		this.name = name;
		this.phone = phone;
	}
}
