/*
 * Lets the player switch sound and media settings and save them. onCreate copies both settings
 * from the application into an old and a current value and draws the matching button images. The
 * four toggle handlers change only the current value and the images. SetSave stores both through
 * saveSet and, when the sound setting changed, stops or starts the main menu music; SetClose
 * leaves without saving.
 */
package com.game.myheart;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.game.vo.RoleVO;

public class SetActivity extends Activity {
	ImageButton soundonButton; 
	ImageButton soundoffButton;
	ImageButton mediaonButton;
	ImageButton mediaoffButton;
	
	/**
	 * The old values hold the settings as they were at open, so SetSave can tell whether sound
	 * changed; 0 means off, and any other value is drawn as on.
	 */
	int oldSound;
	int curSound;
	int oldMedia;
	int curMedia;
	
	RoleVO rolevo;
	MyLoveApplication application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.setactivity);
		
		soundonButton = (ImageButton)findViewById(R.id.soundOnButton);
		soundoffButton = (ImageButton)findViewById(R.id.soundOffButton);
		
		mediaonButton = (ImageButton)findViewById(R.id.mediaOnButton);
		mediaoffButton = (ImageButton)findViewById(R.id.mediaOffButton);
		
		application = (MyLoveApplication)getApplication();
		rolevo = application.getRole();
		
		oldSound = curSound = application.getSoundSet();
		oldMedia = curMedia = application.getMediaSet();
		
		// Each state uses one image pair, the same pair the toggle handlers set below, e.g. a
		// setting of 0 shows soundon02 with soundoff01.
		if(curSound==0)
		{
			soundonButton.setBackgroundResource(R.drawable.soundon02);
			soundoffButton.setBackgroundResource(R.drawable.soundoff01);
		}
		else
		{
			soundonButton.setBackgroundResource(R.drawable.soundon01);
			soundoffButton.setBackgroundResource(R.drawable.soundoff02);
		}
		
		if(curMedia==0)
		{
			mediaonButton.setBackgroundResource(R.drawable.mediaon02);
			mediaoffButton.setBackgroundResource(R.drawable.mediaoff01);
		}
		else
		{
			mediaonButton.setBackgroundResource(R.drawable.mediaon01);
			mediaoffButton.setBackgroundResource(R.drawable.mediaoff02);
		}
	}
	
	public void SoundOn(View v)
	{
		curSound = 1;
		
		soundonButton.setBackgroundResource(R.drawable.soundon01);
		soundoffButton.setBackgroundResource(R.drawable.soundoff02);
	}
	
	public void SoundOff(View v)
	{
		curSound = 0;

		soundonButton.setBackgroundResource(R.drawable.soundon02);
		soundoffButton.setBackgroundResource(R.drawable.soundoff01);
	}
	
	public void MediaOn(View v)
	{
		curMedia = 1;
		
		mediaonButton.setBackgroundResource(R.drawable.mediaon01);
		mediaoffButton.setBackgroundResource(R.drawable.mediaoff02);
	}
	
	public void MediaOff(View v)
	{
		curMedia = 0;

		mediaonButton.setBackgroundResource(R.drawable.mediaon02);
		mediaoffButton.setBackgroundResource(R.drawable.mediaoff01);
	}
	
	public void SetClose(View v)
	{
		// Closes without calling saveSet, so the application keeps its earlier settings.
		this.finish();
	}
	
	public void SetSave(View v)
	{
		application.saveSet(curSound, curMedia);

		// Only a sound change touches the running menu music; a media change is just saved.
		if(curSound != oldSound)
		{
			if(curSound == 0)
			{
				MainMenuActivity.stopBgMp();
			}
			else
			{
				MainMenuActivity.playerBgMp();
			}
		}
		
		this.finish();
	}
}
