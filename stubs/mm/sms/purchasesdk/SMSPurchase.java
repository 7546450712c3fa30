// Stand-in for the SMS billing SDK's purchase entry point. There is no billing host here: init
// answers OK, and every order answers unpaid (never ORDER_OK). A test in this package may put a
// subclass into instance to act as a paying host; the main code never does.
package mm.sms.purchasesdk;

import android.content.Context;
import android.util.Log;

public class SMSPurchase {
	private static final String TAG = "SMSPurchase";

	static SMSPurchase instance = new SMSPurchase();

	SMSPurchase() {
	}

	public static SMSPurchase getInstance() {
		return instance;
	}

	public static String getReason(int code) {
		switch (code) {
		case PurchaseCode.INIT_OK:
			return "初始化成功";
		case PurchaseCode.ORDER_OK:
			return "订购成功";
		case PurchaseCode.BILL_NOT_PAID:
			return "未完成支付，订购失败";
		default:
			return "未知错误";
		}
	}

	public void setAppInfo(String appId, String appKey) {
		Log.d(TAG, "setAppInfo " + appId);
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		Log.d(TAG, "smsInit");
		listener.onInitFinish(PurchaseCode.INIT_OK);
	}

	public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener) {
		Log.d(TAG, "smsOrder " + paycode + ": not paid");
		listener.onBillingFinish(PurchaseCode.BILL_NOT_PAID, null);
	}
}
