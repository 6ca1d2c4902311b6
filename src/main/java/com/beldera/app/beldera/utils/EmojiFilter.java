/*
 * Strips emoji-like characters, walking the text one code point at a time so surrogate pairs stay
 * whole.
 */
package com.beldera.app.beldera.utils;

/**
 * 去掉文字中的表情符号
 */
public class EmojiFilter {

	public static String filterEmoji(String source) {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < source.length();) {
			int codePoint = source.codePointAt(i);
			if (!isEmoji(codePoint)) {
				buf.appendCodePoint(codePoint);
			}
			i += Character.charCount(codePoint);
		}
		return buf.toString();
	}

	private static boolean isEmoji(int codePoint) {
		// Drops code points from U+1F000 up, the U+2600 to U+27BF range, U+FE0F and the zero-width
		// joiner U+200D.
		return codePoint >= 0x1F000 || (codePoint >= 0x2600 && codePoint <= 0x27BF)
				|| codePoint == 0xFE0F || codePoint == 0x200D;
	}
}
