// Stand-in for the analytics SDK's charge records: it sends nothing and only logs.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
	private static final String TAG = "TDGAVirtualCurrency";

	public static void onChargeRequest(String orderId, String iapId, double currencyAmount,
			String currencyType, double virtualCurrencyAmount, String paymentType) {
		Log.d(TAG, "onChargeRequest " + orderId + " " + iapId + " " + currencyAmount + " "
				+ currencyType + " " + virtualCurrencyAmount + " " + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		Log.d(TAG, "onChargeSuccess " + orderId);
	}
}
