/*
 * Dialog whose window size is given in density-independent units, converted to pixels with the
 * display density and centred. The three-argument constructor uses 190 by 160 with the given theme
 * style.
 */
package com.game.myheart.views;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class CustomDialog extends Dialog {
	private static int default_width = 190;
	private static int default_height = 160;

	public CustomDialog(Context context, int layout, int style) {
		this(context, default_width, default_height, layout, style);
	}
	
	/**
	 * Uses the default dialog theme; otherwise it does the same as the styled constructor below.
	 */
	public CustomDialog(Context context, int width, int height, int layout) {
		super(context);
		setContentView(layout);
		//set width,height by density and gravity
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		float density = getDensity(context);
		// Truncating multiply: width 190 at density 1.5 gives 285 px.
		params.width = (int) (width*density);
		params.height = (int) (height*density);
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}

	public CustomDialog(Context context, int width, int height, int layout,
			int style) {
		super(context, style);
		setContentView(layout);
		//set width,height by density and gravity
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		float density = getDensity(context);
		params.width = (int) (width*density);
		params.height = (int) (height*density);
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}
	
	/**
	 * Returns DisplayMetrics.density, the dp-to-px scale, which is 1.0 at 160 dpi.
	 */
	private float getDensity(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.density;
	}
}
