package com.game.myheart;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.game.utils.DateUtil;
import com.game.vo.RoleVO;

import org.robolectric.RuntimeEnvironment;

/** Ways to the home screen: a game past its tutorial started there, a save loaded from the main menu, or a new game past its tutorial. */
final class HomeScreen {
	private HomeScreen() {
	}

	static MyLoveActivity start(GameHost host, int chapter) {
		MyLoveApplication app = (MyLoveApplication) RuntimeEnvironment.getApplication();
		ready(chapter);
		app.initDialog(chapter);
		MyLoveActivity home = (MyLoveActivity) host.launch(
				new Intent(app, MyLoveActivity.class).putExtra("type", 1));
		host.run(300);
		return home;
	}

	/** A new game at chapter whose tutorial, help and today's login reward are behind it, as a save holds it. */
	static RoleVO ready(int chapter) {
		MyLoveApplication app = (MyLoveApplication) RuntimeEnvironment.getApplication();
		app.InitGame();
		RoleVO role = app.getRole();
		role.setLeaderFinish(1);
		role.setChapter(chapter);
		role.setShowHelp(0);
		role.setLastLoginTime(DateUtil.getCurrentTime());
		return role;
	}

	/** Load game (继续游戏) from the main menu, as a player does, up to the screen it leads to. */
	static void loadFromMenu(GameHost host) {
		host.launch(new Intent(RuntimeEnvironment.getApplication(), MainMenuActivity.class));
		host.tap("titleRelativeLayout");
		host.tap("继续游戏");
		assertTrue(host.until(() -> !(host.top() instanceof MainMenuActivity || host.top() instanceof LoadingActivity), 5000));
	}

	/** A new game's home screen, as a player leaves it: tutorial skipped, help closed, login reward taken. */
	static MyLoveActivity skipTutorial(GameHost host) {
		MyLoveApplication app = (MyLoveApplication) RuntimeEnvironment.getApplication();
		app.InitGame();
		MyLoveActivity home = (MyLoveActivity) host.launch(new Intent(app, MyLoveActivity.class).putExtra("type", 0));
		host.run(1000);
		host.tap("skipButton");
		host.tap("helpCloseButton");
		host.tap("确定");
		return home;
	}
}
