/*
 * Offers a paid pack of 10 crystals and runs the purchase through BaseActivity. onCreate fills the
 * offer text and calls init, and regBuy2Sure creates an order ID, reports the request to analytics
 * and places the order. The purchase result comes back through dealPay or dealPayFail, which post
 * to mh so the text and buttons change on the UI thread.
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

import com.game.myheart.views.CustomDialog;
import com.game.vo.RoleVO;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.util.Random;

public class BuyZuanshiActivity extends BaseActivity {
   
    private static String paycode = "YOUR_PAYCODE";

    RelativeLayout reglayout;
	private Context context;
	BuyZuanshiActivity self;

	TextView regt1;
	TextView regt2;
	Button rightbtn;
	Button regsurebtn;

	RoleVO rolevo;
	MyLoveApplication application;
	CustomDialog myDialog = null;

	int chooseindex = 0;

	/**
	 * Adds 10 to the role, saves the game, updates the screen through mh and reports success under
	 * the curOrderId set by regBuy2Sure.
	 */
	@Override
	public void dealPay(String paycode) {
		rolevo.addZuanshi(10);
		application.SaveGame();

		Message message = new Message();
		message.what = 0;
		mh.sendMessage(message);
		TDGAVirtualCurrency.onChargeSuccess(curOrderId);
	}

	@Override
	public void dealPayFail(String paycode, String reason) {
		Message message = new Message();
		message.what = 1;
		message.obj = reason;
		mh.sendMessage(message);
	}
	/**
	 * what 0 shows the success text and relabels the right button; what 1 shows the failure reason
	 * from msg.obj; both hide the second text and the confirm button.
	 */
	private Handler mh = new Handler(){
	    public void handleMessage(android.os.Message msg) {
	        if (msg.what == 0) {
	        	regt1.setText("购买成功。");
	        	regt2.setVisibility(View.INVISIBLE);
				regsurebtn.setVisibility(View.INVISIBLE);
	        	rightbtn.setText("马上有奖");
			} else if(msg.what == 1){
				regt1.setText((String)msg.obj);
	        	regt2.setVisibility(View.INVISIBLE);
				regsurebtn.setVisibility(View.INVISIBLE);
			}
	        super.handleMessage(msg);
	    }
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.regactivity);
		reglayout = (RelativeLayout) findViewById(R.id.regpayLayout);
		reglayout.setVisibility(View.VISIBLE);
		regt1 = (TextView) findViewById(R.id.regTextView01);
		regt2 = (TextView) findViewById(R.id.regTextView02);
		regsurebtn = (Button) findViewById(R.id.RegButton02);

		regt1.setText("仅需2元即可购买10水晶，快速兑换礼物，赠送给心仪的女孩，增长好感度");
		regt2.setText("（仅需2元）");
		
		rightbtn = (Button) findViewById(R.id.RegButton01);
		context = this;
		self = this;
		this.application = (MyLoveApplication) this.getApplication();
		rolevo = application.getRole();
		// Called last so that rolevo and application are already set before the billing setup
		// shows its dialog.
		init(context);
	}


	/**
	 * Both exit paths offer the lottery, if it is allowed, before closing.
	 */
	public void backToHome(View view) {
		openChouJiang();
		finish();
	}

	public void regBuy2Cancel(View view) {
		openChouJiang();
		finish();
	}

	public void regBuy2Sure(View view) {
		// The order ID is a random 0 to 999 value followed by the current milliseconds, so 42 and
		// 123456789 give "42123456789".
		Random random = new Random();
		random.setSeed(System.currentTimeMillis());
		int a =random.nextInt(1000);
		curOrderId= a+""+System.currentTimeMillis();
		// Reports a 200 amount in CNY under the new order ID before the SMS order is sent.
		TDGAVirtualCurrency.onChargeRequest(curOrderId, "购买水晶", 200,
				"CNY", 0, "mmpay");
		
		order(paycode);
	}


	
}
