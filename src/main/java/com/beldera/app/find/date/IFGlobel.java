/*
 * Holds one public mutable static int, starting at 7, shared across the app.
 */
package com.beldera.app.find.date;

public class IFGlobel {
	public static int select_emotional = 7;
}
