/*
 * Builds a window-coordinate Rect from getLocationInWindow and the view's current size, which is
 * zero before layout.
 */
package com.game.utils;

import android.graphics.Rect;
import android.view.View;

public class ViewUtil {
	/**
	 * 控件在窗口中的区域
	 */
	public static Rect getViewRect(View view) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		return new Rect(location[0], location[1], location[0] + view.getWidth(),
				location[1] + view.getHeight());
	}
}
