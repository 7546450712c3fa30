/*
 * Runs a step-by-step tutorial overlay on top of the game screen. Each step names a target view
 * and a hint text. Every frame, the inner MyView locates the target for the current `leadstep` and
 * draws a blinking frame around it. Touches inside the target's rectangle pass through to the
 * game, while touches elsewhere are swallowed. The activity advances the tutorial through
 * `addLeadStep` or `setLeadStep`. The shared fields `rect` and `leadstep` are written from the UI
 * thread and from Timer threads.
 */
package com.game.myheart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.myheart.MyLoveActivity;
import com.game.myheart.MyLoveApplication;
import com.game.myheart.R;
import com.game.utils.DisplayUtil;
import com.game.utils.ViewUtil;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LeaderRelativeLayout extends RelativeLayout {

	Context context;
	MyView myView;
	TextView hinttext;
	int densityDpi ;
	public int leadstep = 0;
	/**
	 * Each row holds a number, a target view id and a hint, where an empty hint hides the text
	 * box. Rows are selected by position through `leadstep`, and the first column is not read in
	 * this class.
	 */
	Object leaderData[][] = new Object[][]{
			{0,R.id.Left_Button,"欢迎你来到青春圆舞曲的世界，通过领取各种任务，可使你更快捷的了解他它，那么请你首先点开“书本”！"},
			{1,R.id.menuButton1,"请点开“任务”，看看你的第一条任务是什么。"},
			{2,R.id.missionIngListView,"目标：琪琪，这就是你的第一条任务吗？请接取该任务！"},
			{3,R.id.missionGuideButton,"请通过“任务引导”，执行该条任务！"},
			{4,R.id.missionCompleteButton,"完成任务，请“领取奖励”！"},
			{7,R.id.missionListClose,""},
			{8,R.id.menuButton4,"锻炼，可以强化你的体魄、智力、魅力、灵巧、感性5种属性，属性越高，越能吸引交往目标的注意力，请点击“锻炼”。"},
			{9,R.id.choosemenuList,"每种锻炼，只能强化1种属性，慢跑可以强化你2点体魄，根据任务需求，请点击“慢跑”！"},
			{10,R.id.choosemenuList,""},
			{11,R.id.menuClose,""},
			{21,R.id.menuButton,"多种多样的物品，同样可增加你的5大属性，但需要花费一定数量的金币，请点击“物品”。"},
			{22,R.id.shopbtn,"你现在还未拥有任何物品，请前往“商店”，进行购买。"},
			{23,R.id.buyBtn,"每种物品，都分为1~9星，星级越高，可增加的相应属性也就越高。根据任务需求，请选择“购买”蛋白粉。"},
			{24,R.id.itembtn,"请点击“物品”，查看蛋白粉购买情况。"},
			{25,R.id.gridView1,"蛋白粉购买成功，请点击查看蛋白粉的具体功效。"},
			{26,R.id.backbutton,""},
			{27,R.id.ImageButton01,""},
			{37,R.id.menuButton3,"打工，可以为你快速的赚取金钱，请点击“打工”。"},
			{38,R.id.choosemenuList,"打工一份分为初级、中级、高级3种，不同的打工赚取的金钱不同，但都需要消耗30点体力。根据任务需求，请点击“初级打工”。"},
			{39,R.id.menuClose,""},
			{48,R.id.menuButton5,"表白成功，你将完成第一章，可进入第二章，选择新的交往目标。请点击“表白”。"},
			{49,R.id.dataBtn,"表白，需要你和她的好感度达到100，否则无法表白成功。请点击“表白”。"},
			{50,R.id.CloseDataIButton,""},
			{44,R.id.menuButton2,"赠送交往目标礼物，可快速增长你们的好感度，请点击“礼物”。"},
			{45,R.id.composebtn,"通过任务、锻炼、打工，你有几率获得水晶碎片，并可合成完整的水晶，请点击“合成水晶”。"},
			{46,R.id.dicbtn,"点击“赠送水晶”，可增加你们的好感度，好感度没有达到100，你将无法向她表白。"},
			{47,R.id.closeCompose,""},
			{51,R.id.menuButton6,"你的体力值已不足，将无法进行锻炼和打工，请休息一下，恢复体力值。请点击“休息”。"},
			{52,R.id.bedButton,"普通床休息，可恢复你50%体力，请点击“确定”。"},
			{53,R.id.TextView_weather,"恭喜你，恢复30点体力。引导已结束，祝你在游戏愉快，重温大学的浪漫时光……"}
	};
	/**
	 * Holds the screen bounds of the current target. It is rebuilt by `initRect` and read both by
	 * the touch filter and by the frame drawing.
	 */
	Rect rect = new Rect();
	int screenheight = 480;
	int screenwidth = 320;
	Timer t ;
	TimerTask task;
	MyLoveActivity mylove;
	LeaderRelativeLayout leaderlayout;
	
	
	public LeaderRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mylove = (MyLoveActivity) context;
		leaderlayout = this;
		myView = new MyView(context);
		addView(myView);
		RelativeLayout.LayoutParams layoutparam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutparam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		View leadView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.leader, null);
		leadView.setLayoutParams(layoutparam);
		addView(leadView);
		hinttext = (TextView) findViewById(R.id.leadHint);
		hinttext.setText("fdsfdsfdsfdsfdsfdsfdsssssssssssssssssssssssssssssssssssssssssssssssssssfdsfdsfdsfdsfdsfdsfdsssssssssssssssssssssssssssssssssssssssssssssssssss");
		screenwidth =  MyLoveApplication.SCREEN_WIDTH;
		screenheight =  MyLoveApplication.SCREEN_HEIGHT;
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		densityDpi = displayMetrics.densityDpi;
		System.out.println("density:"+displayMetrics.densityDpi);
		// The overlay view receives every touch first, so this listener decides which touches
		// reach the game below.
		myView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean consumed = true;
				System.out.println("leadstep:" + leadstep +"touch"+event.getX() + ":" + event.getY());
				int x = (int) event.getX();
				int y = (int) event.getY();
				// Returning false leaves the event unconsumed, so the highlighted control
				// underneath can still receive the tap.
				if(rect!=null && rect.contains(x, y)){
					consumed = false;
				}else{
					// A tap outside the target on the last row closes the tutorial.
					if(leadstep == leaderData.length - 1){
						mylove.disappear();
						mylove.finishLeader();
					}
				}
				return consumed;
			}
		});
		// Computes the first target rectangle one second after construction, on the Timer thread,
		// once the activity's views have had time to lay out.
		task = new TimerTask() {
			public void run() {
				initRect(false);
			}
		};
		t = new Timer(false);
		t.schedule(task, 1000);
		
	}

	long pretime = 0;

	/**
	 * 进入下一引导步骤
	 * @return 间隔过短时返回false
	 */
	public boolean addLeadStep() {
		boolean isok = false;
		if (this.isShown()) {
			// Taps closer together than 500 ms are ignored. For example, calls at 1000 ms and 1300
			// ms advance only once, and the second call returns false.
			if (System.currentTimeMillis() - pretime < 500) {
				return isok;
			} else {
				pretime = System.currentTimeMillis();
			}
			leadstep++;
			initRect(false);
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("step", "" + leadstep);
			// Reports the new step number to TalkingData analytics under the event name `lead`.
			TalkingDataGA.onEvent("lead", map);
			
		}
		// Returns true even when the overlay is hidden, although the step does not change in that
		// case.
		isok = true;
		return isok;
	}

	/**
	 * Restarts from row 0. A repeating Timer sets MyView's `isrun` flag every `perspeed` ms, and
	 * `onDraw` consumes that flag.
	 */
	public void begin() {
		leadstep = 0;
		task = new TimerTask() {
			public void run() {
				myView.setRun(true);
			}
		};
		t = new Timer(false);
		t.schedule(task, 1000, MyLoveApplication.perspeed);
	}

	/**
	 * Stops the Timer tasks and turns off drawing, but the view keeps intercepting touches.
	 */
	public void releaseAll() {
		if (task != null) {
			task.cancel();
		}
		if (t != null) {
			t.cancel();
		}
		myView.isshow = false;
	}
	public void showCg(int currentRecord, int m_nPlayCount){
		
	}
	
	public void setLeadStep(int leadstep) {
		this.leadstep = leadstep;
		initRect(false);
	}

	/**
	 * 定位当前引导步骤的目标视图区域
	 * @param showHint 是否同时更新提示文字
	 * @return 目标视图是否可见
	 */
	public boolean initRect(boolean showHint) {
		boolean isok = false;
		int  id = (Integer) leaderData[leadstep][1];
		View desView = null;
		//打开对话框时候
		if(id == R.id.alertbtn){
			if(mylove.myDialog!=null){
				desView = mylove.myDialog.findViewById(id);
			}
		}else if(id == R.id.choosemenuList){
			desView = mylove.choosemenuListview.getChildAt(0);
		}else if(id == R.id.gridView1){
			desView = mylove.myChestgridview.getChildAt(0);
		}else if(id == R.id.missionIngListView){
			// At these three steps the second row of the in-progress mission list is the target,
			// and at every other step it is the first row.
			if(leadstep == 13 || leadstep == 29 || leadstep == 41){
				desView = mylove.listviewing.getChildAt(1);
			}else{
				desView = mylove.listviewing.getChildAt(0);
			}
		}else{
			desView = mylove.findViewById(id);
		}
		
		// If the target is missing or not on screen, `rect` keeps its previous bounds. The method
		// returns false, so `onDraw` skips drawing this frame.
		if(desView == null || !desView.isShown()){
			if(showHint)hinttext.setVisibility(View.INVISIBLE);
			return isok;
		}
		// Converts the target's position into a rectangle with `ViewUtil`, then adjusts its size
		// by -2 with `DisplayUtil`.
		rect = ViewUtil.getViewRect(desView);
		DisplayUtil.addSize(rect, -2, -2);
		//设置提示
		if(showHint){
			// Steps with an empty hint string hide the text box instead of showing an empty
			// bubble.
			if(!((String)leaderData[leadstep][2]).equals("")){
				hinttext.setVisibility(View.VISIBLE);
				hinttext.setText((String)leaderData[leadstep][2]);
			}else{
				hinttext.setVisibility(View.INVISIBLE);
			}
		}
		
		isok = true;
		return isok;
	}
	
	/**
	 * Full-size child that paints the highlight. It keeps itself redrawing by calling `invalidate`
	 * on every path through `onDraw`.
	 */
	class MyView extends View {
		int showrectindex = 0;
		Matrix matrix1 = new Matrix();
		Matrix matrix2 = new Matrix();
		Matrix matrix3 = new Matrix();
		boolean isrun = false;
		boolean isshow = true;
		int pv = 13;
		int pv2 = 10;
		int outlineColor = 0xFF0033FF;
		int lastUx, lastUy, lastDx, lastDy;

		public MyView(Context context) {
			super(context);
			LayoutParams param = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			this.setLayoutParams(param);
		}

		private void drawGirl(Canvas canvas, int leadstep){
			Paint paint = new Paint();
		}
		/**
		 * Blinks with a 16-frame cycle: the frame is drawn while `showrectindex % 16` is 0 to 7
		 * and hidden while it is 8 to 15.
		 */
		void myDrawRect(Canvas canvas, Rect rect, Paint paint) {
			showrectindex++;
			// Wraps the counter back to 0 after 10000.
			if (showrectindex > 10000) {
				showrectindex = 0;
			}
			if (showrectindex % 16 <8) {
				int dis = 4;
				// Grows the target rectangle by 4 px on each side. The loop then draws 4 nested
				// one-pixel outlines, so with `rect.left` = 100 the left edge covers x = 96 to 99.
				int left = rect.left - dis;
				int right = rect.right + dis;
				int top = rect.top - dis;
				int bottom = rect.bottom + dis;
				for (int i = 0; i < dis; i++) {
					canvas.drawLine(left + i, top + i, left + i, bottom - i,
							paint);
					canvas.drawLine(left + i, top + i, right - i, top + i,
							paint);
					// The +1 on the bottom and right lines extends them by one pixel to close the
					// lower corners.
					canvas.drawLine(left + i, bottom - i,
							right - i + 1, bottom - i, paint);
					canvas.drawLine(right - i, top + i, right - i,
							bottom - i + 1, paint);
				}
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// While the activity's dialog is showing, nothing is drawn, but the redraw loop
			// continues so the highlight comes back once the dialog closes.
			if(mylove.myDialog != null && mylove.myDialog.isShowing() ){
				//对话框打开时候, 不能显示引导
				invalidate();
				return ;
			}
			// Calling with true also refreshes the hint text for the current step on every frame.
			boolean hasleader = initRect(true);
			if(!hasleader){
				invalidate();
				return;
			}
			
			if(isshow){
			Paint paint = new Paint();
			paint.setColor(outlineColor);
			
			drawGirl(canvas , leadstep);
			myDrawRect(canvas, rect, paint);
			

			// Clears the flag before calling `run()`, so each Timer tick set by `begin` triggers
			// one call.
			if (isrun) {
				isrun = false;
				run();
			}
			// 刷新
			this.invalidate();
			}
		}

		public void run() {

		}

		public void setRun(boolean isrun) {
			this.isrun = isrun;
		}
	}

}
