/*
 * Slides a chapter banner across the screen: the inflated title enters from the left while two
 * hint lines enter from the right. start() runs a Timer whose move() adds 20 px to offx every 50
 * ms and posts message 0. The Handler then runs update() on the UI thread, shifting the title by
 * +offx and the hints by -offx. Motion pauses at mid-screen, resumes, and at the end stops the
 * timer, hides the view and calls the EndListener, which must be set by then. setTitle should come
 * before start() so the text widths are measured.
 */
package com.game.myheart.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.myheart.MyLoveActivity;
import com.game.myheart.MyLoveApplication;
import com.game.myheart.R;

import java.util.Timer;
import java.util.TimerTask;

public class ChapterLayout extends RelativeLayout{
	Timer t;
	TimerTask task;
	TextView title;
	TextView hint;
	TextView hint2;
	int offx=0;
	RelativeLayout.LayoutParams tparams;
	RelativeLayout.LayoutParams hparams;
	RelativeLayout.LayoutParams h2params;
	int screenwidth=320;
	int screenheight=480;
	int titleY=0;
	int titleX=0;
	int hintY=0;
	int hintX=0;
	int hint2Y=0;
	int hint2X=0;
	Context context;
	MyLoveActivity mylove;
	public ChapterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		
		mylove=(MyLoveActivity)context;
		
		//绑定布局
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		LayoutInflater factory=(LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View view=factory.inflate(R.layout.chapter, null);
		this.addView(view,params);
		
		title=(TextView)this.findViewById(R.id.title);
		hint=(TextView)this.findViewById(R.id.hint);
		hint2=(TextView)this.findViewById(R.id.hint2);
		
		screenwidth=MyLoveApplication.SCREEN_WIDTH;
		screenheight=MyLoveApplication.SCREEN_HEIGHT;
		// Only the title's height above the vertical centre depends on the screen width; the hints
		// always sit 20 and 60 px below centre. Width 480 with height 800 puts the title at 350
		// and the hints at 420 and 460.
		if(screenwidth==800||screenwidth==854){
			titleY=screenheight/2-70;
			hintY=screenheight/2+20;
			hint2Y=screenheight/2+60;
		}else if(screenwidth==480){
			titleY=screenheight/2-50;
			hintY=screenheight/2+20;
			hint2Y=screenheight/2+60;
		}else if(screenwidth==960){
			titleY=screenheight/2-90;
			hintY=screenheight/2+20;
			hint2Y=screenheight/2+60;
		}else if(screenwidth==320){
			titleY=screenheight/2-40;
			hintY=screenheight/2+20;
			hint2Y=screenheight/2+60;
		}else{//其他
			titleY=screenheight/2-90;
			hintY=screenheight/2+20;
			hint2Y=screenheight/2+60;
		}
		titleX=0;
		tparams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		tparams.leftMargin=titleX;
		tparams.topMargin=titleY;
		title.setLayoutParams(tparams);
		
		hintX=screenwidth;
		hparams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		hparams.leftMargin=hintX;
		hparams.topMargin=hintY;
		hint.setLayoutParams(hparams);
		
		hint2X=screenwidth;
		h2params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		h2params.leftMargin=hint2X;
		h2params.topMargin=hint2Y;
		hint2.setLayoutParams(h2params);
	}
	
	/**
	 * Created on the constructing UI thread, so messages posted from the timer thread run update()
	 * there, where layout parameters may be changed.
	 */
	private Handler mh=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				update();
			}
			super.handleMessage(msg);
		}	
	};
	float titleWidth;
	float hintWidth;
	float hint2Width;
	int stoptimes=0;
	boolean isstop=false;
	public void move(){
		// Once centred, 40 ticks of 50 ms (about two seconds) pass with no movement. stoptimes
		// then stays at 40, so every later tick moves.
		if(stoptimes<40&&isstop){//停滞状态
			stoptimes++;
		}else{
			offx+=20;
			Message msg=new Message();
			msg.what=0;
			msg.obj=offx;
			mh.sendMessage(msg);
			// The first time offx reaches half the width it is clamped to exactly half, which
			// centres all texts before the pause. Width 480 reaches 240 on the 12th tick.
			if(offx>=screenwidth/2&&!isstop){
				offx=screenwidth/2;
				isstop=true;
			}
		}
	}
	EndListener endListener;
	public void setEndListener(EndListener el){
		endListener=el;
	}
	public void setTitle(String titleText,String hintText,String hint2Text){
		title.setText(titleText);
		hint.setText(hintText);
		hint2.setText(hint2Text);
		titleWidth=title.getPaint().measureText(titleText);//字符串占据的长度
		hintWidth=hint.getPaint().measureText(hintText);
		hint2Width=hint2.getPaint().measureText(hint2Text);
		//重设置单位
		titleX=-(int)titleWidth/2;
		hintX=screenwidth-(int)hintWidth/2;
		hint2X=screenwidth-(int)hint2Width/2;
		tparams.leftMargin=titleX;
		tparams.topMargin=titleY;
		title.setLayoutParams(tparams);
		hparams.leftMargin=hintX;
		hparams.topMargin=hintY;
		hint.setLayoutParams(hparams);
		h2params.leftMargin=hint2X;
		h2params.topMargin=hint2Y;
		hint2.setLayoutParams(h2params);
	}
	public void start(){
		offx=0;
		stoptimes=0;
		isstop=false;
		task=new TimerTask(){
			@Override
			public void run() {
				move();
			}	
		};
		t=new Timer(false);
		t.schedule(task,100,50);
	}
	
	protected void update() {
		titleX=-(int)titleWidth/2;//更新标题位置
		hintX=screenwidth-(int)hintWidth/2;
		hint2X=screenwidth-(int)hint2Width/2;
		tparams.leftMargin=titleX+offx;
		tparams.topMargin=titleY;
		title.setLayoutParams(tparams);
		hparams.leftMargin=hintX-offx;
		hparams.topMargin=hintY;
		hint.setLayoutParams(hparams);
		h2params.leftMargin=hint2X-offx;
		h2params.topMargin=hint2Y;
		hint2.setLayoutParams(h2params);
		// The run ends once offx passes the width by 20 and the texts have left the screen. The
		// visibility test keeps a message still queued after hiding from firing the listener
		// again.
		if(offx>=screenwidth+20&&this.getVisibility()==RelativeLayout.VISIBLE){//移出屏幕,结束Timer
			if(task!=null)task.cancel();
			if(t!=null)t.cancel();
			this.setVisibility(RelativeLayout.INVISIBLE);
			endListener.onEnd();
		}
	}
	
}
