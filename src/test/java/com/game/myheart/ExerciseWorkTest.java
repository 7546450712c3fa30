/*
 * Drives the home screen's exercise and work menus through GameHost. The left button opens the
 * menu, a category or job is chosen by tapping a child of the horizontal list choosemenuList, and
 * each result dialog is closed with confirm(). The tests check the listed names, the changes to
 * gold, stamina and attributes, the refusals for too little gold or stamina, and the
 * UnLockActivity intent that a locked item starts. They also check a drag that scrolls the list,
 * and the last test calls RoleVO.updateData directly. confirm and row are static and take the host
 * as a parameter.
 */
package com.game.myheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.game.vo.BaseData;
import com.game.vo.RoleVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The home screen's exercise and work menus. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ExerciseWorkTest {
	private final GameHost host = new GameHost();
	private RoleVO role;

	/** Taps the menu item at position pos. */
	private void tapItem(int pos) {
		host.tap(((HorizontalListView) host.find("choosemenuList")).getChildAt(pos));
		// 1500 ms lets the chosen item's result or list settle before the next assertion.
		host.run(1500);
	}

	/** Waits (in real time: its progress bar runs on a timer thread) for the result and closes it. */
	static void confirm(GameHost host) {
		// The result of until is ignored: if 确定 is still missing, tap waits up to another 10 s and
		// then throws.
		host.until(() -> host.find("确定") != null, 10000);
		host.tap("确定");
	}

	/** Row i of the list named listId, scrolled into view. */
	static View row(GameHost host, String listId, int i) {
		ListView list = (ListView) host.find(listId);
		list.setSelection(i);
		host.run(200);
		// A ListView only holds views for the rows it shows, so row i is child i minus the first
		// visible position; for example, with rows 3 to 8 shown, row 5 is child 2.
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	private String names() {
		HorizontalListView list = (HorizontalListView) host.find("choosemenuList");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only the list's current child views are read, joined with single spaces.
			sb.append(((TextView) list.getChildAt(i).findViewById(R.id.nametext)).getText()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void exerciseListsCategoriesThenStudiesAndTrains() throws Exception {
		HomeScreen.start(host, 0);
		role = ((MyLoveApplication) RuntimeEnvironment.getApplication()).getRole();
		host.tap("Left_Button");
		host.run(1000);
		host.tap("锻炼");
		host.run(500);
		assertTrue(host.find("menuRLayout").isShown());
		assertEquals("体魄锻炼 魅力锻炼 智力锻炼 灵巧锻炼 感性锻炼", names());

		tapItem(1);
		assertEquals("时尚杂志 健美 礼仪学习", names());
		// The first item costs 500 gold, leaves stamina at 85 and raises talent to 12, which the
		// result dialog reports as 魅力 + 2.
		tapItem(0);
		assertEquals(500, role.getGold());
		assertEquals(85, role.getCurThew());
		assertEquals(12, role.getTalent());
		assertTrue(((TextView) host.find("alert_title")).getText().toString().contains("魅力 + 2"));
		confirm(host);

		// 499 gold, one short of the 500 cost, is refused. With enough gold, 14 stamina is then
		// refused too, and neither refusal takes gold or talent.
		role.setGold(499);
		tapItem(0);
		assertEquals("金币不足!", ShadowToast.getTextOfLatestToast());
		role.setGold(1000);
		role.setCurThew(14);
		tapItem(0);
		assertEquals("体力不足,请点击休息恢复体力!", ShadowToast.getTextOfLatestToast());
		assertEquals(1000, role.getGold());
		assertEquals(12, role.getTalent());

		// The second item is locked: it starts UnLockActivity with type 2 and the item's position,
		// 1.
		tapItem(1);
		assertTrue(host.top() instanceof UnLockActivity);
		Intent unlock = host.top().getIntent();
		assertEquals(2, unlock.getIntExtra("type", -1));
		assertEquals(1, unlock.getIntExtra("position", -1));
	}

	/** The fifth category lies partly past the list's right edge: a finger dragged leftwards brings it in. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void dragBringsTheLastCategoryIn() {
		HomeScreen.start(host, 0);
		host.tap("Left_Button");
		host.run(1000);
		host.tap("锻炼");
		host.run(500);
		HorizontalListView list = (HorizontalListView) host.find("choosemenuList");
		// Before the drag, the fifth child's right edge lies past the list's width.
		assertTrue(list.getChildAt(4).getRight() > list.getWidth());
		long now = SystemClock.uptimeMillis();
		// Twelve events 20 ms apart, one down, ten moves and one up, move x from 300 down to 25, a
		// drag of 275 px to the left.
		for (int i = 0; i <= 11; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, i == 0 ? MotionEvent.ACTION_DOWN
					: i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 300 - i * 25, 50, 0));
		}
		host.run(300);
		// After the drag and 300 ms, the last child fits inside the list, so 感性锻炼 can be tapped by
		// its text.
		assertTrue(list.getChildAt(list.getChildCount() - 1).getRight() <= list.getWidth());
		host.tap("感性锻炼");
		host.run(1500);
		assertEquals("花鸟写生 山水写生 风景写生", names());
	}

	@Test
	public void workPaysGoldAndLockedWorkOpensUnlock() throws Exception {
		HomeScreen.start(host, 0);
		role = ((MyLoveApplication) RuntimeEnvironment.getApplication()).getRole();
		host.tap("Left_Button");
		host.run(1000);
		host.tap("打工");
		host.run(500);
		assertEquals("初级打工 中级打工 高级打工", names());
		// The first job pays 600, taking gold from 1000 to 1600, and leaves stamina at 85.
		tapItem(0);
		assertEquals(1600, role.getGold());
		assertEquals(85, role.getCurThew());
		confirm(host);

		// The third job is locked: it starts UnLockActivity with type 0, unlike type 2 for
		// exercise, and pays nothing.
		tapItem(2);
		assertTrue(host.top() instanceof UnLockActivity);
		Intent unlock = host.top().getIntent();
		assertEquals(0, unlock.getIntExtra("type", -1));
		assertEquals(2, unlock.getIntExtra("position", -1));
		assertEquals(1600, role.getGold());
	}

	/** Rules of RoleVO.updateData: costs, gains, the bonus multiplier, chips, and their limits. */
	@Test
	public void studyAndWorkRules() {
		RoleVO r = new RoleVO();
		r.setGold(300);
		// With 300 gold, this study leaves gold at 0 and stamina at 80, raises character to 16,
		// and describes the gain in s[1].
		String[] s = r.updateData(BaseData.studyData[2][1], 2);
		assertEquals(0, r.getGold());
		assertEquals(80, r.getCurThew());
		assertEquals(16, r.getCharacter());
		assertEquals("智力 + 6", s[1]);

		// Starting from 10 stamina, the job leaves stamina at 0, while gold goes from 0 to 1800
		// with the second argument at 2.
		r.setCurThew(10);
		r.updateData(BaseData.workData[1], 2);
		assertEquals(1800, r.getGold());
		assertEquals(0, r.getCurThew());

		int chips = 0;
		// 300 runs of the third job, each from zero chips. Every run gives either an empty s[1]
		// and no chip, or a text and exactly one chip, and at least one run must give a chip.
		for (int i = 0; i < 300; i++) {
			for (int k = 0; k < 4; k++) {
				// Adding minus the count empties each kind, so n counts only this run's chips.
				r.addLetterchip(k, -r.getLetterchipCount(k));
			}
			String got = r.updateData(BaseData.workData[2], 1)[1];
			int n = 0;
			for (int k = 0; k < 4; k++) {
				n += r.getLetterchipCount(k);
			}
			assertEquals(got.isEmpty() ? 0 : 1, n);
			chips += n;
		}
		assertTrue(chips > 0);
	}
}
