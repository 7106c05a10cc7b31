/*
 * Plain data holder with no logic: all six fields are public and written directly.
 */
package com.jalvavan.ndk;

/**
 * HRV报告（由原生解析库根据已解析的心跳创建）
 */
public class Report {
	/**
	 * 心跳个数
	 */
	public int		beats;
	/**
	 * 平均心率（次/分）
	 */
	public int		heartRate;
	/**
	 * RR间期均值、SDNN、RMSSD（毫秒）
	 */
	public double	meanRR;
	public double	sdnn;
	public double	rmssd;
}
