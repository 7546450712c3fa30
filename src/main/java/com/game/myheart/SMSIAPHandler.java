/*
 * Receives billing messages for a BaseActivity. Only what 10000 is handled: it prints obj and
 * dismisses the activity's progress dialog.
 */
package com.game.myheart;

import android.os.Handler;
import android.os.Message;

/**
 * 计费结果回到界面线程
 */
public class SMSIAPHandler extends Handler {
	private BaseActivity context;

	public SMSIAPHandler(BaseActivity context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10000:// 初始化完成
			System.out.println(msg.obj);
			context.dismissProgressDialog();
			break;
		}
	}
}
