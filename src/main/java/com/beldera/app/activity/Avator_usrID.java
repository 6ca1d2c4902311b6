/*
 * Static holder for the user id that Avator_activity displays.
 */
package com.beldera.app.activity;

 public class Avator_usrID
{
	public static String usrid;

}
