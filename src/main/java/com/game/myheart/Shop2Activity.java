/*
 * Sells three gold packs for real money and shows the chosen pack, its result or its failure in
 * one overlay. The parallel arrays mPaycode, ADDGOLD, NEEDMONEY and shop2detail are all indexed by
 * pack number 0–2. A Buy button calls ChooseBuy, which fills the overlay and remembers
 * chooseindex. buy2Sure then builds an order id, reports the request to TDGAVirtualCurrency and
 * calls order with that pack's code. dealPay or dealPayFail post a message to the handler mh,
 * which redraws the overlay.
 */
package com.game.myheart;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gingkgo.crservice.CRManager;

import com.game.myheart.views.CustomDialog;
import com.game.vo.RoleVO;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.util.Random;

public class Shop2Activity extends BaseActivity{
	/**
	 * Payment codes, one per pack. The position in this array must match ADDGOLD, NEEDMONEY and
	 * shop2detail, because dealPay finds the pack by searching this array.
	 */
	private static String mPaycode[] = {"30000290012004", "30000290012005", "30000290012006"};

	RelativeLayout goldlayout;
	RelativeLayout buy2layout;

	MyLoveApplication application;
	private Context context;

	TextView t1;
	TextView t2;
	TextView t3;
	Button surebtn;
	Button rightbtn;

	RoleVO rolevo;

	Shop2Activity self;
	
	CustomDialog myDialog = null;
	
	/**
	 * Pack picked by the last ChooseBuy call. buy2Sure reads it, so it has to be set before the
	 * confirm button is shown.
	 */
	int chooseindex = 0;
	
	int ADDGOLD[] = {18888,88888,188888};
	/**
	 * Prices in hundredths of a yuan, matching the 2, 6 and 12 yuan in shop2detail; they are
	 * passed to onChargeRequest with currency CNY.
	 */
	int NEEDMONEY[] = {200,600,1200};
	
	String[][] shop2detail = {{"花费2元即可获得","18888点游戏金币", "超值优惠享受！"},
			{"花费6元即可获得","88888点游戏金币", "超值优惠享受！"},
			{"花费12元即可获得","188888点游戏金币", "超值优惠享受！"}};
	
	/**
	 * Created with the activity, so it runs on the main thread. what 0 shows the success text for
	 * pack arg1 and relabels the right button as the prize button; what 1 shows the failure text
	 * carried in obj. Both hide t1, t3 and the confirm button so only the result line is left.
	 */
	private Handler mh = new Handler(){
    	public void handleMessage(Message msg) {
            if(msg.what == 0){
            	t1.setVisibility(View.INVISIBLE);
            	t2.setVisibility(View.VISIBLE);
            	t3.setVisibility(View.INVISIBLE);
            	surebtn.setVisibility(View.INVISIBLE);
            	rightbtn.setText("马上有奖");
            	t2.setText("购买成功，获得"+ shop2detail[msg.arg1][1] +", 游戏已自动保存");
            }else if(msg.what == 1){
            	t1.setVisibility(View.INVISIBLE);
            	t2.setVisibility(View.VISIBLE);
            	t3.setVisibility(View.INVISIBLE);
            	surebtn.setVisibility(View.INVISIBLE);
            	t2.setText((String)msg.obj);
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
		setContentView(R.layout.shop2activity);

		goldlayout = (RelativeLayout)findViewById(R.id.goldpaylayout);
		goldlayout.setVisibility(View.VISIBLE);

		buy2layout = (RelativeLayout)findViewById(R.id.buy2RLayout);
		buy2layout.setVisibility(View.INVISIBLE);
		
		t1 = (TextView)findViewById(R.id.buy2textView11);
		t2 = (TextView)findViewById(R.id.buy2textView12);
		t3 = (TextView)findViewById(R.id.buy2textView13);
		surebtn = (Button)findViewById(R.id.buy2Surebutton);
		rightbtn = (Button)findViewById(R.id.buy2Cancelbutton);
		
		context = this;
		self = this;
		application = (MyLoveApplication)getApplication();
		rolevo = application.getRole();
		
		init(context);
	}
	
	public void FreeGold(View view){
		System.out.print("FreeGold");
		CRManager.startPromotionActivity(this,"10001","1001");
	}

	public void BuyOne(View view){
		ChooseBuy(0);
	}
	public void BuyTwo(View view){
		ChooseBuy(1);
	}
	public void BuyThree(View view){
		ChooseBuy(2);
	}
	
	/**
	 * Shows all three lines plus the confirm button again, because an earlier success or failure
	 * message hid them, and relabels the right button as cancel.
	 */
	private void ChooseBuy(int choose){
		isshowchoujiang = false;
		rightbtn.setText("取消");
		chooseindex = choose;
		t1.setVisibility(View.VISIBLE);
    	t2.setVisibility(View.VISIBLE);
    	t3.setVisibility(View.VISIBLE);
    	surebtn.setVisibility(View.VISIBLE);
        SpannableString tt1 = new SpannableString(shop2detail[choose][0]);
        SpannableString tt2 = new SpannableString(shop2detail[choose][1]);
        SpannableString tt3 = new SpannableString(shop2detail[choose][2]);
        // Colors the leading gold amount of the middle line red. For pack 2 the span 0–7 covers
        // the six digits of 188888 and the character after them.
        switch (choose) {
        		case 0:
        			tt2.setSpan(new ForegroundColorSpan(Color.RED), 0, 6,
        					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        			break;
        		case 1:
        			tt2.setSpan(new ForegroundColorSpan(Color.RED), 0, 7,
        					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        			break;
        		case 2:
        			tt2.setSpan(new ForegroundColorSpan(Color.RED), 0, 7,
        					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        			break;
        }
        
        t1.setText(tt1);
        t2.setText(tt2);
        t3.setText(tt3);
        buy2layout.setVisibility(View.VISIBLE);
		
	}

    public void backToHome(View view) {		
		finish();
    }

    public void buy2Cancel(View view) {		
		openChouJiang();
        buy2layout.setVisibility(View.INVISIBLE);	
    }
    
    public void buy2Sure(View view) {
    	int index = chooseindex;
    	// The order id is a random number 0–999 followed by the current time in milliseconds, e.g.
    	// 42 and 1234567890123 give "421234567890123". It is kept in curOrderId so dealPay reports
    	// the same id on success.
    	Random rand = new Random();
        rand.setSeed(System.currentTimeMillis());
    	//订单号
    	curOrderId = "" + rand.nextInt(1000) + System.currentTimeMillis();
    	TDGAVirtualCurrency.onChargeRequest(curOrderId, shop2detail[index][0], NEEDMONEY[index], "CNY", ADDGOLD[index], "mmpay");
		order(mPaycode[index]);
    }
    
	
	/**
	 * Finds the pack by matching the payment code against mPaycode. It credits that pack's gold
	 * and saves before posting the success message, then reports the charge as done under
	 * curOrderId.
	 */
	public void dealPay(String payment){
		int ind = 0;
		for(int i=0;i<mPaycode.length;i++){
			if(payment.equals(mPaycode[i])){
				ind = i;
				break;
			}
		}
		int gold = ADDGOLD[ind];
    	rolevo.addGold(gold);
    	application.SaveGame();
		
    	// UI changes go through mh rather than being made here, so they run on the main thread.
    	Message msg = new Message();
    	msg.what = 0;
    	msg.arg1 = ind;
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
