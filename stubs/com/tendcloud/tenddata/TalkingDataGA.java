// Stand-in for the analytics SDK's entry point: it sends nothing and only logs.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
	private static final String TAG = "TalkingDataGA";

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause " + activity.getClass().getSimpleName());
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume " + activity.getClass().getSimpleName());
	}

	public static void onEvent(String eventId, Map<String, ?> map) {
		Log.d(TAG, "onEvent " + eventId + " " + map);
	}

	/**
	 * Gives one fixed string for any context; the real SDK reports this device's identifier.
	 */
	public static String getDeviceId(Context context) {
		Log.d(TAG, "getDeviceId");
		return "000000000000000";
	}
}
