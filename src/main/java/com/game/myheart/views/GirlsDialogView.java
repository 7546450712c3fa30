/*
 * Draws a character body with an expression frame laid over it, plus a line of rising text, on the
 * inner MyView. A Timer started in the constructor calls myView.run every
 * MyLoveApplication.perspeed2 ms to advance the slide and text, then postInvalidate to redraw.
 * setGirl loads the bitmaps and density-scaled face offsets. moveGirl starts a slide whose end is
 * reported to the SceneActivity. moveWord starts the text, and release frees the bitmaps and stops
 * the timer.
 */
package com.game.myheart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.game.myheart.MyLoveApplication;
import com.game.myheart.R;
import com.game.myheart.SceneActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 对话,涉及到人物,表情,动画,文字部分
 * 
 */
public class GirlsDialogView extends LinearLayout {
	final static String TAG = "GirlsDialogView";
	int facewidth = 136;
	int faceheight = 120;

	// 人物图片
	public Bitmap girlImg;

	public Bitmap faceImg;
	
	int face = 0;// 表情序号

	boolean showgirl = false;
	boolean movegirl = false;
	
	//静止透明表情 X,Y偏移量
	static int[][] FaceOff = new int[][]{{61,71},{61,71},{123,71},{62,71},
			 								{94,81},{89,81},	{93,81},{89,81},
			 								{72,97},{72,97},  {72,97},{72,97},
			 								{72,74},{70,75},  {101,74},{75,75}};
	
	static final int[][] FaceWH = new int[][]{{89,76},{91,72},{113,75},{94,81}};
	
	/**
	 * vy is the slide step and vy2 the text rise step, in pixels per timer tick.
	 */
	int vy=6;
	int vy2=3;
	/**
	 * 1 while movegirly shrinks and the body moves up, -1 while it grows back toward its rest
	 * offset of 0; run() switches it.
	 */
	int moveflag;//上1,下-1
	int x, y;
	int movegirly;
	int wordx, wordy;
	int showwordindex;
	float facex=0, facey=0;
	boolean showword=false;
	int screenheight = 480;
	int screenwidth=320;//可能用不到
	String word; // 要显示的字符串
	int densityDpi=DisplayMetrics.DENSITY_HIGH;
	public GirlsDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		myView = new MyView(context);
		this.addView(myView);

