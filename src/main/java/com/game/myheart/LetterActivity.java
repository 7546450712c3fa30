/*
 * Full-screen screen that shows one DicVO entry. It reads the int extra dicid, looks the entry up
 * through BaseData.getDicById, and shows its title and scrollable content; LetterClose finishes
 * it.
 */
package com.game.myheart;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.game.vo.BaseData;
import com.game.vo.DicVO;

public class LetterActivity extends Activity{
	
	public void LetterClose(View v){
		finish();
	}
	
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN); 
				
		this.setContentView(R.layout.letteractivity);
		
		// The launching intent must carry extras, since getExtras is dereferenced directly; a
		// missing dicid key reads as 0.
		int dicid = getIntent().getExtras().getInt("dicid");
		DicVO dicvo = BaseData.getDicById(dicid);
		
		((TextView) findViewById(R.id.letterTitle)).setText(dicvo.getTitle());
		TextView tv_content = (TextView) findViewById(R.id.letterContent);
		tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_content.setText(dicvo.getContent());
	}

}
