/*
 * Robolectric tests walk the game's opening screens through one GameHost, which launches
 * activities, taps views, advances the clock with run and reports the top activity. Each test
 * starts from an activity and checks what follows: the splash's notification and its hand-over to
 * the menu, the title tap that reveals the menu buttons, the help, about and red-paper screens
 * returning to the menu, settings that change only on save, the hearts timer cancelled with the
 * menu, and leaving through the exit button or back. The menu helper is the first step of most
 * tests.
 */
package com.game.myheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalravan.xy.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The start: splash, main menu and its screens, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class StartTest {
	/**
	 * JUnit builds a new instance for each test method, so every test gets a fresh host with an
	 * empty stack and exited cleared.
	 */
	private final GameHost host = new GameHost();
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Launching alone is not enough, because the menu buttons stay hidden until the title is
	 * tapped; the activity on top after that tap is returned.
	 */
	private Activity menu() {
		host.launch(new Intent(app, MainMenuActivity.class));
		host.tap("titleRelativeLayout");
		return host.top();
	}

	@Test
	public void splashWelcomesNotifiesAndLeadsToMenu() {
		Activity splash = host.launch(new Intent(app, MainActivity.class));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// 1 is the id the splash posts its notification under; if nothing was posted with that id
		// the shadow returns null and the next line throws.
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("魔物狩猎者", n.tickerText.toString());
		assertEquals("魔物狩猎者中文版发码啦", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("星海出品-点击此处免费获取", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.arrow, n.getSmallIcon().getResId());
		assertNotNull(n.contentIntent);

		host.tap("跳过");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// run(5100) advances the clock far enough for the splash to finish and hand over to the
		// menu.
		host.run(5100);
		assertTrue(splash.isFinishing());
		assertTrue(host.top() instanceof MainMenuActivity);
		assertTrue(host.find("logoHeartView1").isShown());

		host.launch(new Intent(app, MainActivity.class));
		// Drains every intent already recorded, so the next getNextStartedActivity gives the forum
		// intent and not an earlier launch.
		while (shadowOf((android.app.Application) app).getNextStartedActivity() != null) {
		}
		host.tap("访问论坛");
		Intent forum = shadowOf((android.app.Application) app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, forum.getAction());
		assertEquals("http://bbs.forum.example", forum.getDataString());
	}

	@Test
	public void titleTapShowsMenuButtons() {
		host.launch(new Intent(app, MainMenuActivity.class));
		assertFalse(host.find("buttonRelativeLayout").isShown());
		host.tap("titleRelativeLayout");
		assertTrue(host.find("buttonRelativeLayout").isShown());
		assertFalse(host.find("titleRelativeLayout").isShown());
	}

	@Test
	public void helpAboutAndRedPaperOpenAndClose() {
		Activity menu = menu();
		host.tap("帮助");
		host.run(300);
		assertTrue(host.top() instanceof HelpActivity);
		assertTrue(((TextView) host.find("helpDetail")).getText().toString().contains("存档"));
		host.tap("关闭");
		host.run(300);
		assertEquals(menu, host.top());

		host.tap("关于");
		host.run(300);
		assertTrue(host.top() instanceof AboutActivity);
		host.tap("关闭");
		host.run(300);
		assertEquals(menu, host.top());

		host.tap("红包");
		// peek reads the started intent without taking it off the queue; after run(300) the menu
		// is on top again.
		assertEquals(RedPaperActivity.class.getName(),
				shadowOf((android.app.Application) app).peekNextStartedActivity().getComponent().getClassName());
		host.run(300);
		assertEquals(menu, host.top());
	}

	@Test
	public void settingsAreSavedAndReadBack() {
		menu();
		MyLoveApplication application = (MyLoveApplication) app;
		assertEquals(1, application.getSoundSet());
		assertEquals(1, application.getMediaSet());

		host.tap("设置");
		host.run(300);
		host.tap("soundOffButton");
		host.tap("mediaOffButton");
		host.tap("保存");
		host.run(300);
		assertTrue(host.top() instanceof MainMenuActivity);
		assertEquals(0, application.getSoundSet());
		assertEquals(0, application.getMediaSet());

		host.tap("设置");
		host.run(300);
		assertEquals(R.drawable.soundoff01, background("soundOffButton"));
		assertEquals(R.drawable.mediaon02, background("mediaOnButton"));
		// Sound is turned on but the screen is closed without saving, so the stored value must
		// still be 0.
		host.tap("soundOnButton");
		host.tap("关闭");
		host.run(300);
		assertEquals(0, application.getSoundSet());
	}

	private int background(String id) {
		// Gives the resource the background was created from, so it can be compared with
		// R.drawable ids.
		return shadowOf(host.find(id).getBackground()).getCreatedFromResId();
	}

	/** The menu's hearts run on a timer of their own, which is cancelled with the menu. */
	@Test
	public void closedMenuEndsItsHeartsTimer() {
		Activity menu = menu();
		Timer hearts = ReflectionHelpers.getField(host.find("logoHeartView1"), "t");
		menu.finish();
		host.run(300);
		// Timer.schedule throws IllegalStateException once the timer is cancelled, so this throw
		// shows that finishing the menu cancelled the hearts timer.
		assertThrows(IllegalStateException.class, () -> hearts.schedule(new TimerTask() {
			public void run() {
			}
		}, 1000));
	}

	@Test
	public void exitAndBackQuit() {
		Activity menu = menu();
		host.tap("退出");
		assertTrue(host.exited);
		assertTrue(menu.isFinishing());

		// Both halves share one host, so the flag and the stack are reset by hand before the
		// second menu is opened.
		host.exited = false;
		host.stack.clear();
		menu = menu();
		host.tap("back");
		assertTrue(host.exited);
		assertTrue(menu.isFinishing());
	}
}
