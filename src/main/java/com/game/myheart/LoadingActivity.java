/*
 * Shows a spinning image while a background timer task either starts a new game or loads a saved
 * one through the application object, then moves on to the next screen. One Timer runs two tasks.
 * One ticks every 100 ms and posts message 0 to the handler. The other runs once after 100 ms and
 * sets loadfinish when the work is done. The handler runs on the main thread and calls next() on
 * the first tick after loadfinish. next() sets isReadyRun so that later ticks stop posting, picks
 * SceneActivity or MyLoveActivity, cancels the timer and finishes.
 */
package com.game.myheart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.vo.RoleVO;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends Activity {

	MyLoveApplication application;
	TextView loadtext;
	ImageView loadimage;
	RoleVO rolevo;
	int progress = 0;
	/**
	 * 0 starts a new game and any other value loads a save. It is reset to 0 when no save exists,
	 * so MyLoveActivity then receives 0.
	 */
	int type = 0;
	/**
	 * Set by next() on the main thread. The timer thread reads it to stop posting ticks, and the
	 * handler reads it so next() runs only once.
	 */
	boolean isReadyRun = false;
	Timer t;
	TimerTask progressTask;

	TimerTask loadTask;
	boolean loadfinish = false;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.d("keycode", String.valueOf(event.getAction()));
		Log.d("keycode", String.valueOf(event.getKeyCode()));

		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:

			Log.d("keycode", String.valueOf(event.getKeyCode()));
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_SEARCH:
				Log.d("keycode", "home or search");
				break;
			case KeyEvent.KEYCODE_HOME:

				Log.d("keycode", "home or search");
				break;
			}
			break;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loadingactivity);
		application = (MyLoveApplication) this.getApplication();

		loadtext = (TextView) this.findViewById(R.id.loadTextView);
		loadimage = (ImageView) this.findViewById(R.id.loadImageView);
		Bundle extras = getIntent().getExtras();

		// A missing "type" extra gives 0, a new game.
		type = extras.getInt("type", 0);

		isReadyRun = false;
		progress = 0;

		// 30 full turns over the 60000 ms duration below is one turn every 2 s, restarted
		// endlessly.
		Animation rotation = new RotateAnimation(0, 360 * 30, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
		rotation.setRepeatCount(RotateAnimation.INFINITE );
		rotation.setRepeatMode(RotateAnimation.RESTART);
		rotation.setDuration(60000 );

		loadimage.startAnimation( rotation);

		progressTask = new TimerTask() {
			@Override
			public void run() {

				progress += 3;
				if (!isReadyRun) {

					Message msg = new Message();
					msg.what = 0;
					mh.sendMessage(msg);
				}
			}
		};
		loadTask = new TimerTask() {
			@Override
			public void run() {



				// Runs on the timer thread, so InitGame and LoadGame run off the main thread.
				if (type == 0) {
					System.out.println("new game");
					application.InitGame();
				} else {
					if (!application.LoadGame()) {
						System.out.println("no record");
						type = 0;
					}else {
						System.out.println("have record");
					}
				}

				// Written on the timer thread and read by the handler on the main thread.
				loadfinish = true;

			}
		};

		// A Timer runs its tasks one after another on a single thread, so progress ticks are held
		// back while loadTask is still loading.
		t = new Timer(false);
		t.schedule(progressTask, 100, 100);
		t.schedule(loadTask, 100l);

	}

	@Override
	protected void onDestroy() {
		// Stops both tasks if the activity is destroyed before next() has run.
		t.cancel();
		super.onDestroy();
	}

	private Handler mh = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Ticks that arrive before loading ends, or after next() has run, do nothing.
				if(loadfinish&&!isReadyRun){
					next();
				}


				break;
			}

			super.handleMessage(msg);
		}

	};

	public void next() {
		isReadyRun = true;
		rolevo = application.getRole();
		// A leader-finish value other than 1 opens SceneActivity with dialogid 1 and status 1. A
		// value of 1 opens MyLoveActivity with the possibly reset type.
		if (rolevo.getLeaderFinish() != 1) {
			Intent intent = new Intent();
			intent.setClass(this, SceneActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("dialogid", 1);
			bundle.putInt("status", 1);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, MyLoveActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		}
		// Cancelling stops further ticks. finish() takes this screen off the back stack.
		if (progressTask != null)
			progressTask.cancel();
		if (t != null)
			t.cancel();
		System.gc();
		this.finish();

	}
}
