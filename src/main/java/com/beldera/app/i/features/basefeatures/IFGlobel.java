/*
 * Both fields are static, so their values last for the whole process and are shared by every
 * screen.
 */
package com.beldera.app.i.features.basefeatures;

/**
 * 本人情感状态编辑页记住的选项:select_emotional是7个选项里的序号0..6,
 * select_state表示是否已选过(选过才打勾)。与find.date.IFGlobel(对方条件,8项)分开。
 */
public class IFGlobel {
	public static boolean select_state = false;
	public static int select_emotional = 0;
}
