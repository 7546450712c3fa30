// Stand-in for the SMS billing SDK's result codes: only the codes the stand-in SMSPurchase answers.
package mm.sms.purchasesdk;

public class PurchaseCode {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 101;
	public static final int BILL_NOT_PAID = 401;
}
