package com.jalvavan.ndk;

/**
 * 解析后的单个ECG采样点信息（由原生解析库创建）
 */
public class EcgInfo {
	/**
	 * 采样值（12位，基线约2048）
	 */
	public int	ecgSample;
	/**
	 * 大于0表示检测到QRS波群：从本采样点向前到QRS位置的采样点数
	 */
	public int	qrsResult;
	/**
	 * 当前心跳宽度（采样点数）
	 */
	public int	beatWidth;
}
