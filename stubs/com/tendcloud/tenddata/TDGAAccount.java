// Stand-in for the analytics SDK's player account: it sends nothing and only logs.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	private static final String TAG = "TDGAAccount";

	public enum AccountType {
		ANONYMOUS
	}

	public static TDGAAccount setAccount(String accountId) {
		Log.d(TAG, "setAccount " + accountId);
		return new TDGAAccount();
	}

	public void setAccountType(AccountType type) {
		Log.d(TAG, "setAccountType " + type);
	}
}
