/*
 * Drives the dictionary screen through a saved and reloaded game. The @Before hook saves the
 * starting game, loads it from the menu and waits for DicActivity. Each test then works the three
 * volume tabs, the letter purchase dialog and the unlock, send and read actions on the first
 * entry. Rows are read through row(), which waits before looking at a list's first child.
 */
package com.game.myheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.game.vo.RoleVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The dictionary (DicActivity), reached as a player does: Load game, then 宝典 on the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class DictionaryTest {
	private final GameHost host = new GameHost();
	private final MyLoveApplication app = (MyLoveApplication) RuntimeEnvironment.getApplication();
	private RoleVO role;

	@Before
	public void open() {
		HomeScreen.ready(0);
		app.SaveGame();
		HomeScreen.loadFromMenu(host);
		host.tap("宝典");
		// Reaching DicActivity goes through the game's screens on the host's clock, so the hook
		// lets up to 3000 ms pass and fails if DicActivity never comes to the top.
		assertTrue(host.until(() -> host.top() instanceof DicActivity, 3000));
		// Read only after the load, so the assertions see the role the loaded game holds.
		role = app.getRole();
	}

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	/**
	 * Lets 300 ms pass so the list has laid out its rows, then looks up id inside the first row of
	 * the list named list.
	 */
	private View row(String list, int id) {
		host.run(300);
		return ((ListView) host.find(list)).getChildAt(0).findViewById(id);
	}

	@Test
	public void buyLettersUnlockSendAndRead() {
		role.setGold(10000);
		assertTrue(host.find("dicListView1").isShown());
		host.tap("第二卷");
		assertFalse(host.find("dicListView1").isShown());
		assertEquals("月下(1本情书)", ((TextView) row("dicListView2", R.id.dicnameView)).getText().toString());
		host.tap("第三卷");
		assertEquals("约会地点(1本情书)", ((TextView) row("dicListView3", R.id.dicnameView)).getText().toString());
		host.tap("第一卷");
		assertTrue(host.find("dicListView1").isShown());

		// The first unlock has no letter to spend, so confirming only toasts. The left button
		// opens the purchase dialog, where confirming with 10000 gold buys one letter and spends
		// all 10000.
		row("dicListView1", R.id.dicunlockButton).performClick();
		assertEquals("是否解锁此宝典?\n(消耗1本情书)", text("alert_title"));
		host.tap("rightbtn");
		assertEquals("情书不足。", ShadowToast.getTextOfLatestToast());
		host.tap("leftbtn");
		host.tap("rightbtn");
		assertEquals("购买成功。", ShadowToast.getTextOfLatestToast());
		assertEquals(0, role.getGold());
		assertEquals("1", text("letters"));

		// The second unlock spends that one letter and reveals the row's send button; sending the
		// entry gives girl 1 five favor.
		row("dicListView1", R.id.dicunlockButton).performClick();
		host.tap("rightbtn");
		assertEquals(0, role.getLetterCount());
		assertEquals("0", text("letters"));
		assertTrue(row("dicListView1", R.id.dicsendbutton).isShown());
		row("dicListView1", R.id.dicsendbutton).performClick();
		assertEquals("是否赠送此宝典？", text("alert_title"));
		host.tap("rightbtn");
		assertEquals("使用成功，好感度增加5", ShadowToast.getTextOfLatestToast());
		assertEquals(5, app.getGirl(1).getFavor());

		// Tapping the row's background opens the unlocked entry in a LetterActivity.
		row("dicListView1", R.id.dicitembg).performClick();
		host.run(300);
		assertTrue(host.top() instanceof LetterActivity);
		assertEquals("初次见面", text("letterTitle"));
	}

	@Test
	public void letterPurchaseRefusesEmptyZeroAndOver100() {
		// Opens the purchase dialog straight away, with the starting gold of 1000 untouched.
		row("dicListView1", R.id.dicunlockButton).performClick();
		host.tap("leftbtn");
		EditText count = (EditText) host.find("buycounteditText");
		// Each pair is an entered count and the toast it should bring. Empty and 0 ask for a count
		// again, 101 passes the limit of 100, and 100 is allowed but costs more than 1000 gold can
		// pay.
		String[][] cases = {{"", "请输入购买数量。"}, {"0", "请输入购买数量。"}, {"101", "一次不能超过100。"}, {"100", "金币不足。"}};
		for (String[] c : cases) {
			count.setText(c[0]);
			host.tap("rightbtn");
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		// None of the refusals takes gold or gives letters.
		assertEquals(1000, role.getGold());
		assertEquals(0, role.getLetterCount());
	}
}
