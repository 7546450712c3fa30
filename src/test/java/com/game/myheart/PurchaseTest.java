/*
 * Drives three paid purchases through their screens twice: a gold pack, crystals and a work
 * unlock. Without a paying host, each order shows the unpaid message and credits nothing. After
 * PayingHost.install, the order is recorded, the result credited and the game saved. app, home,
 * tap, text and saved are shared with the lottery, gift and promotion tests, and unpaid removes
 * the paying host after every test.
 */
package com.game.myheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.game.vo.RoleVO;

import mm.sms.purchasesdk.PayingHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Gold packs, crystals and unlocks: an unpaid order credits nothing, a paid one credits and saves. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class PurchaseTest {
	/**
	 * The text a purchase screen shows when an order is not paid.
	 */
	static final String UNPAID = "订购结果：未完成支付，订购失败";

	static MyLoveApplication app() {
		return (MyLoveApplication) RuntimeEnvironment.getApplication();
	}

	/** The home screen of the game in play, or of a new game. */
	static GameHost home() {
		GameHost host = new GameHost();
		// A null role means no game is loaded yet, so a chapter-0 game past its tutorial is made.
		// Otherwise the game the caller set up is kept.
		if (app().getRole() == null) {
			HomeScreen.ready(0);
		}
		host.launch(new Intent(app(), MyLoveActivity.class).putExtra("type", 1));
		// Gives the home screen 1000 ms to finish starting before any tap.
		host.run(1000);
		return host;
	}

	/** Taps each in turn; returns the screen then on top. */
	static Class<?> tap(GameHost host, String... taps) {
		for (String tap : taps) {
			host.tap(tap);
			// Waits 300 ms after each tap so the screen it opens is on top before the next tap.
			host.run(300);
		}
		return host.top().getClass();
	}

	static String text(GameHost host, String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	/** The role as the save holds it. */
	static RoleVO saved() {
		// Fails the test when the save cannot be loaded. The role returned is the application's
		// role after loading.
		assertTrue(app().LoadGame());
		return app().getRole();
	}

	@After
	public void unpaid() {
		// Runs after every test, so each one starts with orders unpaid until it installs a host
		// itself.
		PayingHost.remove();
	}

	@Test
	public void goldPacks() {
		GameHost host = home();
		RoleVO role = app().getRole();
		// The label includes the line break the button's text has.
		assertEquals(Shop2Activity.class, tap(host, "imageButton2", "88888金币\n6元"));
		assertEquals("88888点游戏金币", text(host, "buy2textView12"));
		tap(host, "buy2Surebutton");
		assertEquals(UNPAID, text(host, "buy2textView12"));
		assertEquals(MyLoveActivity.class, tap(host, "buy2Cancelbutton", "返回"));
		// Unpaid, so gold stays at the starting 1000.
		assertEquals(1000, role.getGold());

		PayingHost paying = PayingHost.install();
		tap(host, "imageButton2", "88888金币\n6元", "buy2Surebutton");
		// The host records each order code it paid, and exactly one order was placed.
		assertEquals("[30000290012005]", paying.orders.toString());
		assertEquals("购买成功，获得88888点游戏金币, 游戏已自动保存", text(host, "buy2textView12"));
		// The success screen leads on to the lottery.
		assertEquals(LotteryActivity.class, tap(host, "马上有奖"));
		// 1000 + 88888 = 89888, both in memory and in the save.
		assertEquals(89888, role.getGold());
		assertEquals(89888, saved().getGold());
	}

	@Test
	public void crystals() {
		GameHost host = home();
		RoleVO role = app().getRole();
		assertEquals(BuyZuanshiActivity.class, tap(host, "Left_Button", "礼物", "赠送水晶", "buyButton", "购买"));
		assertEquals("仅需2元即可购买10水晶，快速兑换礼物，赠送给心仪的女孩，增长好感度", text(host, "regTextView01"));
		tap(host, "RegButton02");
		assertEquals(UNPAID, text(host, "regTextView01"));
		assertEquals(MyLoveActivity.class, tap(host, "RegButton01"));
		// No crystals after an unpaid order.
		assertEquals(0, role.getZuanshiCount());

		PayingHost.install();
		assertEquals(BuyZuanshiActivity.class, tap(host, "buyButton", "购买", "RegButton02"));
		assertEquals("购买成功。", text(host, "regTextView01"));
		assertEquals(LotteryActivity.class, tap(host, "马上有奖"));
		// A paid order gives 10 crystals, saved as well.
		assertEquals(10, role.getZuanshiCount());
		assertEquals(10, saved().getZuanshiCount());
	}

	/** Picks the work at pos from the open work menu. */
	static Class<?> work(GameHost host, int pos) {
		// Reads the activity's choice menu field directly, so the work menu must already be open.
		AdapterView<?> list = ((MyLoveActivity) host.top()).choosemenuListview;
		// pos serves as child index, adapter position and id alike.
		list.performItemClick(list.getChildAt(pos), pos, pos);
		host.run(300);
		return host.top().getClass();
	}

	@Test
	public void unlockWork() {
		GameHost host = home();
		RoleVO role = app().getRole();
		tap(host, "Left_Button", "打工");
		// Row 1 is locked in a new game, so picking it opens the unlock screen.
		assertEquals(UnLockActivity.class, work(host, 1));
		assertEquals("解锁中级打工", text(host, "regTextView01"));
		tap(host, "RegButton02");
		assertEquals(UNPAID, text(host, "regTextView01"));
		assertEquals(MyLoveActivity.class, tap(host, "RegButton01"));
		assertEquals(UnLockActivity.class, work(host, 1));
		// Leaves the unlock screen before the paying host is installed.
		tap(host, "RegButton01");

		PayingHost paying = PayingHost.install();
		work(host, 1);
		tap(host, "RegButton02");
		assertEquals("[30000290012007]", paying.orders.toString());
		assertEquals("解锁成功。", text(host, "regTextView01"));
		assertEquals(LotteryActivity.class, tap(host, "马上有奖"));
		assertEquals(MyLoveActivity.class, tap(host, "back"));
		// Once unlocked, row 1 does the work on the home screen instead of opening the unlock
		// screen.
		assertEquals(MyLoveActivity.class, work(host, 1));
		assertEquals("打工完成", text(host, "title"));
		assertTrue(saved().getUnlock(0, 1));
	}
}
