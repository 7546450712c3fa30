/*
 * Mutable holder with plain getters and setters for a scale factor, an x/y position and a
 * scaleindex. It has no logic, so callers keep the values consistent.
 */
package com.game.vo;

/**
 * 飘动心形的缩放与位置
 */
public class MyScale {
	float scale;
	int x;
	int y;
	int scaleindex;

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getScaleindex() {
		return scaleindex;
	}

	public void setScaleindex(int scaleindex) {
		this.scaleindex = scaleindex;
	}
}
