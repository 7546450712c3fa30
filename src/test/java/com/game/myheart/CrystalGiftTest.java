/*
 * Checks how the game turns crystal chips into crystals, spends crystals on a gift and sends the
 * gift for favor. Both tests start the home screen, give the role chips and work the compose
 * panel, and the first test goes on to the gift list that dicbtn opens. Rows are read through
 * firstGift, which lets time pass before looking at the list.
 */
package com.game.myheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.game.vo.RoleVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Crystals: composing from chips, buying a gift with crystals and sending it for favor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class CrystalGiftTest {
	private final GameHost host = new GameHost();
	private final MyLoveApplication app = (MyLoveApplication) RuntimeEnvironment.getApplication();

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	/**
	 * Lets 300 ms pass so the list has laid out its rows, then returns the view with this id
	 * inside the first row of dicListView1.
	 */
	private View firstGift(int id) {
		host.run(300);
		return ((ListView) host.find("dicListView1")).getChildAt(0).findViewById(id);
	}

	@Test
	public void composeCrystalsBuyAndSendGift() {
		HomeScreen.start(host, 0);
		RoleVO role = app.getRole();
		// Gives five chips of each of the four kinds, indexes 0 to 3, so five compositions can
		// each take one of every kind.
		for (int i = 0; i < 4; i++) {
			role.addLetterchip(i, 5);
		}
		host.tap("menuButton2");
		assertTrue(host.find("composeRelativeLayout").isShown());
		assertEquals("5", text("composeItem3text"));
		// Each tap spends one chip of each kind for one crystal, so five taps turn five chips per
		// kind into five crystals and leave chip 3 at 0.
		for (int i = 0; i < 5; i++) {
			host.tap("composeButton");
		}
		assertEquals("合成成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(5, role.getZuanshiCount());
		assertEquals(0, role.getLetterchipCount(3));
		assertEquals("5", text("composeAimtext"));

		host.tap("dicbtn");
		assertEquals("水晶:5", text("zuanshicount"));
		// Buying the first gift takes all five crystals: the count drops from 5 to 0 in both the
		// role and the label.
		firstGift(R.id.buyButton).performClick();
		assertEquals("兑换成功。", ShadowToast.getTextOfLatestToast());
		assertEquals(0, role.getZuanshiCount());
		assertEquals("水晶:0", text("zuanshicount"));
		firstGift(R.id.sendbutton).performClick();
		assertEquals("赠送成功，月眉好感度+1", ShadowToast.getTextOfLatestToast());
		assertEquals(1, app.getGirl(1).getFavor());
		// The single gift bought has already been sent, so a second send is refused and favor
		// stays at 1.
		firstGift(R.id.sendbutton).performClick();
		assertEquals("没有该物品", ShadowToast.getTextOfLatestToast());
		assertEquals(1, app.getGirl(1).getFavor());

		// With 0 crystals the buy opens an alert instead of a toast, and its purchase button leads
		// to BuyZuanshiActivity.
		firstGift(R.id.buyButton).performClick();
		assertEquals("水晶不足, 是否购买水晶?", text("alert_title"));
		host.tap("购买");
		host.run(300);
		assertTrue(host.top() instanceof BuyZuanshiActivity);
	}

	@Test
	public void composeNeedsOneOfEachChip() {
		HomeScreen.start(host, 0);
		RoleVO role = app.getRole();
		role.addLetterchip(0, 1);
		role.addLetterchip(1, 1);
		role.addLetterchip(3, 1);
		host.tap("menuButton2");
		host.tap("composeButton");
		// Chip index 2 is the only kind missing and the toast names chip 3, so the message counts
		// chips from 1; the refusal takes nothing, since chips 0 and 3 are still at 1.
		assertEquals("水晶碎片3不足！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, role.getZuanshiCount());
		assertEquals(1, role.getLetterchipCount(0));
		assertEquals(1, role.getLetterchipCount(3));
	}
}
