/*
 * Shows dialogue a page at a time with a typing effect. setMyText wraps the text with autoSplit,
 * and setShowText takes a page of maxlines lines and starts a Timer whose thread calls updateText
 * every 100 ms, or every 10 ms in fast mode. Each tick lengthens the shown prefix and hands it to
 * the Handler mh, which calls setText on the thread that created the view. onClick either
 * completes the page at once or moves to the next one, and it shares dialogstatus and threadstatus
 * with the timer thread.
 */
package com.game.myheart.views;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.game.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyTextView extends TextView {
	Context context;

	/**
	 * 线程初始值
	 */
	public int Status_Init = 0;
	public int Status_Normal = 1;
	public int Status_Fast = 2;
	public int Status_End = 3;
	/**
	 * 对话初始值
	 */
	public int D_Status_Init = 0;
	/**
	 * 对话进行中
	 */
	public int D_Status_Ing = 1;
	/**
	 * 对话暂停中
	 */
	public int D_Status_Pause = 2;
	/**
	 * 对话结束
	 */
	public int D_Status_End = 3;

	int beginindex = 0;
	int endindex = 0;
	TimerTask task = null;
	Timer t = null;
	String curtext = "";
	int showtype = 0;
	/**
	 * 线程状态标识0的时候为初始值 1为正常 2为加速。3为结束
	 */
	int threadstatus = Status_Init;
	/**
	 * 对话状态标识0的时候为初始值 1为进行中 2为暂停。3为结束
	 */
	int dialogstatus = D_Status_Init;
	/**
	 * 对话文字
	 */
	String myword;

	String texts[];

	int maxwidth = 0;
	int maxheight = 0;
	int maxlines = 3;
	int showindex = 0;

	public MyTextView(Context context) {
		super(context);
		this.context = context;
		init();

	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The attributes are read without a namespace, given in dip and converted to pixels; the
		// other two constructors leave maxwidth and maxheight at 0.
		showtype = attrs.getAttributeIntValue(null, "showtype", 0);
		maxwidth = attrs.getAttributeIntValue(null, "maxw", 0);
		maxheight = attrs.getAttributeIntValue(null, "maxh", 0);
		maxwidth = DisplayUtil.dip2px(context, maxwidth);
		maxheight = DisplayUtil.dip2px(context, maxheight);
		init();

	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();

	}

	Paint mPaint = new Paint();

	public void init() {
		mPaint = this.getPaint();

	}

	/**
	 * Wraps content into lines no wider than width pixels, each ending in a newline except
	 * possibly the last, and empty content gives an empty array. For "ab\ncd" with a wide width,
	 * at end=2 the newline closes "ab\n" and start moves to 3, and when end reaches 5 the rest,
	 * "cd", is added.
	 */
	private String[] autoSplit(String content, Paint p, float width) {

		int length = content.length();
		p.measureText(content);
		int start = 0, end = 1, i = 0;
		List<String> lineList = new ArrayList<String>();
		String line = null;
		while (start < length) {
			if (end == length) {
				lineList.add((String) content.subSequence(start, end));
				break;
			}
			if (content.charAt(end) == '\n') {
				lineList.add((String) content.subSequence(start, end + 1));
				start = end + 1;
			} else if (p.measureText(content, start, end) > width) {
				// 行尾的逗号、句号留在当前行
				if (end < length
						&& (content.charAt(end) == '，' || content.charAt(end) == '。'))
					end++;
				// The width test measures from start up to but not including end, so the cut
				// leaves out the character that overflowed, unless it is a full-width comma or
				// period, which is pulled onto this line.
				line = (String) content.subSequence(start, end);
				lineList.add(line + "\n");
				start = end;
			}
			end++;

		}

		String[] lineArray = new String[lineList.size()];
		for (i = 0; i < lineList.size(); i++) {
			lineArray[i] = lineList.get(i);
		}
		return lineArray;

	}

	/**
	 * 快速
	 * 
	 * 
	 * */
	public void startThreadFast() {
		if (task != null) {
			task.cancel();
		}
		task = new TimerTask() {
			@Override
			public void run() {
				updateText();
			}
		};
		if (t != null) {
			t.cancel();
		}
		t = new Timer(false);
		t.schedule(task, 100, 10);
		dialogstatus = D_Status_Ing;
		threadstatus = Status_Fast;
	}

	/**
	 * 普通
	 * */
	public void startThreadNormal() {
		if (task != null) {
			task.cancel();
		}
		task = new TimerTask() {
			@Override
			public void run() {
				updateText();
			}
		};

		if (t != null) {
			t.cancel();
		}
		t = new Timer(false);
		t.schedule(task, 100, 100);
		dialogstatus = D_Status_Ing;
		threadstatus = Status_Normal;
	}

	/**
	 * 停止.
	 */
	public void endThread() {
		if (task != null) {
			task.cancel();
		}
		if (t != null) {
			t.cancel();
		}
		threadstatus = Status_End;
	}

	/**
	 * Runs on the timer thread and is synchronized with onClick, so a tap and a tick can't both
	 * finish the page. After endThread sets Status_End, any tick already in flight returns here
	 * without changing the text.
	 */
	public synchronized void updateText() {
		if (threadstatus == Status_End)
			return;
		endindex++;
		if (endindex >= myword.length()) {
			curtext = myword;
			if (showindex + maxlines >= texts.length) {
				dialogstatus = D_Status_End;
			} else {
				dialogstatus = D_Status_Pause;
			}

			endThread();
		} else {
			curtext = myword.substring(beginindex, endindex) + "...";
		}
		this.postInvalidate();
		// Views may only be changed on their own thread, so the text goes through mh instead of
		// calling setText here.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = curtext;
		mh.sendMessage(msg);
	}

	protected void updateText(String message) {
		setText(message);
	}

	public void setMyText(CharSequence text) {
		// Wraps at maxwidth minus 60 pixels and starts again from the first page.
		texts = autoSplit(text.toString(), mPaint, maxwidth - 60);
		showindex = 0;
		setShowText(getPageWord(texts, showindex));
	}

	private String getPageWord(String[] lines, int index) {
		String text = "";
		for (int i = index; i < maxlines + index; i++) {
			if (i < lines.length)
				text += lines[i];
			else
				break;
		}
		return text;
	}

	public void setShowText(String s) {
		curtext = "";
		super.setText("");
		myword = s;
		if (myword == null)
			return;
		// Null or empty text leaves the view blank with no timer started, and dialogstatus keeps
		// its old value.
		if (myword != null && myword.length() > 0) {
			beginindex = 0;
			endindex = 0;
			dialogstatus = D_Status_Ing;
			startThreadNormal();
		}

	}

	public boolean isEnd() {
		if (showindex + maxlines >= texts.length) {
			return true;
		}
		return false;
	}
	private Handler mh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				updateText((String) (msg.obj));
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Returns true when the dialogue uses the tap. While typing at normal speed it shows the whole
	 * page at once, and while paused it clears the view and types the next page; in fast mode the
	 * tap is taken but changes nothing. Returns false before any typing starts or after the last
	 * page.
	 */
	public synchronized boolean onClick() {
		if (dialogstatus == D_Status_Ing) {
			// 如果这时候在运行中，应该到最后
			if (threadstatus == Status_Normal) {
				curtext = myword;
				if (showindex + maxlines >= texts.length) {
					dialogstatus = D_Status_End;
				} else {
					dialogstatus = D_Status_Pause;
				}
				endThread();
				Message msg = new Message();
				msg.what = 0;
				msg.obj = curtext;
				mh.sendMessage(msg);
			}
			return true;
		} else if (dialogstatus == D_Status_Pause) {
			this.updateText("");
			showindex += maxlines;
			setShowText(getPageWord(texts, showindex));
			return true;
		}
		return false;
	}

}
