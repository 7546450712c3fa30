/*
 * Runs one study, work or rest action on the player's role, animates it, then closes itself after
 * a timed sequence. onCreate reads the action type from the intent, applies the role update
 * (doubled when isbaoji is set) and schedules MSG_REFRESH1 after 1100 ms. confirmHandler then
 * chains MSG_REFRESH1, MSG_REFRESH2 after delaytime-1000 ms and MSG_FINISH 1000 ms later, so by
 * default the screen closes about 4.1 s after creation. Background music is started by a delayed
 * task in onResume and stopped in onPause, and isfinish stops it from restarting once exit has
 * run.
 */
package com.game.myheart;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.myheart.views.DateLinearLayout;
import com.game.myheart.views.RoleDetailRelativeLayout;
import com.game.vo.BaseData;
import com.game.vo.RoleVO;
import com.game.vo.StudyData;
import com.game.vo.WorkData;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class ActionActivity extends Activity {
	public final static int MSG_REFRESH1 = 0;
	public final static int MSG_REFRESH2 = 1;
	public final static int MSG_FINISH = 2;
	
	
	int type = 0;// 0,课程，1工作
	
	AnimationDrawable frameAnimation;
	AnimationDrawable frameAnimation2;

	Animation shakeani;
	
	RoleVO rolevo;
	public MyLoveApplication application;
	StudyData sdata;
	WorkData wdata;
	
	ImageView actionImage;
	ImageView bg;
	ImageView baojiImage;
	TextView effectTextView;
	ImageView effectImageView;
	
	ViewGroup actionview;
	/**
	 * MSG_REFRESH2 is scheduled delaytime-1000 ms after MSG_REFRESH1, so 3000 gives 2000 ms; a
	 * value below 1000 makes the delay negative, which Timer.schedule rejects with
	 * IllegalArgumentException.
	 */
	public int delaytime = 3000;
	
	
	private RoleDetailRelativeLayout roleDetailRelativeLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		self = this;
		setContentView(R.layout.actionactivity);
		actionview = (ViewGroup) findViewById(R.id.actionview);
		shakeani= AnimationUtils.loadAnimation(this, R.anim.shake);
		
		this.application = (MyLoveApplication) this.getApplication();
		rolevo = application.getRole();

		roleDetailRelativeLayout = (RoleDetailRelativeLayout) findViewById(R.id.roleDetailRelativeLayout1);
		roleDetailRelativeLayout.setRoleVO(rolevo);
		
		dateLinearLayout = (DateLinearLayout)findViewById(R.id.dateLinearLayout1);
	    dateLinearLayout.setRoleVO(rolevo);

		actionImage = (ImageView) findViewById(R.id.actionImageView);
		bg = (ImageView) findViewById(R.id.sceneBgImage);

		baojiImage = (ImageView) findViewById(R.id.baojiImageView);
		// Setting the frame animation resource here is what lets Action2Animation cast
		// getBackground() to AnimationDrawable.
		baojiImage.setBackgroundResource(R.anim.baoji);


		effectImageView = (ImageView) findViewById(R.id.effectImageView);
		effectTextView = (TextView) findViewById(R.id.effectTextView);
		
		this.getAssets();

		// Must run before the switch below, because it sets type, sdata and wdata, which that
		// switch reads.
		fromIntent();

		
		// Posted to the handler so the frame animation starts on the main thread after onCreate
		// returns, not during setup.
		confirmHandler.postDelayed(new ActionAnimation(), 100);
		
		
		// isbaoji is always true while getLeaderFinish() is not 1, otherwise it comes from
		// getRandBaoji(), and type 2 always clears it; mul 2 doubles the multiplier passed to
		// updateData.
		if(rolevo.getLeaderFinish()!=1){
			isbaoji=true;
		}else{
			isbaoji= rolevo.getRandBaoji();
		}
		if(type==2){
			isbaoji=false;
		}
		mul =1;
		if (isbaoji) {
			confirmHandler.postDelayed(new Action2Animation(), 100);
			mul =2;
			baojiImage.setVisibility(View.VISIBLE);
		} else {
			baojiImage.setVisibility(View.INVISIBLE);
		}
		
		effectTextView.setVisibility(View.INVISIBLE);
		effectImageView.setVisibility(View.INVISIBLE);
		
		// Each case stores the result strings for the later messages; for any type other than 0 to
		// 2, effectstr stays null and the text is left unset.
		switch(type){
			case 0:
				effectstr = rolevo.updateData(sdata,mul);
				effectTextView.setText(effectstr[0]);
				break;
			case 1:
				effectstr = rolevo.updateData(wdata,mul);
				effectTextView.setText(effectstr[0]);
				break;
			case 2:
				Bundle bundle = this.getIntent().getExtras();
				int relaxbedindex = bundle.getInt("relaxbedindex", 0);
				effectstr = rolevo.relax(relaxbedindex);
				effectTextView.setText(effectstr[0]);
				break;
		}
		
		// The Timer thread only sends a message, so every view change happens on the main thread
		// inside confirmHandler.
		TimerTask timeroutask = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = MSG_REFRESH1;
				confirmHandler.sendMessage(message);
			}
		};
		new Timer(false).schedule(timeroutask, 1100);
		isfinish = false;
		System.out.println("action onCreate");
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("action onDestroy");
	}


	@Override
	protected void onPause() {
		// stopBgMp releases the player and nulls bgmp, so the next onResume task builds a fresh
		// one through loadBgMp.
		confirmHandler.removeCallbacks(musicTask);
		stopBgMp();
		super.onPause();
		System.out.println("action onPause");
	}


	@Override
	protected void onResume() {
		
		// Though declared as a TimerTask, it is posted to the handler as a Runnable and so runs on
		// the main thread 200 ms later; the isfinish check keeps music from starting after exit.
		musicTask = new TimerTask() {
			public void run() {
				 if(!isfinish){
					 loadBgMp();
					 playerBgMp();
				 }
			}
		};
		confirmHandler.postDelayed(musicTask, 200);
		super.onResume();
		System.out.println("action onResume");
	}
	private DateLinearLayout dateLinearLayout;
	ActionActivity self;
	String effectstr[];
	boolean isbaoji = false;
	public boolean isfinish = false;
	TimerTask musicTask;


	InputStream inputStream = null;
	Drawable drawable = null;

	/**
	 * Built while the activity is constructed on the main thread, so its messages are handled
	 * there.
	 */
	public Handler confirmHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH1:
				effectTextView.setVisibility(View.VISIBLE);
				if(type==4){
					if(!effectTextView.getText().equals("")){
						effectImageView.setVisibility(View.VISIBLE);
					}
				}
				dateLinearLayout.refreshData();
				TimerTask timeroutask = new TimerTask() {
					public void run() {
						Message message = new Message();
						message.what = MSG_REFRESH2;
						confirmHandler.sendMessage(message);
					}
				};
				new Timer(false).schedule(timeroutask, delaytime-1000);
				break;
			case MSG_REFRESH2:
				// The second string replaces the first only when updateData or relax returned at
				// least two entries.
				if(effectstr!=null&&effectstr.length>1){
					effectTextView.setText(effectstr[1]);
				}
				if(type==4){
					effectImageView.setVisibility(View.INVISIBLE);
				}else{
					effectImageView.setVisibility(View.VISIBLE);
				}
				roleDetailRelativeLayout.refreshData();
				dateLinearLayout.postInvalidate();
				roleDetailRelativeLayout.postInvalidate();
				if(isbaoji){
					actionview.startAnimation(shakeani);
				}
				// Posted with postDelayed, so it runs on the main thread; MSG_FINISH is only
				// queued, so both animations are stopped before exit runs.
				TimerTask finishTask = new TimerTask() {
					public void run() {
						Message message = new Message();
						message.what = MSG_FINISH;
						confirmHandler.sendMessage(message);
						
						if(frameAnimation!=null&&frameAnimation.isRunning()){
							frameAnimation.stop();
						}
						if(frameAnimation2!=null&&frameAnimation2.isRunning()){
							frameAnimation2.stop();
						}
					}
				};
				confirmHandler.postDelayed(finishTask, 1000);
				break;
			case MSG_FINISH:
				exit();
				break;
			default:
				break;
			}
		}
	};
	public int bgmpid = R.raw.homebg;
	public MediaPlayer bgmp;
	/**
	 * A player is created only while none exists, so repeated calls reuse it.
	 */
	private void loadBgMp() {
		if (bgmp == null) {
			bgmp = MediaPlayer.create(this, bgmpid);
		}
	}
	 @Override
	  public boolean dispatchKeyEvent(KeyEvent event){
	    Log.d("keycode",event.getAction()+"");
	    Log.d("keycode",event.getKeyCode()+"");                    
	    switch(event.getAction()){
	      case KeyEvent.ACTION_DOWN:{
	            Log.d("keycode",event.getKeyCode()+"");
	          switch(event.getKeyCode()){   
	            case KeyEvent.KEYCODE_SEARCH:
	            case KeyEvent.KEYCODE_HOME:{
	              Log.d("keycode","home or search");       
	              return false;
	            }
	          }
	      }
	      case KeyEvent.ACTION_UP:{
	      }
	    }
	    return false;
	  }
	 /**
	  * isfinish is set first so that a still-pending musicTask will not load a new player after
	  * this release.
	  */
	 void exit(){
			isfinish = true;
			this.releaseBgMp();
			this.finish();
	 }
	public void playerBgMp() {
		try {
			// Plays only when getSoundSet() is 1 and the player exists and is idle; any exception
			// is printed and ignored.
			if (application.getSoundSet() == 1) {
				if (bgmp != null && !bgmp.isPlaying()) {
					bgmp.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Unlike stopBgMp, this releases without calling stop first; both null bgmp so loadBgMp can
	 * recreate it.
	 */
	public void releaseBgMp() {
		try {
			if (bgmp != null) {
				bgmp.release();
				bgmp = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void stopBgMp(){
		try {
			if (bgmp != null) {
				if(bgmp.isPlaying()){
					bgmp.stop();
				}
				bgmp.release();
				bgmp = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Loops the action image's frames, which setOneShot(false) makes repeat until finishTask stops
	 * them.
	 */
	class ActionAnimation extends TimerTask {
		public void run() {
			frameAnimation = (AnimationDrawable) actionImage.getBackground();
			frameAnimation.setOneShot(false);
			frameAnimation.start();
		}
	}

	class Action2Animation extends TimerTask {
		public void run() {
			frameAnimation2 = (AnimationDrawable) baojiImage.getBackground();
			frameAnimation2.setOneShot(false);
			frameAnimation2.start();
		}
	}

	int mul =1;
	/**
	 * Needs non-null extras; type 0 picks studyData[type2][type3], type 1 always uses workData[0],
	 * and any other type sets neither.
	 */
	private void fromIntent() {
		
		Bundle bundle = this.getIntent().getExtras();
		type = bundle.getInt("actiontype", 0);
		if(type==0){
			int type2 = bundle.getInt("type2", 0);
			int type3 = bundle.getInt("type3", 0);
			sdata = BaseData.studyData[type2][type3];
		}else if(type==1){
			wdata = BaseData.workData[0];
		}
	}

}
