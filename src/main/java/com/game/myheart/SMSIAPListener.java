/*
 * Handles the SMS purchase SDK's callbacks. An init result is sent to the handler as a message
 * with what 10000 and the SDK's reason text. A failed billing result goes to dealPayFail with the
 * activity's current order id. A successful one builds a printed line from the optional Paycode
 * and TradeID entries, calls setCanShowChoujiang(true) and passes the paycode to dealPay. The
 * progress dialog is dismissed after either outcome.
 */
package com.game.myheart;

import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.PurchaseCode;
import mm.sms.purchasesdk.SMSPurchase;

public class SMSIAPListener  implements OnSMSPurchaseListener{
	private final String TAG = "IAPListener";

	private SMSIAPHandler iapHandler;
	private BaseActivity context;
	
	public SMSIAPListener(BaseActivity context, SMSIAPHandler iapHandler)
	{
		this.context = context;
		this.iapHandler = iapHandler;
	}
	
	
	public void onInitFinish(int result) {		
		Log.d(TAG, "Init finish, status code = " + result);
		
		String pString = SMSPurchase.getReason(result);
		Message msg = iapHandler.obtainMessage(10000);
		msg.obj = "初始化结果：" + pString;
		msg.sendToTarget();	
	}

	public void onBillingFinish(int result, HashMap arg1) {
		String eString;
		
		Log.d(TAG, "billing finish, status code = " + result);
		
		eString = "订购结果：订购成功";
		iapHandler.obtainMessage(10001);
		
		if (result != PurchaseCode.ORDER_OK) {
			eString = "订购结果：" + SMSPurchase.getReason(result);
			context.dealPayFail(context.curOrderId, eString);
		} else if (arg1 != null) {
			String pcode = (String)arg1.get("Paycode");
			if (pcode != null && pcode.trim().length() != 0) {
				eString = eString + ",Paycode:" + pcode;
			}
			String  tradeID = (String)arg1.get("TradeID");
			if (tradeID != null && tradeID.trim().length() != 0) {
				eString = eString + ",tradeID:" + tradeID;
			}
			context.setCanShowChoujiang(true);
			
			// pcode can still be null here, because the checks above only decide whether it is
			// added to the printed line.
			context.dealPay(pcode);
			
			
		}
		context.dismissProgressDialog();
		System.out.println(eString);
	}
	
}
