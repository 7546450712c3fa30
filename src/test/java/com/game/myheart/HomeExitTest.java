/*
 * Checks the home screen's exit panel by driving it through GameHost under Robolectric. From a
 * game past its tutorial, Back and the right button both open the panel. A second Back or the
 * cancel button hides it without finishing the activity, and the confirm button finishes it. In a
 * new game whose tutorial is still running, Back finishes the activity at once.
 */
package com.game.myheart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home screen's exit panel and the Back key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class HomeExitTest {
	private final GameHost host = new GameHost();

	private boolean exitShown() {
		return host.find("exitRLayout").isShown();
	}

	@Test
	public void backKeyAndExitButtonOpenThePanelWhichCancelsOrCloses() {
		MyLoveActivity home = HomeScreen.start(host, 0);
		// Tapped before Back so the test can then check that dataRLayout is not shown while the
		// exit panel is.
		host.tap("menuButton5");
		host.tap("back");
		assertTrue(exitShown());
		assertFalse(host.find("dataRLayout").isShown());
		host.tap("back");
		assertFalse(exitShown());
		host.tap("Right_Button");
		assertTrue(exitShown());
		host.tap("exitCancel");
		assertFalse(exitShown());
		assertFalse(home.isFinishing());
		host.tap("Right_Button");
		host.tap("exitSure");
		assertTrue(home.isFinishing());
	}

	@Test
	public void backDuringTheTutorialClosesAtOnce() {
		MyLoveApplication app = (MyLoveApplication) RuntimeEnvironment.getApplication();
		app.InitGame();
		// Extra type 0 with a fresh InitGame starts with the tutorial still running. Nothing marks
		// it finished, unlike HomeScreen.start.
		MyLoveActivity home = (MyLoveActivity) host.launch(new Intent(app, MyLoveActivity.class).putExtra("type", 0));
		host.run(300);
		host.tap("back");
		assertTrue(home.isFinishing());
	}
}
