package com.lh.maschart;

/**
 * A point in view coordinates, found on or around a circle.
 */
public class PolarPoint {
	public float x;
	public float y;

	public PolarPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
