/*
 * Hosts a web lottery page in a WebView and credits the player's role when the page reports a
 * prize through a JavaScript bridge. Page script can reach two objects: "local_obj", which only
 * logs text passed to it, and "demo", whose clickOnAndroid parses the result. Navigation stays
 * inside the WebView only for URLs that match LOTTERY_URL's scheme, host and port, and other URLs
 * go to an ACTION_VIEW intent. After each page load the view's size is pushed into the page. A
 * prize adds gold and gifts, saves the game and closes the screen.
 */
package com.game.myheart;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.game.vo.RoleGiftVO;
import com.game.vo.RoleVO;

public class LotteryActivity extends Activity {
	private static final String LOTTERY_URL = "https://lottery.example/lottery/index.html";
	MyLoveApplication application;
	private WebView webView;
	RoleVO rolevo;
	/**
	 * Once true, any further results from the page are ignored, so a prize is credited at most
	 * once per screen.
	 */
	boolean isEndChoujiang = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery);
		application = (MyLoveApplication) this.getApplication();
		rolevo = application.getRole();
		isEndChoujiang = false;
		webView = (WebView) this.findViewById(R.id.webView1);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new InJavaScriptLocalObj(),
				"local_obj");
		webView.setWebViewClient(new MyWebViewClient());

		webView.loadUrl(LOTTERY_URL);

		webView.addJavascriptInterface(new Object() {
			// Result format: "<code>&<message>"; -1 is an error, 1..3 are prize levels.
			public void clickOnAndroid(String result) {
				Log.d("LotteryActivity", result);
				if (isEndChoujiang) {
					return;
				};
				// For example, "2&ok" splits into code "2" and message "ok".
				String[] resultarray = result.split("&");


					// Code -1 only shows the message part and keeps the screen open for another
					// result.
					if (Integer.valueOf(resultarray[0]) == -1) {
						Log.d("LotteryActivity", resultarray[1]);
						Toast.makeText(LotteryActivity.this, resultarray[1],
								Toast.LENGTH_LONG).show();
					} else {
						// Level 1 adds 9999 gold and 3 each of gifts 2 and 1. The toast shows the
						// same reward.
						if(Integer.valueOf(resultarray[0])==1){
							Log.d("LotteryActivity","祝贺你中奖！获得9999金币，99朵玫瑰花×3，爱心巧克力×3");
							Toast.makeText(LotteryActivity.this, "祝贺你中奖！获得9999金币，99朵玫瑰花×3，爱心巧克力×3",
									Toast.LENGTH_LONG).show();
							rolevo.addGold(9999);
							RoleGiftVO rolegift = rolevo.getRoleGiftById(2);
							rolegift.setCount(rolegift.getCount() + 3);
							rolegift = rolevo.getRoleGiftById(1);
							rolegift.setCount(rolegift.getCount() + 3);

						}else if(Integer.valueOf(resultarray[0])==2){
							Log.d("LotteryActivity","祝贺你中奖！获得8888金币，99朵玫瑰花×2，爱心巧克力×2");
							Toast.makeText(LotteryActivity.this, "祝贺你中奖！获得8888金币，99朵玫瑰花×2，爱心巧克力×2",
									Toast.LENGTH_LONG).show();
							rolevo.addGold(8888);
							RoleGiftVO rolegift = rolevo.getRoleGiftById(2);
							rolegift.setCount(rolegift.getCount() + 2);
							rolegift = rolevo.getRoleGiftById(1);
							rolegift.setCount(rolegift.getCount() + 2);

						}else if(Integer.valueOf(resultarray[0])==3){
							Log.d("LotteryActivity","祝贺你中奖！获得6666金币，99朵玫瑰花×1，爱心巧克力×1");
							Toast.makeText(LotteryActivity.this, "祝贺你中奖！获得6666金币，99朵玫瑰花×1，爱心巧克力×1",
									Toast.LENGTH_LONG).show();
							rolevo.addGold(6666);
							RoleGiftVO rolegift = rolevo.getRoleGiftById(2);
							rolegift.setCount(rolegift.getCount() + 1);
							rolegift = rolevo.getRoleGiftById(1);
							rolegift.setCount(rolegift.getCount() + 1);

						}

						// Every code other than -1 reaches this point, so an unlisted code grants
						// nothing but still saves and closes.
						application.SaveGame();
						isEndChoujiang = true;
						LotteryActivity.this.finish();
					}


			}
		}, "demo");

	}

	final class InJavaScriptLocalObj {
		public void showSource(String html) {
			Log.d("HTML", html);
		}
	}

	final class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri target = Uri.parse(url);
			if (isLotteryPage(target)) {
				view.loadUrl(url);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, target));
				} catch (ActivityNotFoundException e) {
					Log.d("WebView", "no activity for " + url);
				}
			}
			return true;
		}

		/**
		 * The path is ignored. Uri.getPort gives -1 when no port is written, so a URL with an
		 * explicit ":443" does not match LOTTERY_URL.
		 */
		private boolean isLotteryPage(Uri target) {
			Uri home = Uri.parse(LOTTERY_URL);
			return home.getScheme().equalsIgnoreCase(target.getScheme())
					&& home.getHost().equalsIgnoreCase(target.getHost())
					&& home.getPort() == target.getPort();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("WebView", "onPageStarted");
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d("WebView", "onPageFinished ");
			Log.d("WebView", "javascript:setSize(" + view.getWidth() + ","
					+ view.getHeight() + ");");
			// Calls the page's setSize with the view's pixel size, for example
			// "javascript:setSize(720,1280);".
			view.loadUrl("javascript:setSize(" + view.getWidth() + ","
					+ view.getHeight() + ");");

			super.onPageFinished(view, url);
		}

	};
}
