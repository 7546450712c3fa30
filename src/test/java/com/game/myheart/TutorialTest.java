/*
 * Robolectric tests with native graphics check the home screen's guided tutorial by drawing the
 * window to a bitmap and sampling a pixel just left of each target view, since the outline exists
 * only in drawn frames. newHome resets game data and opens MyLoveActivity as a new game (type 0);
 * assertStep checks a step's outline and hint, and a tap or item click moves to the next. Other
 * tests jump to step 29 and end the tutorial by a tap, or skip it, then follow the chapter title,
 * the chapter help and the once-a-day gold reward.
 */
package com.game.myheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.myheart.views.LeaderRelativeLayout;
import com.game.utils.ViewUtil;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's tutorial, the chapter title, the chapter help and the daily login reward. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class TutorialTest {
	private final GameHost host = new GameHost();
	private final MyLoveApplication app = (MyLoveApplication) RuntimeEnvironment.getApplication();

	/** The home screen as the intro dialog opens it for a new game. */
	private Activity newHome() {
		app.InitGame();
		Activity home = host.launch(new Intent(app, MyLoveActivity.class).putExtra("type", 0));
		// A condition that is never true makes until use its whole 700 ms, so this is a plain wait
		// for the tutorial's first frame.
		host.until(() -> false, 700);
		return home;
	}

	/** Draws frames (the outline blinks) until the tutorial outlines target; checks the hint. */
	private void assertStep(Activity home, View target, String hint) {
		View root = home.getWindow().getDecorView();
		Rect r = ViewUtil.getViewRect(target);
		boolean outlined = false;
		// Up to 16 frames are drawn, because the outline blinks and a single frame may catch it
		// switched off.
		for (int i = 0; i < 16 && !outlined; i++) {
			// The decor view must already be laid out: a width or height of 0 makes createBitmap
			// throw IllegalArgumentException.
			Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
			int p = b.getPixel(r.left - 1, r.centerY());
			// A pixel counts as outline when it is strongly blue and weakly red; for example
			// 0xFF2040E0 has blue 0xE0 above 0xC0 and red 0x20 below 0x60, so it passes.
			outlined = Color.blue(p) > 0xc0 && Color.red(p) < 0x60;
		}
		assertTrue("outline around " + target, outlined);
		TextView h = (TextView) home.findViewById(R.id.leadHint);
		// A hidden hint is compared as empty text, so a step that shows no hint is expected with
		// "".
		assertEquals(hint, h.isShown() ? h.getText().toString() : "");
	}

	@Test
	public void tutorialOutlinesStepsAdvancesAndSkips() {
		Activity home = newHome();
		assertStep(home, home.findViewById(R.id.Left_Button), "欢迎你来到青春圆舞曲的世界，通过领取各种任务，可使你更快捷的了解他它，那么请你首先点开“书本”！");
		host.tap("Left_Button");
		host.until(() -> false, 1000);
		assertStep(home, home.findViewById(R.id.menuButton1), "请点开“任务”，看看你的第一条任务是什么。");
		host.tap("menuButton1");
		host.until(() -> false, 700);
		ListView ing = (ListView) home.findViewById(R.id.missionIngListView);
		assertStep(home, ing.getChildAt(0), "目标：琪琪，这就是你的第一条任务吗？请接取该任务！");
		// Clicking row 0 of the running-missions list takes the first mission, the action the
		// previous hint asked for.
		ing.performItemClick(ing.getChildAt(0), 0, 0);
		host.until(() -> false, 700);
		assertStep(home, home.findViewById(R.id.missionGuideButton), "请通过“任务引导”，执行该条任务！");

		// Skipping ends the tutorial at once: the leader layout hides, leaderFinish becomes 1 and
		// the chapter title appears.
		host.tap("skipButton");
		host.run(300);
		assertFalse(home.findViewById(R.id.leaderRelativeLayout).isShown());
		assertEquals(1, app.getRole().getLeaderFinish());
		assertTrue(home.findViewById(R.id.chapterRelativeLayout).isShown());
	}

	@Test
	public void tutorialEndsAtItsLastStep() {
		Activity home = newHome();
		((LeaderRelativeLayout) home.findViewById(R.id.leaderRelativeLayout)).setLeadStep(29);
		// At step 29 the outline sits on the weather text, and tapping that text ends the tutorial
		// as skipping does.
		assertStep(home, home.findViewById(R.id.TextView_weather), "恭喜你，恢复30点体力。引导已结束，祝你在游戏愉快，重温大学的浪漫时光……");
		host.tap("TextView_weather");
		host.run(300);
		assertFalse(home.findViewById(R.id.leaderRelativeLayout).isShown());
		assertEquals(1, app.getRole().getLeaderFinish());
		assertTrue(home.findViewById(R.id.chapterRelativeLayout).isShown());
	}

	@Test
	public void tutorialLastStepEndsOnATapOutsideItsOutline() {
		Activity home = newHome();
		LeaderRelativeLayout leader = (LeaderRelativeLayout) home.findViewById(R.id.leaderRelativeLayout);
		leader.setLeadStep(29);
		host.run(300);
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (400, 250), sent straight to the leader layout with no
		// ACTION_UP, is enough to close it at step 29.
		leader.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 250, 0));
		host.run(300);
		assertFalse(leader.isShown());
		assertEquals(1, app.getRole().getLeaderFinish());
	}

	@Test
	public void chapterTitleHelpAndLoginRewardOnceADay() {
		Activity home = newHome();
		host.tap("skipButton");
		host.run(500);
		View chapter = home.findViewById(R.id.chapterRelativeLayout);
		TextView title = (TextView) chapter.findViewById(R.id.title);
		assertEquals("月眉", title.getText().toString());
		assertEquals("第一章", ((TextView) chapter.findViewById(R.id.hint)).getText().toString());
		// The title's starting left margin; the slide-in is measured against it.
		int x = ((RelativeLayout.LayoutParams) title.getLayoutParams()).leftMargin;
		// until polls the condition: within 3000 ms the title must sit more than 100 px right of
		// where it started.
		assertTrue("the title slides in", host.until(() -> ((RelativeLayout.LayoutParams) title.getLayoutParams()).leftMargin > x + 100, 3000));
		assertTrue(home.findViewById(R.id.helpRelativeLayout).isShown());
		assertTrue(((TextView) home.findViewById(R.id.helpDetailtextView)).getText().toString().startsWith("第一章大家可以开始对月眉的追求"));
		assertTrue("the title slides out", host.until(() -> !chapter.isShown(), 8000));

		// Gold before the reward, so the check below does not depend on the starting amount.
		int gold = app.getRole().getGold();
		host.tap("helpCloseButton");
		host.run(300);
		assertFalse(home.findViewById(R.id.helpRelativeLayout).isShown());
		Dialog reward = ShadowDialog.getLatestDialog();
		assertTrue(reward.isShowing());
		assertEquals("祝贺你! 获得1888金币!", ((TextView) reward.findViewById(R.id.alert_title)).getText().toString());
		host.tap("确定");
		assertEquals(gold + 1888, app.getRole().getGold());

		// the same day, the home screen opens again: title, no help, and no second reward
		Activity again = host.launch(new Intent(app, MyLoveActivity.class).putExtra("type", 1));
		// type 1 reopens home as a returning player; the chapter title still shows and must leave
		// within 8000 ms.
		assertTrue(host.until(() -> !again.findViewById(R.id.chapterRelativeLayout).isShown(), 8000));
		assertFalse(again.findViewById(R.id.helpRelativeLayout).isShown());
		// getLatestDialog would return any newer dialog, so getting the same object back shows
		// that no second reward dialog opened.
		assertTrue(ShadowDialog.getLatestDialog() == reward);
		assertEquals(gold + 1888, app.getRole().getGold());
	}
}
