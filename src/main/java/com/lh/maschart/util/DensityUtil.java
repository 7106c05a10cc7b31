package com.lh.maschart.util;

import android.content.Context;

public class DensityUtil {

	/**
	 * Density-independent pixels to pixels on this screen. Example: 2 dp at density 2 is 4 px.
	 */
	public static float dpToPx(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
