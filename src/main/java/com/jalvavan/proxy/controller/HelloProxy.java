/*
 * Checks arguments and forwards calls to the Hello and EcgFilterProcessor singletons, returning 0
 * when a call is accepted and 1 when it is rejected or throws. ecgInit stores the chosen sample
 * rate in both singletons, and setBaseBeatWidth converts seconds to samples with that stored rate,
 * so ecgInit should run first or the default of 256 is used. startHello and stopHello flip
 * HelloState.running, which Hello.receiveEcgInfo checks before passing samples to the callback and
 * the filter queues.
 */
package com.jalvavan.proxy.controller;

import com.jalvavan.ndk.Hello;
import com.jalvavan.ndk.Report;
import com.jalvavan.proxy.HelloState;
import com.jalvavan.proxy.cb.EcgCallBackInterface;
import com.jalvavan.proxy.util.EcgFilterProcessor;

/**
 * 原始ECG数据包解析类代理
 *
 *
 */
public class HelloProxy {

	/**
	 * 生成HRV分析报告
	 * @return HRV报告
	 */
	public Report createHRVReport() {
		return Hello.getInstance().createHRVReport();
	}

	/**
	 * 初始化Ecg数据接收系统
	 *
	 * @param sampleRate 采样频率参数：0—128，1—256，2—512，3—1024
	 * @return 状态码：0 正常；1 失败
	 */
	public int ecgInit(int sampleRate) {
		try {
			// Only indexes 0 to 3 are accepted; each maps to 128 << index, so 2 gives 512.
			if (sampleRate < 0 || sampleRate > 3) {
				return 1;
			}
			if (sampleRate == 0) {
				Hello.getInstance().ecgInit(128);
				// The rate is stored in EcgFilterProcessor as well, because its filter designs and
				// setBaseBeatWidth read it from there.
				EcgFilterProcessor.getInstance().sampleRate = 128;
			} else if (sampleRate == 1) {
				Hello.getInstance().ecgInit(256);
				EcgFilterProcessor.getInstance().sampleRate = 256;
			} else if (sampleRate == 2) {
				Hello.getInstance().ecgInit(512);
				EcgFilterProcessor.getInstance().sampleRate = 512;
			} else if (sampleRate == 3) {
				Hello.getInstance().ecgInit(1024);
				EcgFilterProcessor.getInstance().sampleRate = 1024;
			}
			return 0;
		} catch (Exception e) {
		}
		return 1;
	}

	/**
	 * 解析原始ECG数据包
	 *
	 * @param ecgPackage 包含ecg数据的byte数组
	 * @return 0 正常；1 失败
	 */
	public int parseEcgRawData(byte[] ecgPackage) {
		try {
			if ((ecgPackage == null) || (ecgPackage.length == 0)) {
				return 1;
			}
			Hello.getInstance().parseEcgRawData(ecgPackage);
			return 0;
		} catch (Exception e) {
		}
		return 1;
	}

	/**
	 * 设置原始数据滤波模式
	 *
	 * @param filterFlag 过滤模式，0：不过滤；1：A过滤；2：B过滤；3：A+B过滤
	 * @return 0 正常；1 失败
	 */
	public int selectFilter(int filterFlag) {
		try {
			// Hello reads the stored value on each received sample; with 0 samples still reach the
			// callback but neither filter queue.
			if (filterFlag < 0 || filterFlag > 3) {
				return 1;
			}
			Hello.getInstance().selectFilter(filterFlag);
			return 0;
		} catch (Exception e) {
		}
		return 1;
	}

	/**
	 * 开启动态增益
	 *
	 * @param onOff  0：关闭；1：打开
	 */
	public int setAutoGain(int onOff) {
		try {
			if ((onOff < 0) || (onOff > 1)) {
				return 1;
			}
			Hello.getInstance().setAutoGain(onOff);
			return 0;
		} catch (Exception e) {
		}
		return 1;
	}

	/**
	 * 设置基准心跳宽度
	 *
	 * @param beatWidth 基准心跳宽度，单位：s，范围：0.06~0.12
	 * @return 0 正常；1 失败
	 */
	public int setBaseBeatWidth(float beatWidth) {
		try {
			if ((beatWidth < 0.06f) || (beatWidth > 0.12f)) {
				return 1;
			}
			// Seconds become a sample count at the stored rate, e.g. 0.1 s at 256 Hz rounds 25.6
			// to 26; the B worker uses this as the lower bound for each beat width.
			int width = Math.round(EcgFilterProcessor.getInstance().sampleRate * beatWidth);
			EcgFilterProcessor.getInstance().setMinBeatWidth(width);
			return 0;
		} catch (Exception e) {
		}
		return 1;
	}

