/*
 * Runs two background filter pipelines fed by Hello. Samples pushed for A are DC-corrected, run
 * through one IIR filter and sent to receiveAFilterData. EcgInfo records pushed for B are gathered
 * in windows of windowSize samples, samples around each detected QRS are marked, and each sample
 * goes through the primary or secondary B filter to receiveBFilterData. Each push method starts
 * its worker when the matching running flag is false, and stop clears both flags. Tuning fields
 * are read when a worker starts; the update methods redesign filters that already exist.
 */
package com.jalvavan.proxy.util;

import com.jalvavan.filter.IirFilter;
import com.jalvavan.ndk.EcgInfo;
import com.jalvavan.proxy.cb.EcgCallBackInterface;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * 滤波任务（单例）
 */
public final class EcgFilterProcessor {

	private static class InstanceHolder {
		static final EcgFilterProcessor	instance	= new EcgFilterProcessor();
	}

	public static synchronized EcgFilterProcessor getInstance() {
		return InstanceHolder.instance;
	}

	Deque					pendingEcgInfo	= new ConcurrentLinkedDeque();
	/**
	 * Holds the B records of the previous and current window; list index is absolute sample index
	 * minus the count already dropped, and beatFlags stays parallel to it.
	 */
	List					ecgInfoList		= new ArrayList();
	/**
	 * Counts records taken since the B worker started; a window closes whenever this reaches a
	 * multiple of windowSize.
	 */
	int						sampleCount		= 0;
	volatile boolean		aRunning		= false;
	volatile boolean		bRunning		= false;
	final Object			aLock			= new Object();
	final Object			bLock			= new Object();
	Deque					pendingSamples	= new ConcurrentLinkedDeque();
	List					beatFlags		= new ArrayList();
	int						windowStart		= 0;
	int						windowEnd		= 0;
	int						windowSize		= 256;
	// 处理队列
	int						processedEnd	= 0;
	/**
	 * Absolute index of the next B sample to output.
	 */
	int						processedIndex	= 0;
	// 当前QRS波群位置
	int						qrsStart		= 0;
	// 是否存在QRS波群
	boolean					hasQrs			= false;
	// 当前心跳宽度，不小于最小心跳宽度
	int						beatWidth;
	// 滤波器
	IirFilter				aFilter;
	IirFilter				bFilterPrimary;
	IirFilter				bFilterSecondary;
	// 标准输出接口
	EcgCallBackInterface	callback;
	// 可调参数
	public int				sampleRate		= 256;
	public int				aFilterOrder	= 2;
	public int				aFilterCutoff	= 12;
	public int				bFilterOrder1	= 2;
	public int				bFilterOrder2	= 2;
	public int				bFilterCutoff1	= 15;
	public int				bFilterCutoff2	= 4;
	int						minBeatWidth	= 18;

