package com.lanmelio.jyt_parent.utils;

public class StringUtils {

	/** null、空串或只有空白字符 */
	public static boolean isEmptyAll(String str) {
		// trim strips only characters up to U+0020, so a full-width space (U+3000) counts as
		// content.
		return str == null || str.trim().length() == 0;
	}
}
