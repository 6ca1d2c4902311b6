/*
 * Provides two list helpers: one copies a String array into a new ArrayList, and one takes the
 * difference of two lists while keeping order.
 */
package com.beldera.app.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串数组比较
 */
public class StringArrayCompare {

	public static List<String> toArrayList(String[] array) {
		List<String> list = new ArrayList<String>();
		for (String s : array) {
			list.add(s);
		}
		return list;
	}

	/**
	 * a中不在b里的元素,保持a的顺序
	 */
	public static List<String> romove(List<String> a, List<String> b) {
		List<String> list = new ArrayList<String>();
		for (String s : a) {
			// Matching uses equals, and duplicates in a survive: a = [x, y, x] with b = [y] gives
			// [x, x].
			if (!b.contains(s)) {
				list.add(s);
			}
		}
		return list;
	}
}
