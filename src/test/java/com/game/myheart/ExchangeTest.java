/*
 * Checks the exchange-code dialog against a local HTTP server. Each test starts the server on a
 * free port with one known code, points the game at it through the myheart.exchange system
 * property, and stops it afterwards. exchange() types a code and waits for the toast that answers
 * it. The test checks the reward, the refusal of reused and unknown codes, and that the reward
 * survives a reload.
 */
package com.game.myheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.game.vo.RoleVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Exchange codes, against the stand-in exchange server (stubs/ExchangeServer) on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ExchangeTest {
	private final GameHost host = new GameHost();
	private final MyLoveApplication app = (MyLoveApplication) RuntimeEnvironment.getApplication();
	private Object server;

	@Before
	public void startServer() throws Exception {
		// ExchangeServer lives in the unnamed package, so it is reached by reflection.
		server = Class.forName("ExchangeServer").getConstructor(int.class, List.class)
				.newInstance(0, Arrays.asList("PEACH2013"));
		// Port 0 lets the server pick a free port, so getPort is read only after start and then
		// put into the URL the game uses.
		server.getClass().getMethod("start").invoke(server);
		int port = (Integer) server.getClass().getMethod("getPort").invoke(server);
		System.setProperty("myheart.exchange", "http://127.0.0.1:" + port);
	}

	@After
	public void stopServer() throws Exception {
		server.getClass().getMethod("stop").invoke(server);
		// The property is cleared so a later test in the same JVM does not reach this stopped
		// server.
		System.clearProperty("myheart.exchange");
	}

	/** Enters the code in the exchange dialog and returns the toast that answers it. */
	private String exchange(String code) throws InterruptedException {
		// The toast count before the tap tells the answer apart from any earlier toast.
		int shown = ShadowToast.shownToastCount();
		host.tap("imageButton4");
		((EditText) host.find("code")).setText(code);
		host.tap("兑换");
		// The answer comes over the network, so this polls up to 200 times until a new toast
		// shows. Each try is a 50 ms sleep plus run(100), which sleeps another 100 ms, so the wait
		// is about 30 s at most.
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() == shown; i++) {
			Thread.sleep(50);
			host.run(100);
		}
		host.run(300);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void knownCodePaysOnceOthersAreRefused() throws Exception {
		HomeScreen.start(host, 0);
		RoleVO role = app.getRole();
		// The known code adds 9999 to the starting 1000 gold and gives 6 of each of the four
		// chips.
		assertEquals("兑换成功！恭喜你获得桃色礼包，金币增加9999，各水晶碎片加6！", exchange("PEACH2013"));
		assertEquals(1000 + 9999, role.getGold());
		for (int i = 0; i < 4; i++) {
			assertEquals(6, role.getLetterchipCount(i));
		}

		// A reused code and an unknown code get the same refusal, and neither changes gold or
		// chips.
		assertEquals("兑换码无效或已使用", exchange("PEACH2013"));
		assertEquals("兑换码无效或已使用", exchange("NOSUCHCODE"));
		assertEquals(1000 + 9999, role.getGold());
		assertEquals(6, role.getLetterchipCount(0));

		// An empty code is refused with its own toast and leaves the dialog open; LoadGame then
		// shows that the reward was saved.
		assertEquals("请正确输入兑换码!", exchange(""));
		assertTrue(host.find("code").isShown());
		assertTrue(app.LoadGame());
		assertEquals(1000 + 9999, app.getRole().getGold());
	}
}
