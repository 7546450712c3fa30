/*
 * Single-method callback whose onEnd runs once an animation completes.
 */
package com.game.myheart.views;

/**
 * 动画结束回调
 */
public interface EndListener {
	public void onEnd();
}
