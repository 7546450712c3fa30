/*
 * Checks save.dat in the app's files directory. Resting writes it, and loading from the main menu
 * brings gold, favor and missions back onto the home screen. Loading with no save starts a new
 * game in its opening scene. A direct save and load keeps the role, items, unlocks, missions,
 * girls and the chapter's story. All tests use the one Robolectric application, whose game
 * InitGame resets.
 */
package com.game.myheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.game.vo.BaseData;
import com.game.vo.DialogVO;
import com.game.vo.MissionVO;
import com.game.vo.RoleVO;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Saving (resting saves) and loading the game back from the main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class SaveLoadTest {
	private final GameHost host = new GameHost();
	private final MyLoveApplication app = (MyLoveApplication) RuntimeEnvironment.getApplication();

	private File save() {
		// The same file RestTest reads directly.
		return new File(app.getFilesDir(), "save.dat");
	}

	@Test
	public void restingSaves() {
		Activity home = HomeScreen.skipTutorial(host);
		int gold = app.getRole().getGold();
		// A new game past its tutorial has not saved yet.
		assertFalse(save().exists());

		host.tap("menuButton6");
		host.run(300);
		((ListView) home.findViewById(R.id.relaxlistView)).getChildAt(0).findViewById(R.id.bedButton).performClick();
		// The save may appear after the click returns, so the test polls for up to 5000 ms.
		assertTrue(host.until(save()::exists, 5000));
		assertTrue(app.LoadGame());
		assertEquals(1, app.getRole().getDate());
		// The free rest passes one day and leaves gold unchanged.
		assertEquals(gold, app.getRole().getGold());
		assertEquals(1, app.getRole().getLeaderFinish());
	}

	@Test
	public void loadGameBringsTheSaveBack() {
		RoleVO role = HomeScreen.ready(0);
		role.setGold(4321);
		role.addMissionIng(app.missions.get(2));
		app.getGirl(1).addFavor(30);
		app.SaveGame();
		// Resetting after the save means everything the home screen shows next must come from the
		// file.
		app.InitGame();

		HomeScreen.loadFromMenu(host);
		Activity home = host.top();
		assertTrue(home instanceof MyLoveActivity);
		// The view named TextView_luck shows the loaded gold.
		assertEquals("4321", ((TextView) home.findViewById(R.id.TextView_luck)).getText().toString());
		assertEquals(30, app.getGirl(1).getFavor());
		host.tap("menuButton1");
		host.run(300);
		ListView ing = (ListView) home.findViewById(R.id.missionIngListView);
		// Only mission 2, added before saving, is in progress.
		assertEquals(1, ing.getChildCount());
		assertEquals("强身健体", ((TextView) ing.getChildAt(0).findViewById(R.id.missionname)).getText().toString());
	}

	@Test
	public void loadGameWithoutSaveStartsNewGame() {
		HomeScreen.loadFromMenu(host);
		// With no save, the menu starts a new game's opening scene instead of the home screen.
		assertTrue(host.top() instanceof SceneActivity);
		assertEquals("旁白", ((TextView) host.top().findViewById(R.id.name)).getText().toString());
		assertEquals(1000, app.getRole().getGold());
		assertEquals(0, app.getRole().getLeaderFinish());
		assertTrue(app.getRole().getMissionlistIng().isEmpty());
	}

	@Test
	public void saveLoadRoundTrip() throws IOException {
		app.InitGame();
		RoleVO role = app.getRole();
		role.setChapter(1);
		role.setColor(33);
		role.addDate(12);
		role.addItem(BaseData.baseitemlist.get("4_2"));
		role.unlock(2, 1);
		role.setLastLoginTime("2013-07-08");
		MissionVO attr = app.missions.get(7);
		// Mission 7 is saved already at Finish, to show that status survives.
		attr.setStatus(MissionVO.Status_Finish);
		role.addMissionIng(attr);
		role.addMissionIng(app.missions.get(1));
		// Completing mission 1 moves it to the finished list.
		role.completeMission(app.missions.get(1));
		role.setGold(777);
		app.getGirl(2).addFavor(55);
		app.SaveGame();
		try (DataInputStream in = new DataInputStream(new FileInputStream(save()))) {
			// The file begins with the int 2.
			assertEquals(2, in.readInt());
		}

		app.InitGame();
		assertTrue(app.LoadGame());
		role = app.getRole();
		assertEquals(1, role.getChapter());
		assertEquals(777, role.getGold());
		assertEquals(33, role.getColor());
		assertEquals(12, role.getDate());
		assertEquals(2, role.getRoleItem(4).star);
		// The talent bonus matches the loaded item's added value.
		assertEquals(role.getRoleItem(4).addvalue, role.getTalentadd());
		assertTrue(role.getUnlock(2, 1));
		// Only the unlock that was set comes back true.
		assertFalse(role.getUnlock(1, 2));
		assertEquals("2013-07-08", role.getLastLoginTime());
		MissionVO m = role.getMissionlistIng().get(0);
		assertEquals(7, m.getId());
		assertEquals(MissionVO.Status_Finish, m.getStatus());
		assertEquals(2, m.getConditionList().size());
		// The mission's conditions and next id come back from the file, not only its id.
		assertEquals(15, m.getConditionList().get(1).attvalue);
		assertEquals(8, m.getNextmissionId());
		assertEquals("琪琪的请求", role.getMissionlistFinish().get(0).getName());
		assertEquals(MissionVO.Status_Complete, role.getMissionlistFinish().get(0).getStatus());
		assertEquals(3, role.getMissionlistFinish().get(0).getPlaymlv());
		assertEquals(4, app.girls.size());
		assertEquals(55, app.getGirl(2).getFavor());
		assertEquals("琪琪", app.getGirl(2).getName());
		// the saved chapter's story is loaded: chapter 2's confession plays
		DialogVO d = MyLoveApplication.dialogMap.get(240);
		d.init();
		assertEquals(4, d.getSentenceList().size());
	}
}
