package com.game.myheart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravan.xy.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The device's part when the game is started from Maven: launches the launcher activity, lets
 * media play, runs the clock, starts the activities the game asks for (handing results back),
 * taps what -Dtaps names (a view id, a shown text, with \n for a line break, "back", "id=text"
 * to type into a field, or "+N" to wait N ms; a tap waits up to 10 s for its target to show),
 * then lets 5 s more pass, and saves each screen it shows under target/screens, printing its
 * texts and each toast's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class GameHost {
	public final List<Activity> stack = new ArrayList<Activity>();
	private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
	private final List<Activity> stopped = new ArrayList<Activity>();
	/** Who started each activity for a result, to hand the result back when it finishes. */
	private final Map<Activity, Activity> resultTo = new HashMap<Activity, Activity>();
	private final File out = new File("target/screens");
	private int shot;
	private int toastsShown;
	public boolean exited;

	public GameHost() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			// Each clip lasts 1 s. Robolectric's own end-of-clip event schedules a looping clip's next
			// loop twice, so its events would double every loop and flood the main looper; here a
			// looping clip starts over once, as a device's player does.
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
			info.events.clear();
			info.scheduleEventAtOffset(1000, (mp, smp) -> {
				smp.doStop();
				if (!mp.isLooping()) {
					smp.invokeCompletionListener();
					return;
				}
				smp.setCurrentPosition(0);
				smp.getHandler().post(() -> {
					if (smp.getState() == ShadowMediaPlayer.State.STARTED) {
						smp.doStart();
					}
				});
			});
			return info;
		});
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
					if (e.getClassName().startsWith("com.game.myheart.") && !e.getClassName().startsWith(GameHost.class.getName())) {
						throw new SecurityException("exit " + status);
					}
				}
			}
		});
	}

	@Test
	public void play() {
		out.mkdirs();
		launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		show();
		printNotifications();
		String taps = System.getProperty("taps", "");
		for (String tap : taps.split(",")) {
			if (tap.isEmpty() || exited) {
				continue;
			}
			System.out.println("> " + tap);
			if (tap.startsWith("+")) {
				run(Long.parseLong(tap.substring(1)));
			} else {
				tap(tap);
				run(300);
			}
			show();
		}
		run(5100);
		show();
		System.out.println(exited ? "game exited" : "open: " + top());
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	public Activity launch(Intent intent) {
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// As on a device: the screen below is paused, the new one starts, then the one below stops.
			Activity below = top();
			boolean covers = below != null && !stopped.contains(below);
			if (covers) {
				controllers.get(below).pause();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
			Activity a = controller.get();
			stack.add(a);
			controllers.put(a, controller);
			if (covers) {
				controllers.get(below).stop();
				stopped.add(below);
			}
			return a;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		} catch (SecurityException e) {
			exited = true;
			return null;
		}
	}

	/** Advances the clock by ms in steps, lets the game's timers run, and follows its screens. */
	public void run(long ms) {
		for (long t = 0; t < ms && !exited; t += 100) {
			try {
				// The game's java.util.Timer threads run on real time: keep pace with them.
				Thread.sleep(100);
				ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			} catch (SecurityException e) {
				exited = true;
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			follow();
		}
	}

	/** Lets up to ms pass until c holds. */
	public boolean until(BooleanSupplier c, int ms) {
		for (int t = 0; t < ms && !c.getAsBoolean(); t += 100) {
			run(100);
		}
		return c.getAsBoolean();
	}

	private void follow() {
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsShown < toasts.size(); toastsShown++) {
			System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsShown)), "text"));
		}
		Intent next;
		while (!exited && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			Activity parent = top();
			ShadowActivity.IntentForResult r = null;
			while (parent != null && (r = shadowOf(parent).getNextStartedActivityForResult()) != null
					&& !r.intent.filterEquals(next)) {
			}
			if (next.getComponent() == null) {
				System.out.println("outside the game: " + next);
				continue;
			}
			Activity child = launch(next);
			if (r != null && r.requestCode >= 0 && child != null) {
				resultTo.put(child, parent);
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity a = stack.get(i);
			if (a.isFinishing()) {
				finished(a);
			}
		}
	}

	/** Does a device's part when a finishes: the screen below comes back, and a is destroyed and its window removed. */
	private void finished(Activity a) {
		ActivityController<? extends Activity> controller = controllers.remove(a);
		boolean wasTop = a == top();
		stack.remove(a);
		try {
			boolean wasStopped = stopped.remove(a);
			if (!wasStopped) {
				controller.pause();
			}
			Activity parent = resultTo.remove(a);
			Activity next = top();
			if (wasTop && next != null && stopped.remove(next)) {
				controllers.get(next).restart();
			}
			if (parent != null && !exited) {
				shadowOf(parent).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
			}
			if (wasTop && next != null) {
				controllers.get(next).resume();
			}
			if (!wasStopped) {
				controller.stop();
			}
			controller.destroy();
		} catch (RuntimeException e) {
			exit(e);
		}
	}

	public void tap(String what) {
		what = what.replace("\\n", "\n");
		try {
			if (what.equals("back")) {
				top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				return;
			}
			if (what.contains("=")) {
				((TextView) find(what.substring(0, what.indexOf('=')))).setText(what.substring(what.indexOf('=') + 1));
				return;
			}
			View v = find(what);
			for (int t = 0; v == null && t < 100 && !exited; t++) {
				run(100);
				v = find(what);
			}
			if (v == null) {
				throw new IllegalStateException("nothing shown to tap: " + what);
			}
			tap(v);
		} catch (RuntimeException e) {
			exit(e);
		}
	}

	/** Taps v as a finger would. */
	public void tap(View v) {
		try {
			// A finger on a text lands on what holds it: the nearest clickable view, or a list row.
			View item = v;
			while (!item.isClickable() && item.getParent() instanceof View && !(item.getParent() instanceof AdapterView)) {
				item = (View) item.getParent();
			}
			if (!item.isClickable() && item.getParent() instanceof AdapterView) {
				// A list row is chosen by a touch on its list, as a finger would.
				View list = (View) item.getParent();
				float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
				long now = SystemClock.uptimeMillis();
				list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
			} else {
				item.performClick();
			}
			ShadowLooper.idleMainLooper();
		} catch (RuntimeException e) {
			exit(e);
		}
	}

	/** The game quit if System.exit stopped e; else e is rethrown. */
	private void exit(RuntimeException e) {
		Throwable cause = e;
		while (cause.getCause() != null && !(cause instanceof SecurityException)) {
			cause = cause.getCause();
		}
		if (!(cause instanceof SecurityException)) {
			throw e;
		}
		exited = true;
	}

	public View find(String what) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing() && owner(d) == top()) {
			View v = find(d.getWindow().getDecorView(), what);
			if (v != null) {
				return v;
			}
		}
		return top() == null ? null : find(top().getWindow().getDecorView(), what);
	}

	private View find(View root, String what) {
		Context c = RuntimeEnvironment.getApplication();
		int id = c.getResources().getIdentifier(what, "id", c.getPackageName());
		if (id != 0 && root.findViewById(id) != null) {
			return root.findViewById(id);
		}
		if (root.isShown() && root instanceof TextView && what.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = find(g.getChildAt(i), what);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	private static Context owner(Dialog d) {
		Context c = d.getContext();
		while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
			c = ((android.content.ContextWrapper) c).getBaseContext();
		}
		return c;
	}

	/** Saves the top screen (and a dialog over it) and prints the texts shown. */
	public void show() {
		if (exited || top() == null) {
			return;
		}
		save(top().getClass().getSimpleName(), top().getWindow().getDecorView());
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing() && owner(d) == top()) {
			save("dialog", d.getWindow().getDecorView());
		}
	}

	private void save(String name, View root) {
		String file = String.format("%02d-%s.png", ++shot, name);
		System.out.println("[" + file + "] " + texts(root, new StringBuilder()));
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			return;
		}
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream f = new FileOutputStream(new File(out, file))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, f);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static StringBuilder texts(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return sb;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
		return sb;
	}

	private void printNotifications() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			System.out.println("notification: " + n.tickerText + " / "
					+ n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
					+ n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
	}
}
