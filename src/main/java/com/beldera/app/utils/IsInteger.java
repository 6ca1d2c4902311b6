/*
 * Tests whether a string parses as a 32-bit int.
 */
package com.beldera.app.utils;

public class IsInteger {
	/**
	 * 判断是否为整数
	 */
	public static boolean isInteger(String str) {
		boolean isInteger = false;
		try {
			// Null, blank, decimal and out-of-range input such as "2147483648" all throw here and
			// give false.
			Integer.parseInt(str);
			isInteger = true;
		} catch (NumberFormatException e) {
			isInteger = false;
		}
		return isInteger;
	}
}
