/*
 * Plays one scripted scene. onCreate looks up the dialog named in the intent extras, loads the
 * scene background from assets and posts SHOW_DIALOG so the speaker box appears once onCreate
 * returns. Each tap goes through dialogclick, which applies the current sentence's favor and
 * mission for the chosen option, advances the dialog, and redraws either the single text box or
 * the two choice boxes, along with the girl view, voice and CG image. isfinish is shared by the
 * handler, the music task and dialogclick: once finishDialog sets it, nothing advances, and exit
 * runs on a Timer 300 ms later to free the sounds and close the activity.
 */
package com.game.myheart;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.myheart.views.GirlsDialogView;
import com.game.myheart.views.MyTextView;
import com.game.vo.DialogVO;
import com.game.vo.GirlVO;
import com.game.vo.MissionVO;
import com.game.vo.RoleVO;
import com.game.vo.Sentence;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SceneActivity extends Activity {
	RelativeLayout choose_relativeLayout;
	RelativeLayout choose1layout;
	RelativeLayout choose2layout;
	MyTextView choose1;
	MyTextView choose2;
	MyTextView dialogText;
	RelativeLayout dialogRLayout;
	TextView name;
	TextView textView1;
	TextView textView2;
	ImageView cgImage;
	
	/**
	 * Created lazily by loadBgMp on resume and released and nulled on pause, so each resume builds
	 * a fresh player.
	 */
	public MediaPlayer bgmp = null;
	public int bgmpid;
	/**
	 * Nine voice players filled by initSoundMp and indexed by a sentence's voice id minus one.
	 */
	public MediaPlayer[] soundmp = null;
	int dialogid;
	/**
	 * Taken from the extras, then replaced by the dialog's own scene when a dialog exists.
	 */
	int sceneid;
	DialogVO dialog;
	GirlVO girl;
	RoleVO rolevo;
	public String[] scenedialog = {"高怡：", "这么快就来到这里了喔~亲，你真强\n所有外出的场景都有可能遇到我们三个触发各类剧情~\n要追到我们女生必须要多来各个场景逛逛喔！\n好了我们回家吧，衡青好像有什么要和你说的。"};
	
	public static final int SHOW_DIALOG = 0;
	
	GirlsDialogView girlsdialogView;
	
	/**
	 * True when dialogMap has no entry for dialogid; the first tap then ends the scene instead of
	 * reading sentences.
	 */
	boolean nodialog=false;
	/**
	 * Set by finishDialog and exit; the handler, the music task and dialogclick all check it, so
	 * nothing advances after the scene has ended.
	 */
	public boolean isfinish = false;
	TimerTask musicTask;
	public MyLoveApplication application;
	
	ImageView sceneBg;

	InputStream imageStream = null;
	Drawable drawable = null;
	
	File tempFile;
	
	/**
	 * From the extras: on finish, 0 checks the dialog and scene missions, 1 opens MyLoveActivity
	 * instead, and any other value does neither.
	 */
	int status;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.sceneactivity);
		
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		
		sceneid = bundle.getInt("sceneid", 0);
		dialogid = bundle.getInt("dialogid", 0);
		status = bundle.getInt("status", 0);
		
		application = (MyLoveApplication)getApplication();
		rolevo = application.getRole();
		
		sceneBg = (ImageView)findViewById(R.id.sceneBg);
		cgImage = (ImageView)findViewById(R.id.cgImage);
		cgImage.setVisibility(View.INVISIBLE);
		
		dialogText = (MyTextView)findViewById(R.id.dialogText);
		choose_relativeLayout = (RelativeLayout)findViewById(R.id.choose_relativeLayout);
		choose1layout = (RelativeLayout)findViewById(R.id.choose1RelativeLayout);
		choose2layout = (RelativeLayout)findViewById(R.id.choose2RelativeLayout);
		name = (TextView)findViewById(R.id.name);
		choose1 = (MyTextView)findViewById(R.id.choose1);
		choose2 = (MyTextView)findViewById(R.id.choose2);
		
		textView1 = (TextView)findViewById(R.id.textView1);
		textView2 = (TextView)findViewById(R.id.textView2);
		
		dialogRLayout = (RelativeLayout)findViewById(R.id.dialog_relativeLayout);
		girlsdialogView = (GirlsDialogView)findViewById(R.id.girlsDialogView);
		
		dialogRLayout.setVisibility(RelativeLayout.INVISIBLE);
		name.setVisibility(TextView.INVISIBLE);
		
		nodialog = false;
		isfinish = false;
		
		AssetManager am = getAssets();
		
		try {
			dialog = application.dialogMap.get(dialogid);
			
			if(dialog!=null)
			{
				sceneid = dialog.getScene();
				// Only scenes 1 to 31 have their own image; any other number falls back to s01,
				// e.g. scene 40 loads scene/s01.jpg.
				if(dialog.getScene()<=31&&dialog.getScene()>0)
				{
					imageStream = am.open("scene/s"+getIntString(dialog.getScene())+".jpg");
					drawable = Drawable.createFromStream(imageStream, null);
				}
				else
				{
					imageStream = am.open("scene/s"+"01"+".jpg");
					drawable = Drawable.createFromStream(imageStream, null);
				}
					
				dialog.init();
				
				girl = application.getGirlByRoleId(dialog.getGirlId());
				
				dialogText.setMyText(dialog.getSentenceList().get(0).getText());
				
				choose_relativeLayout.setVisibility(RelativeLayout.INVISIBLE);
				choose1layout.setVisibility(RelativeLayout.INVISIBLE);
				choose2layout.setVisibility(RelativeLayout.INVISIBLE);
				
				Sentence curS = dialog.getCurScentence();
				
				girlsdialogView.setGirl(curS.getRoleId(),dialog.getSeasonid());
				girlsdialogView.setShowgirl(true);
				
				// Posted rather than done inline, so it runs after onCreate returns; the handler
				// skips it if the scene has already finished.
				Message msg = new Message();
				msg.what = SceneActivity.SHOW_DIALOG;
				confirmHandler.sendMessage(msg);
				
				// Every season maps to the same track, so bgmpid is R.raw.scene in every branch.
				switch(dialog.getSeasonid())
				{
				case 1:
					bgmpid = R.raw.scene;
					break;
				case 2:
					bgmpid = R.raw.scene;
					break;
				case 3:
					bgmpid = R.raw.scene;
					break;	
				case 4:
					bgmpid = R.raw.scene;
					break;	
				default:
					bgmpid = R.raw.scene;
					break;
				}
			}
			else
			{
				// Without a dialog, the scene shows a fixed line, and the background uses the
				// sceneid from the extras with no range check.
				bgmpid = R.raw.scene;
				nodialog = true;
				dialogText.setMyText("看来她们都不在这里，我去别的地方看看");
				dialogRLayout.setVisibility(RelativeLayout.VISIBLE);
				dialogRLayout.setClickable(true);
				dialogText.setVisibility(TextView.VISIBLE);
				name.setVisibility(TextView.INVISIBLE);
				choose_relativeLayout.setVisibility(RelativeLayout.INVISIBLE);
				choose1layout.setVisibility(RelativeLayout.INVISIBLE);
				choose2layout.setVisibility(RelativeLayout.INVISIBLE);
				imageStream = am.open("scene/s"+getIntString(sceneid)+".jpg");
				drawable = Drawable.createFromStream(imageStream, null);
			}
			sceneBg.setBackgroundDrawable(drawable);
			// An IOException from am.open jumps past this, so the background is then never set.
			imageStream.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		initSoundMp();
		
		Map<String,Object> map = new HashMap<String,Object>(); 
		map.put("dialog", dialogid+""); 
		// Reports the opened dialog id to TalkingData as a string parameter.
		TalkingDataGA.onEvent("dialog", map); 
	}

	/**
	 * Created on the main thread, so it handles messages there; SHOW_DIALOG reads dialog and is
	 * only posted when one exists.
	 */
	public Handler confirmHandler = new Handler(){ 
        public void handleMessage(Message msg) { 
                switch(msg.what)
                { 
                        case SHOW_DIALOG:
                        {
                        	if(!isfinish)
                        	{
                        		dialogRLayout.setVisibility(RelativeLayout.VISIBLE);
                        		dialogRLayout.setClickable(true);
                        		setDialogName(dialog.getCurScentence());
                        	}
                        }
                        break;
                }
        };}; 
        
    // Two-digit scene number, e.g. 5 -> "05"
    private String getIntString(int i)
    {
    	String s = "";
    	// Integer division gives the tens part, so 31 becomes "3" then "1"; values of 100 or more
    	// keep every leading digit, e.g. 123 becomes "12" + "3".
    	s = s + i/10;
    	s = s + i%10;
    	return s;
    }
    
	@Override
	protected void onResume() {
		// The TimerTask serves only as a Runnable posted to the handler, so it runs on the main
		// thread after 200 ms rather than on a Timer thread.
		musicTask = new TimerTask() {
			public void run() {
				if(!isfinish)
				{
					loadBgMp();
					playerBgMp();
				}
			}
		};
		confirmHandler.postDelayed(musicTask, 200);
		super.onResume();
		System.out.println("scene onResume");
		TalkingDataGA.onResume(this); 
	}
	
	@Override
	protected void onPause() {
		// Removing the pending task first keeps a quick pause from starting music after it; the
		// player is then released so the next onResume creates a new one.
		confirmHandler.removeCallbacks(musicTask);
		stopBgMp();
		releaseBgMp();
		super.onPause();
		System.out.println("scene onPause");
		TalkingDataGA.onPause(this); 
	}
	
	private void loadBgMp()
	{
		if (bgmp == null)
		{
			bgmp = MediaPlayer.create(this, bgmpid);
		}
	}
	
	public void initSoundMp()
	{
		if(soundmp==null)
		{
			soundmp = new MediaPlayer[9];
			for(int i=0;i<soundmp.length;i++)
			{
				// The players use consecutive resource ids from a fixed base, one for each index
				// from 0 to 8.
				soundmp[i] = MediaPlayer.create(this, 2131099653+i);
			}
		}
	}

	public void playerBgMp() {
		try
		{
			// Plays only when the sound setting is 1; any exception from the player is caught and
			// printed.
			if(application.getSoundSet()==1)
				if (bgmp != null && !bgmp.isPlaying())
					bgmp.start();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void playerSoundMp(int i) {
		// Only the upper bound is checked; a negative index would throw inside the try and be
		// caught. dialogclick passes voice id minus one only for ids above zero, so voice id 1
		// plays index 0.
		if(soundmp!=null)
		if(i<soundmp.length)
			try
			{
				if(application.getSoundSet()==1)
					if (!soundmp[i].isPlaying())
						soundmp[i].start();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
	}

	public void stopBgMp() {
		try
		{
			if (bgmp != null && bgmp.isPlaying())
				bgmp.stop();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void releaseBgMp() {
		try
		{
			if (bgmp != null)
			{
				// Nulling after release lets loadBgMp create a new player later and makes repeated
				// calls do nothing.
				bgmp.release(); 
				bgmp = null;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * exit calls this from the Timer thread and onDestroy calls it from the main thread; the lock
	 * makes the second caller find soundmp null and skip.
	 */
	public synchronized void releaseSoundMp() {
		if (soundmp != null)
		{
			for(int i=0;i<soundmp.length;i++)
			{
				soundmp[i].release(); 
				soundmp[i] = null;
			}
			soundmp = null;
		}
	}
	
	public void DialogChoose1(View v)
	{
		// A false return from onClick takes the option, and the dialog advances with choice 0. A
		// true return only refreshes the hint, which reads "tap to select" once the text is at its
		// end and "tap to continue" otherwise.
		if(!choose1.onClick())
		{
			if(choose1.isEnd())
			{
				textView1.setText("点击选择");
			}
			else
			{
				textView1.setText("点击继续");
			}
			dialogclick(0);
		}
		else
		{
			if(choose1.isEnd())
			{
				textView1.setText("点击选择");
			}
			else
			{
				textView1.setText("点击继续");
			}
		}
	}
	
	public void DialogChoose2(View v)
	{
		// Same as DialogChoose1, but for the second option, advancing with choice 1.
		if(!choose2.onClick())
		{
			if(choose2.isEnd())
			{
				textView2.setText("点击选择");
			}
			else
			{
				textView2.setText("点击继续");
			}
			dialogclick(1);
		}
		else
		{
			if(choose2.isEnd())
			{
				textView2.setText("点击选择");
			}
			else
			{
				textView2.setText("点击继续");
			}
		}
	}
	
	public void DialogClick(View v)
	{
		// -1 marks a plain tap with no choice; dialogclick treats it as option 0.
		if(!dialogText.onClick())
			dialogclick(-1);
	}
	
	public void backToHome(View v)
	{
		stopBgMp();
		this.finish();
	}
	
	public void dialogclick(int i)
	{
		if(!isfinish)
		{
		// Taps that lock on the same layout cannot apply favor or advance the dialog at the same
		// time.
		synchronized (dialogRLayout) {
			if(nodialog)
			{
				dialogRLayout.setClickable(false);
				dialogRLayout.setVisibility(RelativeLayout.INVISIBLE);
				finishDialog();
			}
			else
			{
				Sentence s = dialog.getCurScentence();
				int favor = 0;
				int missionId = 0;
				// A null sentence gives no favor or mission and resets the face to 0; dialog.next
				// below still runs.
				if(s==null)
				{
					favor = 0;
					girlsdialogView.setFace(0);
				}
				else if(i>=0)
				{
					favor = s.getFavor(i);
					missionId = s.getMissionId(i);
				}
				else
				{
					// A plain tap (i = -1) reads the favor and mission of the first option.
					favor = s.getFavor(0);
					missionId = s.getMissionId(0);
				}
				
				// Zero favor shows nothing; a negative value is shown as its absolute value, e.g.
				// -3 shows "好感度 - 3", and either sign is added to the girl.
				if(favor>0)
				{
					girlsdialogView.setWord("好感度 + "+favor);
					girlsdialogView.moveWord();
					girl.addFavor(favor);
				}
				else if(favor<0)
				{
					girlsdialogView.setWord("好感度 - "+Math.abs(favor));
					girlsdialogView.moveWord();
					girl.addFavor(favor);
				}

				System.out.println(dialog.getId() + ":" + dialog.getShowindex() + ":" +missionId);
				// A mission id above zero that is found in application.missions is set to
				// Status_Get and added to the role's ongoing missions; unknown ids are ignored.
				if(missionId>0)
				{
					MissionVO mission = application.missions.get(missionId);
					if(mission!=null)
					{
						mission.setStatus(MissionVO.Status_Get);		//进行中
						rolevo.addMissionIng(mission);
					}
				}
				// Math.max turns -1 into 0, so a plain tap advances along option 0, while i = 1
				// advances along option 1.
				dialog.next(Math.max(0, i));
				if(dialog.isfinish())
				{
					finishDialog();
				}
				else
				{
					String text;
					Sentence cur = dialog.getCurScentence();
					// Text containing "|" becomes two choices, e.g. "Yes|No" puts "Yes" in choose1
					// and "No" in choose2; any part after the second is not shown.
					String[] strings = cur.getText().split("\\|");
					if(strings.length>1)
					{
						dialogRLayout.setClickable(false);
						dialogRLayout.setVisibility(RelativeLayout.INVISIBLE);
						choose_relativeLayout.setVisibility(RelativeLayout.VISIBLE);
						choose1layout.setVisibility(RelativeLayout.VISIBLE);
						choose1layout.setClickable(true);
						text = strings[0];
						
						choose1.setMyText(text);
						if(choose1.isEnd())
						{
							textView1.setText("点击选择");
						}
						else
						{
							textView1.setText("点击继续");
						}
						choose2layout.setVisibility(RelativeLayout.VISIBLE);
						choose2layout.setClickable(true);
						text = strings[1];
						
						choose2.setMyText(text);
						if(choose2.isEnd())
						{
							textView2.setText("点击选择");
						}
						else
						{
							textView2.setText("点击继续");
						}
						setDialogName(cur);
					}
					else
					{
						// For single-line text, both choice boxes are hidden and made unclickable,
						// and the main box is clickable again.
						choose_relativeLayout.setVisibility(RelativeLayout.INVISIBLE);
						dialogRLayout.setVisibility(RelativeLayout.VISIBLE);
						dialogRLayout.setClickable(true);
						choose1layout.setVisibility(RelativeLayout.INVISIBLE);
						choose1layout.setClickable(false);
						choose2layout.setVisibility(RelativeLayout.INVISIBLE);
						choose2layout.setClickable(false);
						text = cur.getText();
						
						dialogText.setMyText(text);
						setDialogName(cur);
					}
					
					// The girl, face, visibility and voice all come from option 0 of the new
					// sentence.
					girlsdialogView.setGirl(cur.getRoleId(), dialog.getSeasonid());
					girlsdialogView.setFace(cur.getFace(0));
					girlsdialogView.setShowgirl(cur.getShowGirl()==1);
					
					int voiceid = cur.getVoiceid(0);
					if(voiceid>0)
					{
						playerSoundMp(voiceid-1);
					}

					// cg 0 hides the image. Otherwise the drawable id is girlcg01 + cg - 1, e.g.
					// cg 3 picks the id two after girlcg01, so the CG drawables must have
					// consecutive ids.
					int cg = dialog.getCurScentence().getCg();
					if(cg == 0)
					{
						cgImage.setVisibility(ImageView.INVISIBLE);
						cgImage.setBackgroundResource(R.drawable.girlcg01);
					}
					else
					{
						cgImage.setVisibility(ImageView.VISIBLE);
						cgImage.setBackgroundResource(R.drawable.girlcg01+cg-1);
					}
				
				}
			}
		}
		}
	}
	
	private void setDialogName(Sentence s)
	{
		// Roles 1 to 4 index GirlVO.GirlName from zero, e.g. role 2 uses GirlName[1], and role 9
		// shows the player's role name. Any other id, such as 5, keeps the previous name text but
		// still makes it visible.
		int roleId = s.getRoleId();
		name.setVisibility(TextView.VISIBLE);
		switch(roleId)
		{
		case 1:
		case 2:
		case 3:
		case 4:
			name.setText(GirlVO.GirlName[roleId-1]);
			break;
		case 0:
			name.setText("旁白");
			break;
		case 6:
			name.setText("我");
			break;
		case 7:
			name.setText("周锐");
			break;
		case 8:
			name.setText("叔叔");
			break;
		case 9:
			name.setText(rolevo.getRoleName());
			break;
		default:
			break;
		}
	}

	/**
	 * Never calls super and returns false for every event, so no key, Back included, reaches the
	 * views or the activity's default handling; Home and Search are only logged.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.d("keycode", event.getAction()+"");
		Log.d("keycode", event.getKeyCode()+"");
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			// 按下物理键盘
			Log.d("keycode", event.getKeyCode()+"");
			switch(event.getKeyCode()) {
			case KeyEvent.KEYCODE_HOME:
				Log.d("keycode", "home or search");
				return false;
			case KeyEvent.KEYCODE_SEARCH:
				Log.d("keycode", "home or search");
				return false;
			}
			break;
		}
		
		return false;
	}
	
	/**
	 * Runs on the Timer thread that finishDialog starts.
	 */
	protected void exit()
	{
		isfinish = true;
		releaseSoundMp();
		System.out.println("finishDialog 3");
		this.finish();
		System.out.println("finishDialog 4");
	}
	
	public void finishDialog()
	{
		// The guard makes the finish run only once, even if later taps or callbacks reach it.
		if(!isfinish)	{
			isfinish = true;
			System.out.println("finishDialog");
			name.setVisibility(TextView.INVISIBLE);
			dialogRLayout.setVisibility(RelativeLayout.INVISIBLE);
			// Missions are checked only for status 0, and the dialog check is skipped when no
			// dialog was found.
			if(status==0)	{
				if(dialog!=null)
					application.checkDialogMission(dialog.getId());
				application.checkSceneMission(sceneid);
			}
			else if(status==1)
			{
				Intent intent = new Intent();
		    	intent.setClass(SceneActivity.this, MyLoveActivity.class);	
		    	Bundle bundle=new Bundle();
		    	bundle.putInt("type", 0);
		    	intent.putExtras(bundle);
		    	startActivity(intent);			
			}
			System.out.println("finishDialog 2");
			// Timer(false) starts a non-daemon thread that calls exit after 300 ms.
			TimerTask task = new TimerTask() {
				public void run() {
					exit();
				}
			};
		    Timer timer = new Timer(false);
		    timer.schedule(task, 300);
			}
	}
	@Override
	protected void onDestroy() {
		// Also releases the music and sounds in case pause or exit did not; both release methods
		// do nothing once their fields are null.
		girlsdialogView.release();
		releaseBgMp();
		releaseSoundMp();
		sceneBg.setBackgroundDrawable(null);
		imageStream = null;
		drawable = null;
		super.onDestroy();
		System.out.println("scene onDestroy");
	}
}