	/**
	 * 设置Ecg输出接口
	 *
	 * @param ecgCallBackInterface Ecg输出接口
	 * @return 0 正常；1 失败
	 */
	public int setEcgCallBack(EcgCallBackInterface ecgCallBackInterface) {
		// Null is refused because Hello and both filter workers call the callback without checking
		// it.
		if (ecgCallBackInterface == null) {
			return 1;
		}
		try {
			Hello.getInstance().setEcgCallBack(ecgCallBackInterface);
			EcgFilterProcessor.getInstance().setCallback(ecgCallBackInterface);
			return 0;
		} catch (Exception e) {
		}
		return 1;
	}

	/**
	 * 设置AC过滤器的截止频率
	 *
	 * @param filterCutoff 截止频率，单位：Hz，范围：1~15
	 * @return 0 正常；1 失败
	 */
	public int setFilterACFcuff(int filterCutoff) {
		try {
			if ((filterCutoff <= 0) || (filterCutoff > 15)) {
				return 1;
			}
			EcgFilterProcessor.getInstance().aFilterCutoff = filterCutoff;
			// This redesigns only a filter a worker has already built; otherwise the new value is
			// read when the A worker next starts.
			EcgFilterProcessor.getInstance().updateAFilterCoefficients();
			return 0;
		} catch (Exception e) {
		}
		return 1;
	}

	/**
	 * 设置AC过滤器的阶数
	 *
	 * @param filterOrder 阶数，范围：1~15
	 * @return 0 正常；1 失败
	 */	public int setFilterACForder(int filterOrder) {
		try {
			if ((filterOrder <= 0) || (filterOrder > 15)) {
				return 1;
			}
			EcgFilterProcessor.getInstance().aFilterOrder = filterOrder;
			EcgFilterProcessor.getInstance().updateAFilterCoefficients();
			return 0;
		} catch (Exception e) {
		}
		return 1;
	}

	/**
	 * 设置BC过滤器的截止频率
	 *
	 * @param filterCutoffHigh 主B滤波器截止频率，范围：1~15，须大于filterCutoffLow
	 * @param filterCutoffLow  次B滤波器截止频率，范围：1~15
	 * @return 0 正常；1 失败
	 */
	public int setFilterBCFcuff(int filterCutoffHigh, int filterCutoffLow) {
		try {
			// The high cutoff must be strictly above the low one: (15, 4) passes, (4, 4) fails.
			if ((filterCutoffHigh <= 0) || (filterCutoffHigh > 15) || (filterCutoffHigh <= filterCutoffLow)) {
				return 1;
			}
			if ((filterCutoffLow <= 0) || (filterCutoffLow > 15) || (filterCutoffLow >= filterCutoffHigh)) {
				return 1;
			}
			EcgFilterProcessor.getInstance().bFilterCutoff1 = filterCutoffHigh;
			EcgFilterProcessor.getInstance().bFilterCutoff2 = filterCutoffLow;
			EcgFilterProcessor.getInstance().updateBFilterCoefficients();
			return 0;
		} catch (Exception e) {
		}
		return 1;
	}

	/**
	 * 设置BC过滤器的阶数
	 *
	 * @param filterOrderHigh 主B滤波器阶数，范围：1~15，不大于filterOrderLow
	 * @param filterOrderLow  次B滤波器阶数，范围：1~15
	 * @return 0 正常；1 失败
	 */	public int setFilterBCForder(int filterOrderHigh, int filterOrderLow) {
		try {
			// Equal orders are allowed here: (2, 2) passes, (3, 2) fails.
			if ((filterOrderHigh <= 0) || (filterOrderHigh > 15) || (filterOrderHigh > filterOrderLow)) {
				return 1;
			}
			if ((filterOrderLow <= 0) || (filterOrderLow > 15) || (filterOrderLow < filterOrderHigh)) {
				return 1;
			}
			EcgFilterProcessor.getInstance().bFilterOrder1 = filterOrderHigh;
			EcgFilterProcessor.getInstance().bFilterOrder2 = filterOrderLow;
			EcgFilterProcessor.getInstance().updateBFilterCoefficients();
			return 0;
		} catch (Exception e) {
		}
		return 1;
	}

	/**
	 * 启动Ecg功能
	 *
	 * @return 0 正常；1 失败
	 */
	public int startHello() {
		try {
			// This only opens the gate in Hello; the filter workers start when their first sample
			// is queued.
			HelloState.running = true;
			return 0;
		} catch (Exception e) {
		}
		return 1;
	}

	/**
	 * 停止Ecg功能
	 *
	 * @return 0 正常；1 失败
	 */	public int stopHello() {
		try {
			// The gate closes first so no new samples reach the queues while the workers are told
			// to exit.
			HelloState.running = false;
			EcgFilterProcessor.getInstance().stop();
			return 0;
		} catch (Exception e) {
		}
		return 1;
	}
}
