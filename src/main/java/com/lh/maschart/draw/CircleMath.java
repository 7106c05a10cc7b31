package com.lh.maschart.draw;

import com.lh.maschart.PolarPoint;

/**
 * Circle geometry in the canvas' terms: angles in degrees, clockwise from 3 o'clock, y down.
 */
public class CircleMath {

	/**
	 * The point at angleDeg on the circle of the given centre and radius. Example: centre (100,
	 * 100), radius 50, angle -90 gives (100, 50), the top of the circle.
	 */
	public static PolarPoint pointOnCircle(PolarPoint centre, float radius, float angleDeg) {
		double rad = Math.toRadians(angleDeg);
		return new PolarPoint((float) (centre.x + radius * Math.cos(rad)), (float) (centre.y + radius * Math.sin(rad)));
	}
}
