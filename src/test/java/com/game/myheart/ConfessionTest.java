/*
 * Robolectric tests of the chapter end. Favor below the threshold gets a refusal naming the
 * shortfall, while favor at GirlVO.Favor1 plays the confession dialog. Finishing the dialog shows
 * the chapter banner, and tapping the banner loads the next chapter. After the fourth chapter the
 * same tap closes the home screen.
 */
package com.game.myheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.game.vo.DialogVO;
import com.game.vo.GirlVO;
import com.game.vo.MissionVO;
import com.game.vo.RoleVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Confession: the favor screen, the confession dialog, the chapter end and the next chapter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ConfessionTest {
	private final GameHost host = new GameHost();
	private final MyLoveApplication app = (MyLoveApplication) RuntimeEnvironment.getApplication();

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	/** Opens the favor screen and taps its button with favor at 100: the confession starts. */
	private SceneActivity confess(int chapter) {
		// chapter is 0-based while getGirl is 1-based, hence chapter + 1.
		app.getGirl(chapter + 1).setFavor(GirlVO.Favor1);
		host.tap("menuButton5");
		host.tap("dataBtn");
		host.run(300);
		// The cast fails if the tap did not bring a SceneActivity to the top.
		return (SceneActivity) host.top();
	}

	@Test
	public void confessionAt100FavorEndsChapterAndStartsNext() throws InterruptedException {
		MyLoveActivity home = HomeScreen.start(host, 0);
		RoleVO role = app.getRole();
		app.getGirl(1).setFavor(99);
		host.tap("menuButton5");
		assertTrue(host.find("dataRLayout").isShown());
		assertEquals("月眉", text("girlname"));
		assertEquals("99", text("statustext"));
		host.tap("dataBtn");
		// With favor 99 the alert names a shortfall of 1.
		assertEquals("好感度不足，还差1点就可以表白了，加油哦！", text("alert_title"));
		host.tap("alertbtn");
		host.run(300);
		assertEquals(home, host.top());

		SceneActivity scene = confess(0);
		assertEquals(GirlVO.dataDialog[0], scene.getIntent().getIntExtra("dialogid", 0));
		// Taps through the dialog at most 200 times, stopping once the scene finishes.
		for (int i = 0; i < 200 && !scene.isFinishing(); i++) {
			host.tap("dialog_relativeLayout");
			host.run(500);
		}
		assertTrue(scene.isFinishing());
		host.run(100);
		assertTrue(host.find("newChapterRelativeLayout").isShown());
		assertEquals("恭喜你顺利完成第一章！", text("finishtextView"));

		// initDialog swaps in a new map, so comparing references shows when the next chapter has
		// loaded.
		Object dialogs = MyLoveApplication.dialogMap;
		host.tap("newChapterRelativeLayout");
		for (int i = 0; i < 100 && MyLoveApplication.dialogMap == dialogs; i++) {
			Thread.sleep(20); // the next chapter's dialogs load on a timer thread
			host.run(100);
		}
		assertFalse(host.find("newChapterRelativeLayout").isShown());
		assertEquals(1, role.getChapter());
		// Exactly one mission is in progress: the new chapter's first.
		assertEquals(1, role.getMissionlistIng().size());
		assertEquals(MissionVO.ChapterFirstMissionId[1], role.getMissionlistIng().get(0).getId());
		View chapter = home.findViewById(R.id.chapterRelativeLayout);
		assertEquals("琪琪", ((TextView) chapter.findViewById(R.id.title)).getText().toString());
		assertEquals("第二章", ((TextView) chapter.findViewById(R.id.hint)).getText().toString());
		DialogVO next = MyLoveApplication.dialogMap.get(GirlVO.dataDialog[1]);
		// init pulls sentences from SentenceData, which now holds chapter 2's file after
		// initDialog(1).
		next.init();
		assertEquals("路灯下，琪琪停住了脚步。", next.getCurScentence().getText());
	}

	@Test
	public void afterChapterFourTheGameCloses() {
		MyLoveActivity home = HomeScreen.start(host, 3);
		SceneActivity scene = confess(3);
		assertEquals(GirlVO.dataDialog[3], scene.getIntent().getIntExtra("dialogid", 0));
		// Delivers the scene's result straight to home without playing the dialog; a cancelled
		// result still ends the chapter.
		shadowOf(home).receiveResult(scene.getIntent(), Activity.RESULT_CANCELED, null);
		assertEquals("恭喜你顺利完成第四章！", ((TextView) home.findViewById(R.id.finishtextView)).getText().toString());
		home.findViewById(R.id.newChapterRelativeLayout).performClick();
		assertTrue(home.isFinishing());
	}
}
