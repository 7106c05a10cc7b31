package com.jalvavan.proxy.cb;

import com.jalvavan.ndk.EcgInfo;

/**
 * ECG数据订阅者
 */
public interface EcgCallBackInterface {
	/**
	 * 解析后的原始采样点
	 */
	void receiveEcgInfo(EcgInfo ecgInfo);

	/**
	 * 动态增益
	 */
	void receiveEcgGain(int gain);

	/**
	 * A滤波输出
	 */
	void receiveAFilterData(double data);

	/**
	 * B滤波输出
	 */
	void receiveBFilterData(double data);
}
