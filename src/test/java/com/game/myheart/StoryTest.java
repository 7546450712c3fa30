package com.game.myheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.game.myheart.views.GirlsDialogView;
import com.game.vo.DialogVO;


import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** New game: loading, the intro dialog in SceneActivity, then the home screen with the tutorial. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class StoryTest {
	private final GameHost host = new GameHost();
	private final MyLoveApplication app = (MyLoveApplication) RuntimeEnvironment.getApplication();

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the dialog box until the shown text (fully revealed) contains part. */
	private void tapUntil(Activity a, String part) {
		for (int i = 0; i < 20 && !text(a, R.id.dialogText).contains(part); i++) {
			host.tap("dialog_relativeLayout");
			host.run(300);
		}
		assertTrue(text(a, R.id.dialogText), text(a, R.id.dialogText).contains(part));
	}

	@Test
	public void newGamePlaysIntroDialogThenHomeWithTutorial() throws IOException {
		host.launch(new Intent(app, MainMenuActivity.class));
		host.tap("titleRelativeLayout");
		host.tap("新游戏");
		assertTrue(host.until(() -> host.top() instanceof SceneActivity, 5000));
		Activity scene = host.top();
		assertTrue(scene instanceof SceneActivity);

		// the nine voice players play the voice clips, which open on a device
		MediaPlayer[] voices = ((SceneActivity) scene).soundmp;
		assertEquals(9, voices.length);
		for (int i = 0; i < 9; i++) {
			int id = shadowOf(voices[i]).getSourceResId();
			assertEquals("voice0" + (i + 1), scene.getResources().getResourceEntryName(id));
			scene.getResources().openRawResource(id).close();
		}

		// the first sentence is revealed page by page: a tap completes a page, the next turns it
		assertEquals("旁白", text(scene, R.id.name));
		host.tap("dialog_relativeLayout");
		host.run(300);
		assertTrue(text(scene, R.id.dialogText).startsWith("七月的风"));
		assertFalse(text(scene, R.id.dialogText).contains("新的故事"));
		tapUntil(scene, "新的故事");
		assertFalse(text(scene, R.id.dialogText).contains("七月的风"));
		tapUntil(scene, "我是你的室友周锐");
		assertEquals("周锐", text(scene, R.id.name));

		GirlsDialogView girl = (GirlsDialogView) scene.findViewById(R.id.girlsDialogView);
		assertNull(girl.girlImg);
		tapUntil(scene, "箱子挡住我的路了");
		assertEquals("月眉", text(scene, R.id.name));
		assertNotNull(girl.girlImg);
		assertNotNull(girl.faceImg);

		// a two-way choice: the first pick raises 月眉's favor by 10 and leads to sentence 7
		host.tap("dialog_relativeLayout");
		host.run(300);
		assertTrue(scene.findViewById(R.id.choose_relativeLayout).isShown());
		assertFalse(scene.findViewById(R.id.dialog_relativeLayout).isShown());
		host.tap("choose2RelativeLayout");
		host.run(300);
		assertEquals("美女，交个朋友吧？", text(scene, R.id.choose2));
		host.tap("choose1RelativeLayout");
		host.run(300);
		assertEquals("对不起，我帮你把行李搬过去吧！", text(scene, R.id.choose1));
		host.tap("choose1RelativeLayout");
		host.run(300);
		assertEquals(10, app.getGirlByRoleId(3).getFavor());
		assertTrue(scene.findViewById(R.id.dialog_relativeLayout).isShown());
		tapUntil(scene, "谢谢。你也是新生吗？");

		// 琪琪 hands out mission 1; a CG is shown on the way
		tapUntil(scene, "淡淡的香气");
		assertTrue(scene.findViewById(R.id.cgImage).isShown());
		tapUntil(scene, "先帮我个忙");
		assertEquals("琪琪", text(scene, R.id.name));
		assertFalse(app.getRole().haveMission(1));
		tapUntil(scene, "包在我身上");
		assertTrue(app.getRole().haveMission(1));

		host.tap("dialog_relativeLayout");
		host.run(300);
		host.tap("dialog_relativeLayout");
		assertTrue(host.until(scene::isFinishing, 3000));
		Activity home = host.top();
		assertTrue(home instanceof MyLoveActivity);
		assertTrue(home.findViewById(R.id.leaderRelativeLayout).isShown());
		assertEquals(0, app.getRole().getLeaderFinish());
	}

	@Test
	public void dialogBranchesFollowTheChosenNextId() {
		app.InitGame();
		DialogVO d = MyLoveApplication.dialogMap.get(1);
		d.init();
		assertEquals(1, d.getShowindex());
		for (int i = 1; i < 6; i++) {
			d.next(0);
		}
		assertEquals(6, d.getShowindex());
		d.next(1);
		assertEquals("无聊。", d.getCurScentence().getText());
		d.init();
		assertEquals(1, d.getShowindex());
		assertFalse(d.isfinish());
		// sentence 11 ends the dialog (next id 0); a later init starts it over
		for (int i = 0; i < 10 && !d.isfinish(); i++) {
			d.next(0);
		}
		assertTrue(d.isfinish());
		assertEquals(0, d.getShowindex());
		assertNull(d.getCurScentence());
		// initDialog(1) loads chapter 2's sentences: 琪琪's confession, 琪琪 is girl 1
		app.initDialog(1);
		DialogVO qiqi = MyLoveApplication.dialogMap.get(240);
		qiqi.init();
		assertEquals("路灯下，琪琪停住了脚步。", qiqi.getCurScentence().getText());
		assertEquals(1, qiqi.getGirlId());
		assertEquals(1, app.getGirlByRoleId(qiqi.getGirlId()).getId());
	}
}