	/**
	 * 处理B滤波原始数据
	 */
	void processBFilterQueue() {
		// Only one worker runs this at a time; a newer one waits until an earlier one has left.
		synchronized (bLock) {
			// All B state is reset on each worker start, so a restart begins a fresh window
			// sequence.
			ecgInfoList.clear();
			sampleCount = 0;
			beatFlags.clear();
			hasQrs = false;
			processedEnd = 0;
			processedIndex = 0;
			qrsStart = 0;
			windowStart = 0;
			// 设计B滤波器
			bFilterPrimary = null;
			bFilterPrimary = new IirFilter(sampleRate);
			bFilterPrimary.design(bFilterOrder1, sampleRate, bFilterCutoff1);
			bFilterSecondary = null;
			bFilterSecondary = new IirFilter(sampleRate);
			bFilterSecondary.design(bFilterOrder2, sampleRate, bFilterCutoff2);
			// 滤波业务逻辑
			double sampleData2DFsum = 0;
			// The 64-sample DC average stays 0 until 64 samples have been output, so no correction
			// applies before then.
			int sampleData2DFc = 0;
			double sampleDataAverage = 0;
			double sampleDataDCOff = 0;
			while (bRunning) {
				if (!pendingEcgInfo.isEmpty()) {
					// 逐个取出待处理的EcgInfo
					for (int i = 0, c = pendingEcgInfo.size(); i < c; ++i) {
						EcgInfo ecgInfo = (EcgInfo) pendingEcgInfo.poll();
						if (ecgInfo != null) {
							ecgInfoList.add(ecgInfo);
							sampleCount++;
							beatFlags.add(false);
						}
						if (sampleCount % windowSize == 0) {
							// The samples before this index are dropped: ecgInfoList and beatFlags start at it
							int droppedCount = sampleCount - ecgInfoList.size();
							windowEnd = sampleCount;
							// With windowSize 256: at 256 the window is 0..255; at 512 it is
							// 256..511 with nothing dropped; at 768 it is 512..767 with
							// droppedCount 256.
							if (windowEnd > windowSize) {
								windowStart = windowEnd - windowSize;
							}
							processedEnd = windowEnd;
							for (int j = windowStart; j < windowEnd; j++) {
								EcgInfo jEcgInfo = (EcgInfo) ecgInfoList.get(j - droppedCount);
								if (Integer.valueOf(jEcgInfo.qrsResult) != null && jEcgInfo.qrsResult > 0) {
									if (!hasQrs) {
										hasQrs = true;
									}
									// 设置当前心跳宽度
									beatWidth = (jEcgInfo.beatWidth < minBeatWidth) ? minBeatWidth : jEcgInfo.beatWidth;
									// The QRS position is qrsResult samples before j.
									qrsStart = (j - jEcgInfo.qrsResult);
									// Flags run from qrsStart - range + 1 to qrsStart + range,
									// clipped to retained samples; beatWidth 18 and qrsStart 300
									// mark 292 to 309.
									int range = beatWidth / 2;
									int endJ = qrsStart + range;
									for (int startJ = Math.max(droppedCount, qrsStart - range + 1); startJ <= endJ && startJ < droppedCount + beatFlags.size(); startJ++) {
										beatFlags.set(startJ - droppedCount, true);
									}
									// Output stops at the last QRS in the window, so later samples
									// wait for the next window, whose marks may still reach back
									// over them.
									processedEnd = j;
								}
							}
							// 对已确定的区间进行滤波输出
							for (int j = processedIndex; j < processedEnd; ++j) {
								// 当前点采样值
								double fpSampleValue = ((EcgInfo) ecgInfoList.get(j - droppedCount)).ecgSample;
								// 设置直流校准参数
								sampleData2DFsum += fpSampleValue;
								// Every 64 samples the integer mean sets an offset that moves it
								// to 2048: a sum of 163840 gives mean 2560, offset 512, and 2600
								// becomes 2088.
								if (++sampleData2DFc == 64) {
									sampleDataAverage = (int) sampleData2DFsum / sampleData2DFc;
									sampleDataDCOff = sampleDataAverage - 2048;
									sampleData2DFsum = 0;
									sampleData2DFc = 0;
								}

								if (sampleDataAverage > 0) {
									fpSampleValue -= sampleDataDCOff;
								}
								// Until a QRS is seen every sample uses the primary filter; after
								// that marked samples use it and the rest use the secondary.
								IirFilter bFilter = hasQrs ? (((Boolean) beatFlags.get(j - droppedCount)) ? bFilterPrimary : bFilterSecondary) : bFilterPrimary;
								// 滤波
								double filteredEcgData = bFilter.filter(fpSampleValue);
								// 输出B滤波数据
								callback.receiveBFilterData(filteredEcgData);
								try {
									// 输出间隔
									Thread.sleep(3);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							processedIndex = processedEnd;
							// Output and later windows read no sample before this window's start.
							ecgInfoList.subList(0, windowStart - droppedCount).clear();
							beatFlags.subList(0, windowStart - droppedCount).clear();
						}
					}
				}
			}
		}
	}

	/**
	 * 处理A滤波原始数据
	 */
	void processAFilterQueue() {
		// Only one worker runs this at a time; a newer one waits until an earlier one has left.
		synchronized (aLock) {
			// 设计A滤波器
			aFilter = null;
			aFilter = new IirFilter(sampleRate);
			aFilter.design(aFilterOrder, sampleRate, aFilterCutoff);

			double sampleData2DFsum = 0;
			int sampleData2DFc = 0;
			double sampleDataAverage = 0;
			double sampleDataDCOff = 0;
			// 滤波业务逻辑
			while (aRunning) {
				if (!pendingSamples.isEmpty()) {
					// Size is read once, so only samples queued before this pass are handled; the
					// outer loop re-checks with no pause.
					for (int i = 0, c = pendingSamples.size(); i < c; ++i) {
						// 当前点采样值
						Integer sampleValue = (Integer) pendingSamples.poll();
						if (sampleValue == null) {
							continue;
						}
						// 当前点采样值
						double fpSampleValue = sampleValue;
						// 设置直流校准参数
						sampleData2DFsum += fpSampleValue;
						// Same 64-sample DC correction as the B path.
						if (++sampleData2DFc == 64) {
							sampleDataAverage = (int) sampleData2DFsum / sampleData2DFc;
							sampleDataDCOff = sampleDataAverage - 2048;
							sampleData2DFsum = 0;
							sampleData2DFc = 0;
						}
						if (sampleDataAverage > 0) {
							fpSampleValue -= sampleDataDCOff;
						}
						// 滤波
						double filteredEcgData = aFilter.filter(fpSampleValue);
						// 输出A滤波数据
						callback.receiveAFilterData(filteredEcgData);
					}
				}
			}
		}
	}

	/**
	 * 加入A滤波队列
	 *
	 * @param sampleValue 原始数据采样值
	 */
	public final void pushAFilterSample(int sampleValue) {
		// 确认缓存队列轮询任务状态
		if (aRunning == false) {
			// 清空上次运行残留的队列
			pendingSamples.clear();
			// 重设轮询状态
			aRunning = true;
			// 启动轮询任务
			new AFilterThread(this).start();
		}
		// 添加到缓存队列
		pendingSamples.add(sampleValue);
	}

	/**
	 * 加入B滤波队列
	 *
	 * @param ecgInfo ECG原始数据采样信息
	 */
	public final void pushBFilterInfo(EcgInfo ecgInfo) {
		// 确认缓存队列轮询任务状态
		if (bRunning == false) {
			// 清空上次运行残留的队列
			pendingEcgInfo.clear();
			// 重设轮询状态
			bRunning = true;
			// 启动轮询任务
			new BFilterThread(this).start();
		}
		// 添加到缓存队列
		pendingEcgInfo.add(ecgInfo);
	}

	/**
	 * 设置滤波输出接口
	 *
	 * @param callback 滤波输出接口
	 */
	public final void setCallback(EcgCallBackInterface callback) {
		this.callback = callback;
	}

	/**
	 * 更新B滤波系数
	 */
	public final void updateBFilterCoefficients() {
		// Both filters are null until the B worker first starts, which then designs them from
		// these fields.
		if (bFilterPrimary != null) {
			bFilterPrimary.design(bFilterOrder1, sampleRate, bFilterCutoff1);
		}
		if (bFilterSecondary != null) {
			bFilterSecondary.design(bFilterOrder2, sampleRate, bFilterCutoff2);
		}
	}

	/**
	 * 设置最小心跳宽度
	 *
	 * @param w 最小心跳宽度（采样点数）
	 */
	public final void setMinBeatWidth(int w) {
		// Takes effect at the next QRS the B worker finds, where beatWidth is recomputed.
		minBeatWidth = w;
	}

	/**
	 * 更新A滤波系数
	 */
	public final void updateAFilterCoefficients() {
		if (aFilter != null) {
			aFilter.design(aFilterOrder, sampleRate, aFilterCutoff);
		}
	}

	/**
	 * 停止所有缓存/轮询任务
	 */
	public final void stop() {
		// The loops exit after their current pass. Leftover queue contents are cleared when the
		// next sample starts a new thread.
		aRunning = false;
		bRunning = false;
	}
}
