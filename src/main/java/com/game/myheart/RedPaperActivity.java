/*
 * Opens a promotion screen through CRManager with two fixed codes, then finishes itself at once.
 */
package com.game.myheart;

import android.app.Activity;
import android.os.Bundle;

import cn.gingkgo.crservice.CRManager;

public class RedPaperActivity extends Activity{
	
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		CRManager.startPromotionActivity(this,"10001","1001");
		finish();
	}

}
