/*
 * Checks resting, both from the home screen's action menu and through RoleVO.relax directly. The
 * screen test reads the three beds and shows that too little gold refuses a bed. A paid bed passes
 * a day, restores stamina, charges gold, rerolls luck and writes save.dat. Setting day 92 then
 * makes the next rest show the failure panel, whose button finishes the activity. bed and bedText
 * read rows through ExerciseWorkTest.row.
 */
package com.game.myheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.game.vo.RoleVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;

/** The home screen's rest: beds, the passing day, the save, and the end of the chapter's time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class RestTest {
	private final GameHost host = new GameHost();
	private final MyLoveApplication app = (MyLoveApplication) RuntimeEnvironment.getApplication();

	private View bed(int i) {
		return ExerciseWorkTest.row(host, "relaxlistView", i);
	}

	private String bedText(int i) {
		return ((TextView) bed(i).findViewById(R.id.bedname)).getText() + " "
				+ ((TextView) bed(i).findViewById(R.id.bedprice)).getText();
	}

	@Test
	public void restPassesADayAndSavesThenDay92EndsTheGame() throws Exception {
		MyLoveActivity home = HomeScreen.start(host, 0);
		RoleVO role = app.getRole();
		host.tap("Left_Button");
		host.run(1000);
		host.tap("休息");
		host.run(500);
		assertTrue(host.find("Relax_RelativeLayout").isShown());
		assertEquals(3, ((ListView) host.find("relaxlistView")).getCount());
		assertEquals("沙发 免费|单人床 200金币|豪华大床 500金币", bedText(0) + "|" + bedText(1) + "|" + bedText(2));

		role.setGold(100);
		bed(2).findViewById(R.id.bedButton).performClick();
		// 100 gold is short of the 500 bed, so the day does not pass.
		assertEquals("金币不足!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, role.getDate());

		role.setGold(1000);
		// Stamina 20 and luck -1 make the rest's effects visible: 20 + 70 = 90 stamina, and luck
		// rerolled to zero or more.
		role.setCurThew(20);
		role.setCurlucky(-1);
		bed(1).findViewById(R.id.bedButton).performClick();
		// The bed's confirmation must be accepted before the rest takes effect.
		ExerciseWorkTest.confirm(host);
		assertFalse(host.find("Relax_RelativeLayout").isShown());
		assertEquals(1, role.getDate());
		assertEquals(90, role.getCurThew());
		// 1000 - 200 = 800.
		assertEquals(800, role.getGold());
		assertTrue(role.getCurlucky() >= 0);
		DataInputStream in = new DataInputStream(app.openFileInput("save.dat"));
		// The save's first int is passed to the RoleVO constructor along with the rest of the
		// stream.
		RoleVO saved = new RoleVO(in, in.readInt());
		in.close();
		assertEquals(1, saved.getDate());
		assertEquals(90, saved.getCurThew());
		assertEquals(role.getCurlucky(), saved.getCurlucky());

		// From day 92 a rest shows the failure panel and leaves the date unchanged.
		role.setDate(92);
		host.tap("休息");
		host.run(500);
		bed(0).findViewById(R.id.bedButton).performClick();
		ViewGroup fail = (ViewGroup) host.find("gameFailRelativeLayout");
		assertTrue(fail.isShown());
		assertEquals(92, role.getDate());
		// The panel's second child is clicked, and it finishes the home activity.
		fail.getChildAt(1).performClick();
		host.run(300);
		assertTrue(home.isFinishing());
	}

	/** RoleVO.relax: stamina is capped at 100, the free bed names no cost, gold never goes negative. */
	@Test
	public void relaxRules() {
		RoleVO r = new RoleVO();
		r.setChapter(0);
		r.setCurThew(50);
		// A new RoleVO has 1000 gold. Bed 2 costs 500 and recovers 50, reaching the 100 cap from
		// 50.
		String[] s = r.relax(2);
		assertEquals("金币 - 500  恢复50体力", s[0]);
		assertEquals(100, r.getCurThew());
		assertEquals(500, r.getGold());

		s = r.relax(0);
		// The free bed leaves the first message empty and costs nothing.
		assertEquals("", s[0]);
		assertEquals(500, r.getGold());

		r.relax(2);
		r.relax(2);
		// The third rest spends the last 500, and the fourth, with 0 gold, leaves gold at 0 yet
		// still passes a day: four rests, day 4.
		assertEquals(0, r.getGold());
		assertEquals(4, r.getDate());

		r.setDate(91);
		assertFalse(r.isEndDate());
		r.relax(0);
		// Day 91 is not the end, and one more rest reaches it.
		assertTrue(r.isEndDate());
	}
}
