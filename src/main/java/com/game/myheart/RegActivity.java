/*
 * Purchase screen whose text announces the end of the trial. The buy button builds an order id,
 * reports the charge request and starts the inherited order flow. The payment callbacks dealPay
 * and dealPayFail post messages to mh, which updates the views on the thread that created the
 * activity. Success sets the pay flag that NewGiftActivity checks.
 */
package com.game.myheart;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.util.Random;

public class RegActivity extends BaseActivity{
	RelativeLayout reglayout;
	
	private static String paycode = "YOUR_PAYCODE";
	
	MyLoveApplication application;
	private Context context;

	TextView regt1;
	TextView regt2;
	
	Button regsurebtn;
	Button rightbtn;
	
	/**
	 * what 0 means success: it hides the price and buy button and relabels the other button. what
	 * 1 shows the failure text passed in obj.
	 */
	private Handler mh = new Handler(){
    	public void handleMessage(Message msg) {
            if(msg.what == 0){
            	regt1.setText("购买成功，完整版游戏已解锁。");
            	regt2.setVisibility(View.INVISIBLE);
            	regsurebtn.setVisibility(View.INVISIBLE);
            	rightbtn.setText("马上有奖");
            }else if(msg.what == 1){
            	regt1.setText((String)msg.obj);
            	regt2.setVisibility(View.INVISIBLE);
            	regsurebtn.setVisibility(View.INVISIBLE);
            }
    		super.handleMessage(msg);  
    	}	    	
    };
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.regactivity);
		
		reglayout = (RelativeLayout)findViewById(R.id.regpayLayout);
		reglayout.setVisibility(View.VISIBLE);

		regt1 = (TextView)findViewById(R.id.regTextView01);
		regt2 = (TextView)findViewById(R.id.regTextView02);
		regsurebtn = (Button)findViewById(R.id.RegButton02);
		rightbtn = (Button)findViewById(R.id.RegButton01);
		
		regt1.setText("试玩结束，购买完整版游戏即可继续追求心仪的女孩，并领取新手礼包");
		regt2.setText("（仅需4元）");

		context = this;
		application = (MyLoveApplication)getApplication();
		
		init(context);
		
	}
	
	public void backToHome(View view){
		// Both the back and the cancel buttons call the inherited openChouJiang before closing.
		openChouJiang();
		finish();
	}
	
    public void regBuy2Cancel(View view) {	
		openChouJiang();
		finish();
    }
    
    public void regBuy2Sure(View view) {
    	Random rand = new Random();
        rand.setSeed(System.currentTimeMillis());
    	//订单号
    	curOrderId = "" + rand.nextInt(1000) + System.currentTimeMillis();
		TDGAVirtualCurrency.onChargeRequest(curOrderId, "购买完整版", 400, "CNY", 0, "mmpay");
		order(paycode);
    }
	
	public void dealPay(String payment){
		// The flag goes to preferences first, then the save file, and only then do the views
		// change.
		application.setPayStatus(1);
    	application.SaveGame();
		
    	Message msg = new Message();
    	msg.what = 0;
		mh.sendMessage(msg);
    	
    	TDGAVirtualCurrency.onChargeSuccess(curOrderId);
	}
	
	public void dealPayFail(String payment,String txt){
    	Message msg = new Message();
    	msg.what = 1;
    	msg.obj = txt;
		mh.sendMessage(msg);
	}

}
