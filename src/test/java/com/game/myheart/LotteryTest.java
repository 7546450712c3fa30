/*
 * Opens the lottery page over a home screen and answers it by calling the page's JavaScript bridge
 * directly. It then checks the toast, whether the activity finishes, and the gold and two gift
 * counts in memory and in the save. home, app and saved come from PurchaseTest. prize joins gold,
 * gift 2's count and gift 1's count into one string.
 */
package com.game.myheart;

import static com.game.myheart.PurchaseTest.app;
import static com.game.myheart.PurchaseTest.home;
import static com.game.myheart.PurchaseTest.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.game.vo.RoleVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** The lottery page and what its answer pays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class LotteryTest {
	LotteryActivity lottery;
	WebView page;

	void open() {
		GameHost host = home();
		lottery = (LotteryActivity) host.launch(new Intent(app(), LotteryActivity.class));
		page = (WebView) lottery.findViewById(R.id.webView1);
	}

	/** Answers as the page's script does, through the interface it names "demo". */
	void answer(String result) throws Exception {
		// Robolectric's WebView shadow keeps the object added under that name, so the bridge is
		// reached without running any script. Reflection finds the method whatever the object's
		// class.
		Object demo = shadowOf(page).getJavascriptInterface("demo");
		Method m = demo.getClass().getMethod("clickOnAndroid", String.class);
		m.setAccessible(true);
		m.invoke(demo, result);
	}

	static String prize(RoleVO role) {
		return role.getGold() + " " + role.getRoleGiftById(2).getCount() + " " + role.getRoleGiftById(1).getCount();
	}

	@Test
	public void prizePaidOnce() throws Exception {
		open();
		assertEquals("https://lottery.example/lottery/index.html", shadowOf(page).getLastLoadedUrl());
		// Answer 2 pays 8888 gold and two of each gift, so 1000 + 8888 = 9888, as checked below.
		answer("2&");
		assertEquals("祝贺你中奖！获得8888金币，99朵玫瑰花×2，爱心巧克力×2", ShadowToast.getTextOfLatestToast());
		assertTrue(lottery.isFinishing());
		// A second answer after the activity is finishing adds nothing, which shows the prize is
		// paid once.
		answer("1&");
		assertEquals("9888 2 2", prize(app().getRole()));
		// The save holds the same totals, so paying also saved the game.
		assertEquals("9888 2 2", prize(saved()));
	}

	@Test
	public void errorAnswerShowsMessage() throws Exception {
		open();
		answer("-1&今天的抽奖次数已用完");
		assertEquals("今天的抽奖次数已用完", ShadowToast.getTextOfLatestToast());
		// An error answer only shows its text after the '&' and keeps the page open.
		assertFalse(lottery.isFinishing());
		assertEquals("1000 0 0", prize(app().getRole()));
		// A later good answer is still paid: 1000 + 6666 = 7666 and one of each gift.
		answer("3&");
		assertEquals("7666 1 1", prize(app().getRole()));
	}
}
