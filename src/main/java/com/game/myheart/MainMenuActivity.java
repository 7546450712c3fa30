/*
 * The main menu. It owns one static background MediaPlayer that other screens control through
 * static methods, and it launches the other screens. onResume creates the player if absent and
 * starts it looping when the sound setting is 1. onPause pauses it, and onDestroy and exit release
 * it and set it to null so the next onResume recreates it. New game and load game both open
 * LoadingActivity, differing only in the type extra 0 or 1, and pause the music. The title layout
 * shows first, and ShowButton swaps it for the buttons.
 */
package com.game.myheart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.game.myheart.views.LogoHeartView;
import com.game.vo.RoleVO;

public class MainMenuActivity extends Activity {
	/**
	 * Static so that playerBgMp can read the sound setting. It is only set in onCreate.
	 */
	public static MyLoveApplication application;
	private Context context;
	/**
	 * Null until loadBgMp runs and again after releaseBgMp.
	 */
	public static MediaPlayer bgmp;
	RelativeLayout buttonRelativeLayout;
	RelativeLayout titleRelativeLayout;
	LogoHeartView heartview;
	RoleVO rolevo;

	private void loadBgMp(){
		if (bgmp == null) {
			bgmp = MediaPlayer.create(this, R.raw.mainbg);

		}
	}

	public static void playerBgMp(){
		try {
			// If the player or application is null, the exception is printed and swallowed, so no
			// music plays.
			if (application.getSoundSet()==1&&!bgmp.isPlaying()){
			bgmp.setLooping(true);
			bgmp.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void releaseBgMp(){
		try {
			// If the player is already null, the caught exception leaves bgmp null.
			bgmp.release();
			bgmp = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void stopBgMp(){
		try {
			// Pauses instead of stopping, so the next start resumes from the same position.
			if (bgmp.isPlaying())
				bgmp.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mainmenuactivity);
		application = (MyLoveApplication) this.getApplication();

		titleRelativeLayout = (RelativeLayout) findViewById(R.id.titleRelativeLayout);
		buttonRelativeLayout = (RelativeLayout) findViewById(R.id.buttonRelativeLayout);
		heartview = (LogoHeartView) findViewById(R.id.logoHeartView1);

		titleRelativeLayout.setVisibility(View.VISIBLE);
		buttonRelativeLayout.setVisibility(View.INVISIBLE);

	}

	public void Help(View v) {
		Intent intent = new Intent();
		intent.setClass(this, HelpActivity.class);
		startActivity(intent);
	}

	public void About(View v) {
		Intent intent = new Intent();
		intent.setClass(this, AboutActivity.class);
		startActivity(intent);
	}

	public void Setting(View v) {

		Intent intent = new Intent();
		intent.setClass(this, SetActivity.class);
		startActivity(intent);
	}

	public void Exit(View v) {
		exit();
	}

	public void NewGame(View v) {

		Intent intent = new Intent();
		intent.setClass(this, LoadingActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
		stopBgMp();

	}

	public void LoadGame(View v) {

		Intent intent = new Intent();
		intent.setClass(this, LoadingActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
		stopBgMp();

	}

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
			case KeyEvent.KEYCODE_BACK:
				exit();
			}
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

	}

	public void exit() {
		releaseBgMp();
		finish();
		// Ends the whole process after the player has been released.
		System.exit(0);
	}



	public void ShowButton(View v) {

		titleRelativeLayout.setVisibility(View.INVISIBLE);
		buttonRelativeLayout.setVisibility(View.VISIBLE);
	}

	public void OpenRedPaper(View v) {

		Intent intent = new Intent();
		intent.setClass(this, RedPaperActivity.class);
		startActivity(intent);

	}
	@Override
	protected void onDestroy() {
		releaseBgMp();
		super.onDestroy();
		System.out.println("mainmenu onDestroy");
	}
	 @Override
	 protected void onPause()
     {
	        stopBgMp();
		    super.onPause();
		    System.out.println("mainmenu onPause");
	}

	  @Override
	     protected void onResume()
	     {
	  		 // Recreates the player first, since onDestroy or exit may have released it.
	  		 loadBgMp();
	  		 playerBgMp();
	         super.onResume();
	         System.out.println("mainmenu onResume");
	     }
}
