/*
 * Keeps hobby selection state in public static fields, so every class in the process sees the same
 * values.
 */
package com.beldera.app.i;

public class HobbyGlobal {

	public static String[] Selected;
	public static boolean HobbyStatus = false;
	public static String selected1;
	public String[] SplitHobby(){
		return null;
	}
	

}
