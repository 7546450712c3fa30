/*
 * Robolectric tests that start from InitGame and drive real screens through GameHost. The shop
 * test buys an item's first star, then fails to buy the second on low gold. The action test plays
 * a study and then a rest to completion, checking the role's numbers after each. The 480 by 320
 * landscape qualifiers match MyLoveApplication's default screen size.
 */
package com.game.myheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.game.vo.RoleVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** ShopActivity and ActionActivity opened by an Intent with the extras their code reads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ActionShopActivityTest {
	private final GameHost host = new GameHost();
	private final MyLoveApplication app = (MyLoveApplication) RuntimeEnvironment.getApplication();

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	@Test
	public void shopActivityBuysTheNextStar() {
		app.InitGame();
		RoleVO role = app.getRole();
		host.launch(new Intent(app, ShopActivity.class));
		ListView list = (ListView) host.find("listView1");
		assertEquals(15, list.getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(host.find("shopbuylayout").isShown());
		assertEquals("1星，健身必备的营养品，体魄提升3%", text("ItemTextView"));
		host.tap("购买");
		assertEquals("购买成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(800, role.getGold());
		assertEquals("800", text("MoneyTextView1"));
		assertTrue(list.isShown());

		role.setGold(500);
		// Reopening the same item now offers star 2. With gold set to 500 the purchase is refused
		// and the star stays at 1.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("2星，健身必备的营养品，体魄提升6%", text("ItemTextView"));
		host.tap("购买");
		assertEquals("金币不足!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, role.getRoleItem(1).star);
	}

	/** Plays an action in real time (its steps run on timer threads) until it closes itself. */
	private Activity play(Intent intent) throws InterruptedException {
		Activity a = host.launch(intent.setClass(app, ActionActivity.class));
		// Polls at most 400 times with 25 ms sleeps, about 10 seconds. It returns the activity
		// even if it never finished, so callers assert isFinishing.
		for (int i = 0; i < 400 && !a.isFinishing(); i++) {
			Thread.sleep(25);
			host.run(100);
		}
		return a;
	}

	@Test
	public void actionActivityPlaysStudyAndRestThenCloses() throws Exception {
		app.InitGame();
		RoleVO role = app.getRole();
		Activity study = play(new Intent().putExtra("actiontype", 0).putExtra("type2", 0).putExtra("type3", 0));
		assertTrue(study.isFinishing());
		assertEquals(14, role.getColor());
		assertEquals(500, role.getGold());
		assertEquals(85, role.getCurThew());
		assertEquals("体魄 + 4", ((TextView) study.findViewById(R.id.effectTextView)).getText().toString());

		Activity rest = play(new Intent().putExtra("actiontype", 2).putExtra("relaxbedindex", 1));
		assertTrue(rest.isFinishing());
		assertEquals(1, role.getDate());
		// The 200 drop from 500 matches the price in the second BedData row, and stamina ends at
		// 100 rather than 85 plus that row's 70.
		assertEquals(300, role.getGold());
		assertEquals(100, role.getCurThew());
	}
}
