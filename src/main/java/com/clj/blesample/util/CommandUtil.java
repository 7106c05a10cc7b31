package com.clj.blesample.util;

/**
 * Scale of the ECG drawings: samples span 0..OFFSET_HEART_VALUE around a baseline of half of it,
 * and are divided by offsetBS to fit the view's height.
 */
public class CommandUtil {
	public static int	OFFSET_HEART_VALUE	= 4096;
	public static int	offsetBS			= 8;
}
