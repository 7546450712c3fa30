/*
 * Exercises missions in two ways. The first test plays a new game's first mission through the home
 * screen: the list, the detail, the guide that plays its dialog in a SceneActivity, the complete
 * button and its reward, the finished list, and the next mission, whose guide is a text. The
 * second test calls the application's mission checks directly to show which role changes meet each
 * need type, and that completing a mission pays and brings in its successor once. row and open
 * find a list row by mission name.
 */
package com.game.myheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.game.vo.BaseData;
import com.game.vo.MissionVO;
import com.game.vo.RoleVO;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Missions: the lists, the detail, the guide, completing one, and the rules of their needs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class MissionTest {
	private final GameHost host = new GameHost();
	private final MyLoveApplication app = (MyLoveApplication) RuntimeEnvironment.getApplication();

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Searches only the children laid out now and returns null when none has the name. The test
	 * uses that null to show a mission has left the list.
	 */
	private View row(Activity home, int list, String name) {
		// Lets the list lay out its rows before they are read.
		host.run(300);
		ListView l = (ListView) home.findViewById(list);
		for (int i = 0; i < l.getChildCount(); i++) {
			if (text(l.getChildAt(i), R.id.missionname).equals(name)) {
				return l.getChildAt(i);
			}
		}
		return null;
	}

	private void open(Activity home, int list, String name) {
		ListView l = (ListView) home.findViewById(list);
		View r = row(home, list, name);
		// Passes the row's adapter position so the click reaches the list's item listener as a
		// real tap would.
		l.performItemClick(r, l.getPositionForView(r), 0);
		host.run(300);
	}

	@Test
	public void missionsListDetailGuideCompleteAndNext() {
		Activity home = HomeScreen.skipTutorial(host);
		RoleVO role = app.getRole();
		// Kept so the reward can be checked as exactly 200 more.
		int gold = role.getGold();

		host.tap("menuButton1");
		assertTrue(home.findViewById(R.id.missionListRLayout).isShown());
		assertEquals("未完成", text(row(home, R.id.missionIngListView, "琪琪的请求"), R.id.missionstatus));
		open(home, R.id.missionIngListView, "琪琪的请求");
		assertTrue(home.findViewById(R.id.missionDetailRLayout).isShown());
		assertEquals("琪琪的请求", text(home.getWindow().getDecorView(), R.id.missionDetailTitle));
		assertEquals("琪琪", text(home.getWindow().getDecorView(), R.id.missionDetailHeadNameText));
		assertTrue(home.findViewById(R.id.missionhead).getBackground() != null);
		assertEquals("完成目标:去教室找琪琪", text(home.getWindow().getDecorView(), R.id.missionAimText));
		assertEquals("任务奖励:200金币", text(home.getWindow().getDecorView(), R.id.missionHortationtextView));
		// Hidden until the mission's aim is met.
		assertFalse(home.findViewById(R.id.missionCompleteButton).isShown());

		// the guide plays the mission's dialog; playing it to its end meets the mission
		host.tap("missionGuideButton");
		host.run(500);
		Activity scene = host.top();
		assertTrue(scene instanceof SceneActivity);
		// Taps through the dialog, picking the first choice whenever the choice panel shows, for
		// at most 40 steps or until the scene finishes.
		for (int i = 0; i < 40 && !scene.isFinishing(); i++) {
			host.tap(scene.findViewById(R.id.choose_relativeLayout).isShown() ? "choose1RelativeLayout" : "dialog_relativeLayout");
			host.run(300);
		}
		assertTrue(host.until(scene::isFinishing, 3000));
		host.run(300);
		assertTrue(home.findViewById(R.id.missionCompleteButton).isShown());

		host.tap("missionCompleteButton");
		assertEquals(gold + 200, role.getGold());
		assertEquals("获得金币200", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alert_title));
		host.tap("alertbtn");
		host.tap("missionFinishTab");
		assertEquals("已结束", text(row(home, R.id.missionFinishListView, "琪琪的请求"), R.id.missionstatus));

		// the next mission joins when the list opens again; its guide is a text
		host.tap("missionListClose");
		host.tap("menuButton1");
		host.tap("missionIngTab");
		// The completed mission has left the in-progress list.
		assertEquals(null, row(home, R.id.missionIngListView, "琪琪的请求"));
		open(home, R.id.missionIngListView, "强身健体");
		host.tap("missionGuideButton");
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("行动->锻炼->体魄锻炼->慢跑", text(d.getWindow().getDecorView(), R.id.alert_title));
		// A text guide shows a dialog and leaves the home screen on top instead of opening a
		// scene.
		assertTrue(host.top() == home);
	}

	private int status(int id) {
		return app.missions.get(id).getStatus();
	}

	@Test
	public void missionNeedTypesAndNextMission() {
		app.InitGame();
		RoleVO role = app.getRole();
		// Missions 2 to 7 are each set to Get and put in progress, so the checks below can move
		// them.
		for (int id : new int[] { 2, 3, 4, 5, 6, 7 }) {
			app.missions.get(id).setStatus(MissionVO.Status_Get);
			role.addMissionIng(app.missions.get(id));
		}
		// A fresh role meets none of their needs, so all stay at Get.
		app.checkMission();
		for (int id : new int[] { 2, 3, 4, 5, 6, 7 }) {
			assertEquals(MissionVO.Status_Get, status(id));
		}
		// 1 gold, 2 attributes (every condition), 3 owned items of at least the star
		role.addGold(199);
		role.setColor(12);
		role.setTalent(15);
		role.addItem(BaseData.baseitemlist.get("1_1"));
		app.checkMission();
		assertEquals(MissionVO.Status_Get, status(4));
		assertEquals(MissionVO.Status_Finish, status(2));
		assertEquals(MissionVO.Status_Get, status(7));
		assertEquals(MissionVO.Status_Finish, status(3));
		// After 199 more gold, two attributes and an item, missions 2 and 3 are met but 4 and 7
		// are not. One more gold meets 4, and the third attribute meets 7, so 7 needs every
		// condition.
		role.addGold(1);
		role.setCharacter(15);
		app.checkMission();
		assertEquals(MissionVO.Status_Finish, status(4));
		assertEquals(MissionVO.Status_Finish, status(7));

		// 4 scene visited (mission 6: scene 5), 5 dialog played (mission 5: dialog 3)
		app.checkSceneMission(3);
		app.checkDialogMission(5);
		assertEquals(MissionVO.Status_Get, status(5));
		assertEquals(MissionVO.Status_Get, status(6));
		app.checkSceneMission(5);
		assertEquals(MissionVO.Status_Finish, status(6));
		app.checkDialogMission(3);
		assertEquals(MissionVO.Status_Finish, status(5));

		// a completed mission pays and brings in the next one, once
		int gold = role.getGold();
		// completeMission pays the reward at once, with no check call needed.
		role.completeMission(app.missions.get(7));
		assertEquals(gold + 200, role.getGold());
		// Two checks add mission 8 only once. It heads the in-progress list, and the count stays
		// at six because 7 left and 8 joined.
		app.checkMission();
		app.checkMission();
		assertEquals(8, role.getMissionlistIng().get(0).getId());
		assertEquals(MissionVO.Status_Get, status(8));
		assertEquals(6, role.getMissionlistIng().size());
	}
}
