/*
 * Pixel helpers. dip2px rounds by adding 0.5 before truncating, so 10dp at density 1.5 gives 15;
 * addSize changes the Rect in place.
 */
package com.game.utils;

import android.content.Context;
import android.graphics.Rect;

public class DisplayUtil {
	/**
	 * dp 转为像素
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 四边各向外扩 dx、dy，负数为向内收
	 */
	public static void addSize(Rect rect, int dx, int dy) {
		rect.left -= dx;
		rect.right += dx;
		rect.top -= dy;
		rect.bottom += dy;
	}
}
