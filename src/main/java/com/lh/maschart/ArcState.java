package com.lh.maschart;

import android.graphics.RectF;

/**
 * The geometry of one ring of a progress view: where its arc starts and how far it sweeps (degrees,
 * clockwise from 3 o'clock), its centre, radius and bounds, and the tick divisions of the circle.
 */
public class ArcState {
	public float startAngle;
	public float sweepAngle;
	public float radius;
	public float centerX;
	public float centerY;
	public RectF bounds = new RectF();
	// Divisions of the circle into main and sub ticks; the views derive the tick steps from them.
	public float mainDivisions = 12;
	public float subDivisions = 60;
	public float mainStep;
	public float subStep;
	public float divisionRatio;
}
