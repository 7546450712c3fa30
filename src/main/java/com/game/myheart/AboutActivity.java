/*
 * Full-screen, untitled screen that shows fixed about text in a scrollable TextView. Its close
 * handler, AboutClose, just finishes the activity.
 */
package com.game.myheart;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class AboutActivity extends Activity{
	
	public void AboutClose(View v){
		finish();
	}
	
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// The no-title feature has to be requested before setContentView, because Android refuses
		// it afterwards.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN); 
				
		this.setContentView(R.layout.aboutactivity);
		
		TextView tv_about = (TextView) findViewById(R.id.aboutDetail);
		// Without this movement method, text taller than the TextView would be cut off instead of
		// scrolling.
		tv_about.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_about.setText("关于游戏\n"+
						"这是一款恋爱养成游戏：通过打工、锻炼和学习提升自己，完成任务，赢得心仪女孩的芳心。\n"+
						"游戏在每天休息之后自动存档。\n"+
						"版本：1.0\n");
	}

}
