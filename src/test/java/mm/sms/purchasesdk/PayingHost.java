package mm.sms.purchasesdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A test acting as the paying billing host: every order is paid. */
public class PayingHost extends SMSPurchase {
	public final List<String> orders = new ArrayList<String>();

	/** Takes the billing host's place for the screens that start from now on. */
	public static PayingHost install() {
		PayingHost host = new PayingHost();
		instance = host;
		return host;
	}

	/** Puts the unpaid stand-in back. */
	public static void remove() {
		instance = new SMSPurchase();
	}

	@Override
	public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener) {
		orders.add(paycode);
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		result.put("TradeID", "T" + orders.size());
		listener.onBillingFinish(PurchaseCode.ORDER_OK, result);
	}
}
