package com.game.myheart;

import android.content.Intent;

import com.game.utils.DateUtil;
import com.game.vo.RoleVO;

import org.robolectric.RuntimeEnvironment;

/** Starts the home screen on a new game whose tutorial is finished, as loading a save does. */
final class HomeScreen {
	private HomeScreen() {
	}

	static MyLoveActivity start(GameHost host, int chapter) {
		MyLoveApplication app = (MyLoveApplication) RuntimeEnvironment.getApplication();
		app.InitGame();
		RoleVO role = app.getRole();
		role.setLeaderFinish(1);
		role.setChapter(chapter);
		role.setShowHelp(0);
		role.setLastLoginTime(DateUtil.getCurrentTime());
		app.initDialog(chapter);
		MyLoveActivity home = (MyLoveActivity) host.launch(
				new Intent(app, MyLoveActivity.class).putExtra("type", 1));
		host.run(300);
		return home;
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
