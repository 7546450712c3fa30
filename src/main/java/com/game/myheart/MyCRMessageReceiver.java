/*
 * Shows a long toast for each broadcast it receives, built from three string extras (award name,
 * type and value). It also reads the role from the application, which it leaves unchanged.
 */
package com.game.myheart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.game.vo.RoleVO;

public class MyCRMessageReceiver extends BroadcastReceiver {
	public static final String BURN = "com.paad.alien.action.BURN_IT_WITH_FIRE";
	MyLoveApplication application;
	RoleVO rolevo;

	public MyCRMessageReceiver() {
		Log.v("BROADCAST_TAG", "myBroadCast");

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		 application = (MyLoveApplication) context
				.getApplicationContext();
		 rolevo = application.getRole();

		 // A missing extra comes back as null and appears as "null" in the joined text.
		 Toast.makeText( context, "成功接收广播："+intent.getStringExtra("cn.gingkgo.crservice.EXTRA_AWARD_NAME")+" "+intent.getStringExtra("cn.gingkgo.crservice.EXTRA_AWARD_TYPE")+" "+intent.getStringExtra("cn.gingkgo.crservice.EXTRA_AWARD_VALUE"), Toast.LENGTH_LONG).show();
	}

}
