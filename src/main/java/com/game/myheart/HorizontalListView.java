/*
 * A horizontally scrolling adapter view driven by one float, offset, which is kept at zero or
 * below and snapped to whole item widths when the finger lifts. Touches pass through a
 * GestureDetector: onScroll moves offset and onUp snaps it, and each then requests a layout.
 * onLayout turns offset into a pixel shift and drops children pushed past either edge into a
 * recycle queue. It then fetches adapter views for the gaps on both sides, reusing queued views,
 * and lays every child out from mDisplayOffset.
 */
package com.game.myheart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> implements
		GestureDetector.OnGestureListener {

	private int numColumns;
	protected int mNextX; // 即将移到的位置
	protected int mCurrentX; // 当前位置
	/**
	 * Width of one item plus its right padding, taken from the child measured last; scrolling and
	 * snapping treat every item as this wide.
	 */
	private int unitWidth;
	/**
	 * Scroll position in pixels: zero at the start, negative as the list moves left.
	 */
	private float offset = 0;
	private GestureDetector gestureDetector;

	/**
	 * Adapter position just before the first attached child; -1 when the first child is item 0.
	 */
	private int mLeftViewIndex = -1;
    private int mRightViewIndex = 0;
    private int mMaxX = Integer.MAX_VALUE;

    private int mDisplayOffset = 0;
    private ListAdapter mAdapter;
    private boolean mDataChanged = false;
    /**
     * Views removed from either edge, handed back to the adapter as convertView when a new
     * position is filled.
     */
    private Queue<View> mRemovedViewQueue = new LinkedList<View>();


	public HorizontalListView(Context context) {
		super(context);
		init();
		gestureDetector = new GestureDetector(getContext(), this);
		gestureDetector.setIsLongpressEnabled(true);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		gestureDetector = new GestureDetector(getContext(), this);
		gestureDetector.setIsLongpressEnabled(true);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		gestureDetector = new GestureDetector(getContext(), this);
		gestureDetector.setIsLongpressEnabled(true);
	}

	private void init() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        offset = 0;
    }



	private void log(String msg){
		System.out.println(msg);
	}

	// Snaps the scroll offset to the nearest whole unit.
	private void onUp() {
		// Example with unitWidth 100 and offset -260: number is 2, and the 60 left over exceeds
		// 50, so number becomes 3 and offset snaps to -300.
		int number = (int) (Math.abs(offset) / unitWidth);
		if (Math.abs(offset) - number * unitWidth > unitWidth / 2) {
			number++;
		}
		offset = offset > 0 ? unitWidth * number : number * -1 * unitWidth;
		requestLayout();
	}

	/**
	 * Returning true on down makes the detector report the gesture as handled, so this view keeps
	 * receiving the move events that become onScroll calls.
	 */
	@Override
	public boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		log("onTouchEvent");
		boolean val = true;
		// With no adapter the event is consumed but ignored, which keeps onScroll from reading a
		// null adapter.
		if (mAdapter == null) {
			 val = true;
		}else{
		 val = gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			onUp();
		}
		}
		return val;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// distanceX is positive when the finger moves left, so offset goes more negative. The
		// lower bound stops where the last numColumns items fill the view: with 5 items, 3 columns
		// and unitWidth 160 it is -320.
		offset -= distanceX;
		if (offset > 0) {
			offset = 0;
		} else if (offset < -1 * (mAdapter.getCount() - numColumns) * unitWidth) {
			offset = -1 * (mAdapter.getCount() - numColumns) * unitWidth;
		}
		requestLayout();

		return true;
	}

	@Override
	public void onShowPress(MotionEvent event) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
				// Children run left to right from mLeftViewIndex + 1, so with mLeftViewIndex 2 the
				// third child (i is 2) is position 5.
				int position = mLeftViewIndex + 1 + i;
				return performItemClick(child, position, mAdapter.getItemId(position));
			}
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
	    int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
	    setMeasuredDimension(w, h);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		removeAllViewsInLayout();
		mRemovedViewQueue.clear();
		init();
		requestLayout();

	}

	@Override
	public void setSelection(int position) {

	}
	  private void addAndMeasureChild(final View child, int viewPos){
	        LayoutParams params = child.getLayoutParams();
	        log("addAndMeasureChild");
	        if(params == null){

	            params = new LayoutParams(LayoutParams.FILL_PARENT,
	                    LayoutParams.FILL_PARENT);
	        }

	        addViewInLayout(child, viewPos, params, true);


	        // AT_MOST lets each child choose its own width, up to the list's width. Example: a
	        // 480-pixel list and a 150-pixel child with 10 padding give unitWidth 160 and 3
	        // columns, or fewer if the adapter holds fewer items.
	        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
	        		MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	        unitWidth = child.getMeasuredWidth() + child.getPaddingRight();
	        numColumns = Math.min(getWidth() / unitWidth, mAdapter.getCount());
	    }

	    @Override
	    protected void onLayout(boolean changed, int l, int t, int r, int b) {
	        super.onLayout(changed, l, t, r, b);
	        // dx is the pixel shift since the last layout: with mCurrentX 0 and offset -100,
	        // mNextX is 100 and dx is -100, moving every child 100 left. Removal runs before
	        // filling so that removed views are queued for reuse.
	        mNextX = (int) -offset;

	        removeNonVisibleItems(mCurrentX-mNextX);
	        fillList(mCurrentX-mNextX);
	        positionItems(mCurrentX-mNextX);
	        mCurrentX = mNextX;

	    }

	  private void fillList(int dx) {
		    log("fillList");
	        int edge = 0;
	        View child = getChildAt(getChildCount()-1);
	        if(child != null){
	            edge = child.getRight();
	        }
	        fillListRight(edge, dx);


	        edge = 0;
	        child = getChildAt(0);
	        if(child != null){
	            edge = child.getLeft();
	        }
	        fillListLeft(edge, dx);


	    }


	    private void fillListRight(int rightEdge, final int dx) {
		    log("fillListRight");
	        while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {

	            View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
	            addAndMeasureChild(child, -1);


	            rightEdge += child.getMeasuredWidth();


	            if(mRightViewIndex == mAdapter.getCount()-1){
	                mMaxX = mCurrentX + rightEdge - getWidth();
	            }


	            if (mMaxX < 0) {
	                mMaxX = 0;
	            }
	            mRightViewIndex++;
	        }

	    }


	    private void fillListLeft(int leftEdge, final int dx) {
		    log("fillListLeft");
	        // Fills backwards while the shifted left edge is still inside the list, inserting at
	        // index 0 and moving mDisplayOffset left by each width.
	        while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {

	            View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
	            addAndMeasureChild(child, 0);


	            leftEdge -= child.getMeasuredWidth();
	            mLeftViewIndex --;
	            mDisplayOffset -= child.getMeasuredWidth();
	        }
	    }


	    private void removeNonVisibleItems(final int dx) {
		    log("removeNonVisibleItems");
	        View child = getChildAt(0);

	        // A left child is dropped once its shifted right edge is at or before 0. Its width is
	        // added to mDisplayOffset so the remaining children keep their places.
	        while(child != null && child.getRight() + dx <= 0){
	            mDisplayOffset += child.getMeasuredWidth();
	            mRemovedViewQueue.offer(child);
	            removeViewInLayout(child);
	            mLeftViewIndex ++;
	            child = getChildAt(0);

	        }


	        child = getChildAt(getChildCount()-1);
	        // A right child is dropped once its shifted left edge is at or past the width.
	        // mRightViewIndex steps back so that position is fetched again later.
	        while(child != null && child.getLeft() + dx >= getWidth()){
	            mRemovedViewQueue.offer(child);
	            removeViewInLayout(child);
	            mRightViewIndex --;
	            child = getChildAt(getChildCount()-1);

	        }

	    }


	    private void positionItems(final int dx) {
	        log("positionItems");
	        if(getChildCount()>0){
	            mDisplayOffset += dx;


	            int childLeft = mDisplayOffset;
	            for (int i=0;i<getChildCount();i++){


	                View child = getChildAt(i);


	                int childWidth = child.getMeasuredWidth();
	                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());


	                childLeft += childWidth + child.getPaddingRight();
	            }


	        }

	    }

}
