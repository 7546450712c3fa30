/*
 * Checks the full-game gate on Rest, using helpers from PurchaseTest. Once mission 10 counts as
 * finished, Rest opens RegActivity instead of the beds. A purchase without a payment host leaves
 * the pay status at 0, while with PayingHost installed the purchase unlocks the game and Rest
 * shows the beds again. The second test checks that the gate follows the mission's status.
 */
package com.game.myheart;

import static com.game.myheart.PurchaseTest.app;
import static com.game.myheart.PurchaseTest.home;
import static com.game.myheart.PurchaseTest.tap;
import static com.game.myheart.PurchaseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.game.vo.MissionVO;
import com.game.vo.RoleVO;

import mm.sms.purchasesdk.PayingHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Once mission 10 is complete, Rest asks for the full game until it is paid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class FullGameGateTest {
	@After
	public void unpaid() {
		// Removing the payment host keeps a later test from starting with one installed.
		PayingHost.remove();
	}

	static boolean bedsShown(GameHost host) {
		return host.top() instanceof MyLoveActivity
				&& host.top().findViewById(R.id.Relax_RelativeLayout).getVisibility() == View.VISIBLE;
	}

	@Test
	public void restAsksForFullGameAfterMission10() {
		// Puts mission 10 in the role's finished list before the home screen opens.
		HomeScreen.ready(0).missionlistfinish.add(app().missions.get(10));
		GameHost host = home();
		assertEquals(RegActivity.class, tap(host, "Left_Button", "休息"));
		assertEquals("试玩结束，购买完整版游戏即可继续追求心仪的女孩，并领取新手礼包", text(host, "regTextView01"));
		// Without PayingHost installed the purchase fails and the screen shows the UNPAID text.
		tap(host, "RegButton02");
		assertEquals(PurchaseTest.UNPAID, text(host, "regTextView01"));
		assertEquals(MyLoveActivity.class, tap(host, "RegButton01"));
		assertEquals(0, app().getPayStatus());
		// A failed purchase does not lift the gate: Rest leads to RegActivity again.
		assertEquals(RegActivity.class, tap(host, "休息"));
		tap(host, "RegButton01");

		// Once the payment host is installed, the purchase succeeds, the pay status becomes 1 and
		// Rest shows the beds.
		PayingHost.install();
		tap(host, "休息", "RegButton02");
		assertEquals("购买成功，完整版游戏已解锁。", text(host, "regTextView01"));
		assertEquals(LotteryActivity.class, tap(host, "马上有奖"));
		assertEquals(1, app().getPayStatus());
		tap(host, "back", "休息");
		assertTrue(bedsShown(host));
	}

	@Test
	public void restShowsBedsWhileMission10IsUnfinished() {
		RoleVO role = HomeScreen.ready(0);
		MissionVO mission10 = app().missions.get(10);
		role.addMissionIng(mission10);
		GameHost host = home();
		tap(host, "Left_Button", "休息");
		assertTrue(bedsShown(host));
		tap(host, "relaxClose");
		// Setting the mission object's status to finished, without adding it to the finished list,
		// is enough to close Rest.
		mission10.setStatus(MissionVO.Status_Finish);
		assertEquals(RegActivity.class, tap(host, "休息"));
	}
}
