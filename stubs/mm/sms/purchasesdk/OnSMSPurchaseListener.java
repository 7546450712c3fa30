// Stand-in for the SMS billing SDK's result listener: the callbacks SMSPurchase answers through.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onInitFinish(int result);

	void onBillingFinish(int result, HashMap arg1);
}
