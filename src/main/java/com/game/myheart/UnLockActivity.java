/*
 * Sells one unlock for real money, chosen by the type and position extras of the starting intent.
 * Those extras pick an entry of the parallel arrays paycode and name. regBuy2Sure builds an order
 * id, reports the request to TDGAVirtualCurrency and calls order with that code. dealPay then
 * unlocks the entry on the role and saves it, or dealPayFail shows the failure text; both go
 * through the handler mh.
 */
package com.game.myheart;

import android.content.Context;
import android.content.Intent;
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

public class UnLockActivity extends BaseActivity{
	RelativeLayout reglayout;
	
	/**
	 * Payment codes in the same order as name; index selects from both.
	 */
	private static String paycode[] = {"30000290012007"
		, "30000290012008" 
		, "30000290012009" 
		, "30000290012010"};

	private static String name[] = {"解锁中级打工" 
		, "解锁高级打工" 
		, "解锁中级锻炼" 
		, "解锁高级锻炼"};
	
	MyLoveApplication application;
	private Context context;

	TextView regt1;
	TextView regt2;
	
	Button regsurebtn;
	Button rightbtn;

	RoleVO rolevo;

	UnLockActivity self;
	
	CustomDialog myDialog = null;
	
	/**
	 * index selects from paycode and name, while type and position are passed as they are to
	 * rolevo.unlock.
	 */
	int index = 0;
	int type = 0;
	int position = 0;
	
	/**
	 * Runs on the main thread. what 0 shows success and relabels the right button as the prize
	 * button; what 1 shows the text in obj. Both hide the price line and the confirm button, so
	 * confirm can't be pressed again on this screen.
	 */
	private Handler mh = new Handler(){
    	public void handleMessage(Message msg) {
            if(msg.what == 0){
            	regt1.setText("解锁成功。");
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
		
		//初始化收到的Intent对象  
        //获取传过来的数据。
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();  
        
        type = extras.getInt("type",0); 
        position = extras.getInt("position",0);
        // Type 0 maps to entries 0 and 1, and any other type to entries 2 and 3, so position must
        // be 1 or 2. For example, type 3 with position 2 gives index 3.
        if(type==0)
        	index = position-1;  
        else{
        	index = (position-1)+2;         
        }
		reglayout = (RelativeLayout)findViewById(R.id.regpayLayout);
		reglayout.setVisibility(View.VISIBLE);

		regt1 = (TextView)findViewById(R.id.regTextView01);
		regt2 = (TextView)findViewById(R.id.regTextView02);
		regsurebtn = (Button)findViewById(R.id.RegButton02);
		rightbtn = (Button)findViewById(R.id.RegButton01);
		
		// Non-zero types append the attribute name RoleVO.attName[type-1], so type counts from 1
		// there, and they show a lower price.
		if(type!=0){
			regt1.setText(name[index]+RoleVO.attName[type-1]);
			regt2.setText("（仅需1元）");
		}else{
			regt1.setText(name[index]);
			regt2.setText("（仅需2元）");
		}

		context = this;
		self = this;
		application = (MyLoveApplication)getApplication();
		rolevo = application.getRole();
		
		init(context);
		
	}
	

	
	public void backToHome(View view){
		openChouJiang();
		finish();
	}
	
    public void regBuy2Cancel(View view) {	
		openChouJiang();
		finish();
    }
    
    public void regBuy2Sure(View view) {
    	// The order id is a random number 0–999 followed by the time in milliseconds. It is stored
    	// in curOrderId for the success report in dealPay, and the request itself reports 100 with
    	// no virtual currency gained.
    	Random rand = new Random();
        rand.setSeed(System.currentTimeMillis());
    	//订单号
    	curOrderId = "" + rand.nextInt(1000) + System.currentTimeMillis();
		TDGAVirtualCurrency.onChargeRequest(curOrderId, name[index], 100, "CNY", 0, "mmpay");
		order(paycode[index]);
    }
	
	/**
	 * The unlock is saved before the success message is posted.
	 */
	public void dealPay(String payment){
		rolevo.unlock(type, position);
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
