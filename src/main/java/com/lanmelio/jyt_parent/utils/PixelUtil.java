/*
 * Converts dp to pixels with the system resources' density, so no Context is needed; rounding is
 * the same +0.5 cast as in DensityUtil.
 */
package com.lanmelio.jyt_parent.utils;

import android.content.res.Resources;

public class PixelUtil {

	/** dp 转 px（按系统屏幕密度） */
	public static int dp2px(int dp) {
		float scale = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
