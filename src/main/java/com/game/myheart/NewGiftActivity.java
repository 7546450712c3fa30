/*
 * Grants the one-time gift after purchase. When the new-gift flag is 0 and the pay flag is 1,
 * NewGiftGet adds 18888 gold and three each of gifts 1 and 2, sets the flag and saves the game.
 */
package com.game.myheart;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.game.vo.RoleGiftVO;
import com.game.vo.RoleVO;

public class NewGiftActivity extends Activity{
	
	MyLoveApplication application;
	RoleVO rolevo;
	
	TextView giftText;
	Button getbtn;
	
	public void NewGiftGet(View v){
		// Any other flag state shows the already-claimed text. The button is hidden in both
		// branches, so it cannot be pressed again on this screen.
		if (application.getNewGiftStatus() == 0 && application.getPayStatus() == 1) {
			rolevo.addGold(18888);
			addGift(1, 3);
			addGift(2, 3);
			application.setNewGiftStatus(1);
			application.SaveGame();
			giftText.setText("领取成功！金币增加18888，获得爱心巧克力×3，99朵玫瑰花×3，游戏已自动保存");
		} else {
			giftText.setText("新手礼包已领取。");
		}
		getbtn.setVisibility(View.INVISIBLE);
	}
	
	public void NewGiftClose(View v){
		finish();
	}
	
	// A miss in getRoleGiftById only adds the entry, so the second call returns it.
	private void addGift(int id, int count){
		RoleGiftVO rolegift = rolevo.getRoleGiftById(id);
		if (rolegift == null) {
			rolegift = rolevo.getRoleGiftById(id);
		}
		rolegift.setCount(rolegift.getCount() + count);
	}
	
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN); 
				
		this.setContentView(R.layout.newgiftactivity);
		
		application = (MyLoveApplication) getApplication();
		// rolevo is read once, so the gift goes to the role current when the screen was created.
		rolevo = application.getRole();
		
		giftText = (TextView) findViewById(R.id.newgiftTextView);
		getbtn = (Button) findViewById(R.id.newgiftGetButton);
		giftText.setText("感谢购买完整版！新手礼包：金币18888，爱心巧克力×3，99朵玫瑰花×3");
	}

}
