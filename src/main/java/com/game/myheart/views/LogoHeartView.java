/*
 * Animates three hearts, drawn from one bitmap, that appear at random positions and grow while
 * fading in and then out. A Timer tick advances all three scales and posts a redraw. The inner
 * view draws them under the same monitor the tick locks, so a frame never mixes half-updated
 * values. The timer is cancelled when the view leaves the window.
 */
package com.game.myheart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.game.myheart.MyLoveApplication;
import com.game.myheart.R;
import com.game.utils.DisplayUtil;
import com.game.vo.MyScale;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class LogoHeartView extends LinearLayout {

	static final String TAG = "LogoHeartView";
	Context context;
	/**
	 * Amount of scale added on each timer tick.
	 */
	float scaleStep = 0.08f;
	MyView myView;
	Random rand;
	MyScale scale1, scale2, scale3;
	Bitmap heartImg;
	Timer t;

	public LogoHeartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		myView = new MyView(context);
		addView(myView);

		InputStream in = getResources().openRawResource(R.drawable.mnani);
		heartImg = BitmapFactory.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		rand = new Random();
		rand.setSeed(System.currentTimeMillis());
		scale1 = new MyScale();
		scale2 = new MyScale();
		scale3 = new MyScale();

		// The starting scales 0, 0.3 and 0.6 stagger the hearts so they pulse out of phase with
		// one another.
		scale1.setScale(0.0f);
		scale1.setX(rand.nextInt(480));
		scale1.setY(rand.nextInt(320));
		scale2.setScale(0.3f);
		scale2.setX(rand.nextInt(480));
		scale2.setY(rand.nextInt(320));
		scale3.setScale(0.6f);
		scale3.setX(rand.nextInt(480));
		scale3.setY(rand.nextInt(320));
		TimerTask task = new TimerTask() {
			public void run() {
				// Locks on `myView`, the same monitor as its synchronized `onDraw`, so scale and
				// position changes are not seen in the middle of drawing.
				synchronized (myView) {
					runscale(scale1);
					runscale(scale2);
					runscale(scale3);
				}
				myView.postInvalidate();
			}
		};

		t = new Timer(false);
		t.schedule(task, 100, MyLoveApplication.perspeed);

	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the repeating task so it no longer runs after the view leaves the window.
		t.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	class MyView extends View {
		Matrix matrix = new Matrix();
		Paint paint = new Paint();

		public MyView(Context context) {
			super(context);
			LayoutParams param = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			this.setLayoutParams(param);
		}

		private void drawHeart(Canvas canvas, MyScale scale) {

			matrix.reset();
			// Scales around the point (123, 109) dp of the bitmap. Scales of 1 or more are left
			// unscaled, although `runscale` resets them before they are drawn.
			if (scale.getScale() < 1 && scale.getScale() >= 0) {
				matrix.setScale(scale.getScale(), scale.getScale(),
						DisplayUtil.dip2px(context, 123),
						DisplayUtil.dip2px(context, 109));
			}
			// Alpha forms a triangle peaking at a scale of 0.5. For example, scale 0.25 gives 127,
			// 0.5 gives 255 and 0.75 gives 127.
			if (scale.getScale() <= 0.5f) {
				paint.setAlpha((int) (255 * (scale.getScale() / 0.5f)));
			} else {
				paint.setAlpha((int) (255 * ((1 - scale.getScale()) / 0.5f)));
			}
			// Shifts the bitmap so the pivot lands at about (x, y) dp on screen.
			matrix.postTranslate(
					DisplayUtil.dip2px(context, scale.getX() - 123),
					DisplayUtil.dip2px(context, scale.getY() - 109));
			canvas.drawBitmap(heartImg, matrix, paint);
		}

		@Override
		protected synchronized void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			drawHeart(canvas, scale1);
			drawHeart(canvas, scale2);
			drawHeart(canvas, scale3);
		}

	}

	/**
	 * Respawns the heart at a random point with x in 0 to 479 and y in 0 to 319, in dp, starting
	 * again from scale 0.
	 */
	protected void repeat(MyScale scale) {
		rand.setSeed(System.currentTimeMillis());
		scale.setX(rand.nextInt(480));
		scale.setY(rand.nextInt(320));
		scale.setScale(0.0f);
	}

	/**
	 * scaleindex resets every tick, so scale grows by scaleStep each tick. From 0 it reaches 1.04 after
	 * 13 ticks, and the heart then respawns at scale 0.
	 */
	public void runscale(MyScale scale) {
		scale.setScaleindex(scale.getScaleindex() + 1);
		if (scale.getScaleindex() >= 1) {
			scale.setScaleindex(0);
			scale.setScale(scale.getScale() + scaleStep);
		}
		if (scale.getScale() >= 1) {
			repeat(scale);
		}
	}
}
