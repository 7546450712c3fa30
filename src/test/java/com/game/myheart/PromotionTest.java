/*
 * Checks that the main menu's red paper entry and the home screen's free gold button each start
 * the promotion once, counted by log lines under the tag CRManager. It also checks that an award
 * broadcast shows a toast with the award's name, type and value.
 */
package com.game.myheart;

import static com.game.myheart.PurchaseTest.app;
import static com.game.myheart.PurchaseTest.home;
import static com.game.myheart.PurchaseTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Red paper and free gold open the promotion; an award broadcast is shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class PromotionTest {
	static int promotions() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CRManager")) {
			// Counts only lines starting with this exact message, so other logging under the same
			// tag is ignored.
			n += item.msg.startsWith("startPromotionActivity 10001 1001") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void redPaperAndFreeGoldOpenPromotion() {
		GameHost host = new GameHost();
		host.launch(new Intent(app(), MainMenuActivity.class));
		host.tap("titleRelativeLayout");
		host.tap("红包");
		// The menu only asks for RedPaperActivity. The test launches it itself, and it finishes at
		// once after starting the promotion.
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(RedPaperActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(host.launch(next).isFinishing());
		assertEquals(1, promotions());

		host = home();
		assertEquals(Shop2Activity.class, tap(host, "imageButton2", "免费金币"));
		// The count runs across the whole test, so 2 means the free gold button started it exactly
		// once more.
		assertEquals(2, promotions());
	}

	@Test
	public void awardBroadcastShown() {
		home();
		// The package is set so the broadcast reaches only this app's receivers.
		app().sendBroadcast(new Intent(MyCRMessageReceiver.BURN).setPackage(app().getPackageName())
				.putExtra("cn.gingkgo.crservice.EXTRA_AWARD_NAME", "金币")
				.putExtra("cn.gingkgo.crservice.EXTRA_AWARD_TYPE", "1")
				.putExtra("cn.gingkgo.crservice.EXTRA_AWARD_VALUE", "500"));
		// Runs the receiver's queued work on the main looper, so the toast exists before it is
		// read.
		ShadowLooper.idleMainLooper();
		assertEquals("成功接收广播：金币 1 500", ShadowToast.getTextOfLatestToast());
	}
}