		screenwidth = MyLoveApplication.SCREEN_WIDTH;
		screenheight = MyLoveApplication.SCREEN_HEIGHT;
		densityDpi = this.getResources().getDisplayMetrics().densityDpi;
		System.out.println("densityDpi:"+densityDpi);
		// Runs from construction until release(). Each tick updates state off the UI thread, and
		// postInvalidate asks for a redraw on the UI thread.
		task = new TimerTask() {
			@Override
			public void run() {
				myView.run(screenheight);
				myView.postInvalidate();
			}
		};
		t = new Timer(false);
		t.schedule(task, 100, MyLoveApplication.perspeed2);
	}

	public void moveGirl() {
		movegirl = true;
		showgirl=true;
		// The body is drawn 120 px (vy*20) lower than rest when the slide begins.
		movegirly = vy * 20;
		y = 0;
		moveflag=1;
	}
	
	public void moveWord(){
		// Text starts centred at two thirds of the view height and rises 3 px per tick until it is
		// above one third. In a 300 px view it hides after 34 ticks.
		wordx=myView.getWidth()/2;
		wordy=myView.getHeight()/3*2;
		showwordindex=0;
		showword=true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	public void release(){
		if (girlImg != null && !girlImg.isRecycled()) {
			girlImg.recycle();
			girlImg = null;
		}

		if (faceImg != null && !faceImg.isRecycled()) {
			faceImg.recycle();
			faceImg = null;
		}
		
		// A cancelled Timer cannot be rescheduled, so animation stops for good.
		if (task != null)task.cancel();
		if (t != null)	t.cancel();
	}

	public void setFace(int face){
		this.face=face;
	}
	
	// girlindex 第i个人
	// index 表情序号
	public void setGirl(int girlindex, int index) {
		
        // Stored even for an out-of-range index, which then returns and leaves the current bitmaps
        // untouched.
        this.curroleId = girlindex;
		if (girlindex < 1 || girlindex > 4)
			return;

		
		if (girlImg != null && !girlImg.isRecycled()) {
			girlImg.recycle();
			girlImg = null;
		}

		// Relies on the girl drawables having consecutive resource ids, four poses per girl: girl
		// 2, pose 3 picks girl1_1 + 6. The face sheet is likewise face1 plus girlindex-1.
		girlImg = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.girl1_1 + (girlindex - 1) * 4 + index - 1);

		if (faceImg != null && !faceImg.isRecycled()) {
			faceImg.recycle();
			faceImg = null;
		}
		
		InputStream in = this.getResources().openRawResource(R.drawable.face1+(girlindex-1));
		faceImg=BitmapFactory.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		//设置表情的(x,y)
		if(densityDpi==DisplayMetrics.DENSITY_XXHIGH){
			// FaceOff has one row per girl and pose at (girlindex-1)*4+index-1, in pixels at 240
			// dpi; xxhigh doubles them.
			facex = FaceOff[(girlindex - 1) * 4 + index - 1][0]*2;
    		facey = FaceOff[(girlindex - 1) * 4 + index - 1][1]*2;
		}else if(densityDpi==DisplayMetrics.DENSITY_XHIGH){
			// Rounds v*4/3 to nearest: 4v mod 3 equals v mod 3, so a remainder of 2 means .67 and
			// gets 1 added. 62 gives 82 + 1 = 83.
			if(FaceOff[(girlindex - 1) * 4 + index - 1][0]%3==2){
				facex = FaceOff[(girlindex - 1) * 4 + index - 1][0]*4/3+1;
			}else{
				facex = FaceOff[(girlindex - 1) * 4 + index - 1][0]*4/3;
			}
    		facey = FaceOff[(girlindex - 1) * 4 + index - 1][1]*4/3+(FaceOff[(girlindex - 1) * 4 + index - 1][1]%3==2?1:0);
		}else{
			// Other densities scale proportionally and truncate: 61 at 160 dpi gives 9760/240 =
			// 40.
			facex = FaceOff[(girlindex - 1) * 4 + index - 1][0]*densityDpi/DisplayMetrics.DENSITY_HIGH;
    		facey = FaceOff[(girlindex - 1) * 4 + index - 1][1]*densityDpi/DisplayMetrics.DENSITY_HIGH;
		}
		// The face sheet stacks five expression frames vertically, so one frame is a fifth of its
		// height; drawGirl picks frame face-1, and face 0 or above 5 draws the body alone.
		facewidth = faceImg.getWidth();
		faceheight = faceImg.getHeight()/5;
		
		LayoutParams p=new LayoutParams(girlImg.getWidth(), LayoutParams.WRAP_CONTENT);
		myView.setLayoutParams(p);
	}

	public void setShowgirl(boolean v) {
		showgirl = v;
	}

	public void setWord(String s) {
		word = s;
	}

	Paint paint;
	MyView myView;
	Timer t;
	TimerTask task;

	Context context;

	int curroleId;

	class MyView extends View {
		public MyView(Context context) {
			super(context);
			LayoutParams p=new LayoutParams(240, LayoutParams.WRAP_CONTENT);
			this.setLayoutParams(p);
		}
		
		/**
		 * 不显示折行的字符串
		 * @param canvas
		 */
		private void drawWord(Canvas canvas){
			Paint textpaint=new Paint();
			textpaint.setColor(0xffff3333);
			textpaint.setTextAlign(Paint.Align.CENTER);
			textpaint.setTextSize(24);
			canvas.drawText(word, wordx, wordy, textpaint);
		}

		public void drawGirl(Canvas canvas) {
			if (null == girlImg || girlImg.isRecycled())
				return;
			
			if(face>0 && face<=5){
				int frame=face-1;
				Rect r=new Rect(0,frame*faceheight,facewidth,frame*faceheight+faceheight);
				int offx = (int)facex;
				int offy = (int)facey;
				canvas.drawBitmap(girlImg, x, y + movegirly, paint);
				canvas.save();
				// The face sheet comes from decodeStream, which applies no density scaling, so its
				// destination rectangle is scaled by the same factor as the offsets.
				if(densityDpi==DisplayMetrics.DENSITY_XXHIGH){
					canvas.drawBitmap(faceImg, r, new Rect(x+offx, y + movegirly+offy, 
							x+offx+facewidth*2, y + movegirly+offy+faceheight*2), paint);
				}else if(densityDpi==DisplayMetrics.DENSITY_XHIGH){
					canvas.drawBitmap(faceImg, r, new Rect(x+offx, y + movegirly+offy, 
							x+offx+facewidth*4/3, y + movegirly+offy+faceheight*4/3), paint);
				}else if(densityDpi==DisplayMetrics.DENSITY_HIGH){
					canvas.drawBitmap(faceImg, r, new Rect(x+offx, y + movegirly+offy, 
							x+offx+facewidth, y + movegirly+offy+faceheight), paint);
				}else{
					canvas.drawBitmap(faceImg, r, new Rect(x+offx, y + movegirly+offy,
							x+offx+facewidth*densityDpi/DisplayMetrics.DENSITY_HIGH, y + movegirly+offy+faceheight*densityDpi/DisplayMetrics.DENSITY_HIGH), paint);
				}
				canvas.restore();
			}else{
				canvas.drawBitmap(girlImg, x, y + movegirly, paint);
			}
		}
		/**
		 * 自定义绘图
		 * 所有的表情图片绑定在一起
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// During a slide, roles 1 to 3 are drawn even when showgirl is false; otherwise both a
			// loaded image and showgirl are needed.
			if (movegirl  && (curroleId >= 1 && curroleId <= 3)) {
				drawGirl(canvas);
			}else if (girlImg != null && showgirl) {
				drawGirl(canvas);
			}
			
			if(showword)drawWord(canvas);
		}
		
		/**
		 * 更新画面的位置
		 * @param h
		 */
		public void run(int h) {
			// Runs on the timer thread with h as the screen height. The slide reverses once
			// movegirly drops below h minus the image height, then ends and snaps to 0 once it is
			// back at 0 or more.
			if (movegirl && (curroleId >= 1 && curroleId <= 3)) {
				movegirly -= moveflag*vy;
				Bitmap img = girlImg;
				if (moveflag==1 && img != null && movegirly < h - img.getHeight()) {//上升
					moveflag=-1;
				}
				
				if (moveflag==-1 && movegirly >= 0) {
					movegirl = false;
					movegirly = 0;
					// The context must be a SceneActivity; message 0 on its confirmHandler reports
					// the end of the slide.
					Message m = new Message();
					m.what = 0;
					((SceneActivity)context).confirmHandler.sendMessage(m);
				}
			}
			
			if(showword){
				showwordindex++;
				wordy-=vy2;
				if(wordy<getHeight()/3)showword=false;
			}
		}
	}

}
