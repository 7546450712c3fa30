/*
 * Checks the new-player gift screen reached from the home screen's gift button. With pay status 1
 * and the gift unclaimed, claiming adds gold and three of each gift, sets the gift status and
 * saves. Otherwise the button is hidden and claiming changes nothing. gifts joins gold with the
 * counts of gifts 1 and 2, and the home, tap, text and saved helpers come from PurchaseTest.
 */
package com.game.myheart;

import static com.game.myheart.PurchaseTest.app;
import static com.game.myheart.PurchaseTest.home;
import static com.game.myheart.PurchaseTest.saved;
import static com.game.myheart.PurchaseTest.tap;
import static com.game.myheart.PurchaseTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.game.vo.RoleVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The new-player gift: offered to paid players until claimed, granted once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class NewGiftTest {
	static int giftButton(GameHost host) {
		return host.find("imageButton3").getVisibility();
	}

	static String gifts(RoleVO role) {
		return role.getGold() + " " + role.getRoleGiftById(1).getCount() + " " + role.getRoleGiftById(2).getCount();
	}

	@Test
	public void paidPlayerClaimsGiftOnce() {
		// The game is set up first so home() reuses it, and the pay status is set before the home
		// screen is launched and its button checked.
		HomeScreen.ready(0);
		app().setPayStatus(1);
		GameHost host = home();
		assertEquals(View.VISIBLE, giftButton(host));
		assertEquals(NewGiftActivity.class, tap(host, "imageButton3", "领取"));
		assertEquals("领取成功！金币增加18888，获得爱心巧克力×3，99朵玫瑰花×3，游戏已自动保存", text(host, "newgiftTextView"));
		// 1000 starting gold plus 18888 gives 19888.
		assertEquals("19888 3 3", gifts(app().getRole()));
		assertEquals(1, app().getNewGiftStatus());
		assertEquals("19888 3 3", gifts(saved()));

		assertEquals(MyLoveActivity.class, tap(host, "关闭"));
		// Once claimed, the button is hidden on return.
		assertEquals(View.INVISIBLE, giftButton(host));
	}

	@Test
	public void giftRefusedToUnpaidOrClaimed() {
		GameHost host = home();
		assertEquals(View.INVISIBLE, giftButton(host));
		// Launched directly, because an unpaid player's button is hidden.
		host.launch(new Intent(app(), NewGiftActivity.class));
		tap(host, "领取");
		assertEquals("新手礼包已领取。", text(host, "newgiftTextView"));
		assertEquals("1000 0 0", gifts(app().getRole()));
		// The status stays 0, so a refused claim does not count as claimed.
		assertEquals(0, app().getNewGiftStatus());

		app().setPayStatus(1);
		// Paid but already claimed: claiming again still grants nothing.
		app().setNewGiftStatus(1);
		host.launch(new Intent(app(), NewGiftActivity.class));
		tap(host, "领取");
		assertEquals("1000 0 0", gifts(app().getRole()));
	}
}
