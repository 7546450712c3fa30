/*
 * Abstract base for screens that sell items through the SMS purchase SDK. init sets up a progress
 * dialog, a listener tied to this activity and the shared SMSPurchase instance, and order must
 * come after it. Subclasses supply dealPay and dealPayFail, openChouJiang gates a LotteryActivity
 * launch, and onPause and onResume report to the TalkingDataGA analytics.
 */
package com.game.myheart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.tendcloud.tenddata.TalkingDataGA;

import mm.sms.purchasesdk.SMSPurchase;

public abstract class BaseActivity extends Activity {
	private SMSIAPListener mListener;
	private static SMSPurchase purchase;
	private ProgressDialog mProgressDialog;
	
    public abstract void dealPay(String paycode);
    public abstract void dealPayFail(String paycode,String reason);
    
    public final String APPID = "YOUR_APP_ID";
    public final String APPKEY = "YOUR_APP_KEY";
   
	Context context;
    
    public String curOrderId = "";
  
    /**
     * Creates the dialog only if none exists yet, then shows it unless it is already visible.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
        	mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("请稍候.....");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }
  
    public  void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    
    /**
     * @desp 初始化计费控件
     * @param context 上下文环境
     * @return void 返回类型
     */
    public void init(Context context) {
    	mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("请稍候...");
        
    	this.context = context;
    	SMSIAPHandler smsiaphandler = new SMSIAPHandler(this);
    	mListener = new SMSIAPListener(this,smsiaphandler);
    	
    	purchase = SMSPurchase.getInstance();
    	try {
    		purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	try {
    		purchase.smsInit(context, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		isshowchoujiang = false;
		showProgressDialog();
    }
    
    /**
     * @desp 调用计费
     * @param data 支付代码
     * @return void 返回类型
     */
    public void order(String data){
    	try {
    		purchase.smsOrder(context, data, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    boolean isshowchoujiang = false;
    public void setCanShowChoujiang(boolean has){
    	isshowchoujiang = has;
    }
    /**
     * Launches LotteryActivity only when setCanShowChoujiang(true) has been called since the last
     * init.
     */
    public void openChouJiang(){
    	if(isshowchoujiang){
    		Intent intent = new Intent();
    		intent.setClass(context, LotteryActivity.class);
    		startActivity(intent);
    	}
    }
  
	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("mainmenu onPause");
		TalkingDataGA.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("mainmenu onResume");
		TalkingDataGA.onResume(this);
	}
}
