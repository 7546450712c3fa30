// Stand-in for the promotion and award service: there is no promotion and no award, it only logs.
package cn.gingkgo.crservice;

import android.content.Context;
import android.util.Log;

public class CRManager {
	private static final String TAG = "CRManager";

	public static void startPromotionActivity(Context context, String appId, String channelId) {
		Log.d(TAG, "startPromotionActivity " + appId + " " + channelId + ": no promotion");
	}

	public static void queryAward(Context context, String appId, String channelId) {
		Log.d(TAG, "queryAward " + appId + " " + channelId + ": no award");
	}
}
