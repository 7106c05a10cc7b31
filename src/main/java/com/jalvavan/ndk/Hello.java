package com.jalvavan.ndk;

import com.jalvavan.proxy.HelloState;
import com.jalvavan.proxy.cb.EcgCallBackInterface;
import com.jalvavan.proxy.util.EcgFilterProcessor;

/**
 * Android原始ECG数据包解析类
 *
 *
 */
public class Hello {

	/**
	 * 静态内部类，持有单例
	 */
	private static class InstanceHolder {
		/**
		 * The holder class is initialised only on the first getInstance call, so the JVM creates
		 * the single instance lazily and exactly once.
		 */
		static final Hello	instance	= new Hello();
	}

	/**
	 * 单例模式
	 * @return 单例
	 */
	public static Hello getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * 订阅者
	 */
	private EcgCallBackInterface	ecgCallBackInterface;

	/**
	 * 滤波方式：0 不滤波；1 A滤波；2 B滤波；3 A+B滤波
	 */
	private int						FilterFlag	= 0;

	/**
	 * 构造器
	 */
	Hello() {
	}

	public native Report createHRVReport();

	/**
	 * 初始化原始数据解析系统
	 *
	 * @param sampleRate 采样频率（128、256、512、1024）
	 */
	public native int ecgInit(int sampleRate);

	/**
	 * 解析原始Ecg数据包
	 *
	 * @param data Ecg数据包
	 */
	public native int parseEcgRawData(byte[] data);

	/**
	 * 接收解析后的原始数据包信息
	 */
	public int receiveEcgInfo(Object object) {
		// Data arriving while not running is dropped; the method returns 0 in every case.
		if (HelloState.running == true) {
			// The cast throws ClassCastException if the native side passes anything other than an
			// EcgInfo.
			EcgInfo ecgInfo = (EcgInfo) object;
			// Samples of zero or below are neither forwarded nor filtered.
			if (ecgInfo != null && ecgInfo.ecgSample > 0) {
				// 向订阅者分发原始数据
				ecgCallBackInterface.receiveEcgInfo(ecgInfo);
				// Flag 0 or any unlisted value only forwards raw data. Flag 3 falls through to
				// case 2, so a sample enters the A queue before the B queue.
				switch (FilterFlag) {
				case 1:
					// 压入A滤波队列
					EcgFilterProcessor.getInstance().pushAFilterSample(ecgInfo.ecgSample);
					break;
				case 2:
				case 3:
					if (FilterFlag == 3) {
						// 压入A滤波队列
						EcgFilterProcessor.getInstance().pushAFilterSample(ecgInfo.ecgSample);
					}
					// 压入B滤波队列
					EcgFilterProcessor.getInstance().pushBFilterInfo(ecgInfo);
					break;
				}
			}
		}
		return 0;
	}

	/**
	 * 接收动态增益参数信息
	 */
	public int receiveGain(int gain) {
		// 向订阅者分发增益信息
		ecgCallBackInterface.receiveEcgGain(gain);
		return 0;
	}

	/**
	 * 选择原始数据包滤波方式
	 *
	 * @param filterFlag 0：不滤波；1：A方式；2：B方式；3：A+B滤波
	 */
	public void selectFilter(int filterFlag) {
		// There is no range check here; HelloProxy.selectFilter limits the value to 0–3.
		this.FilterFlag = filterFlag;
	}

	/**
	 * 设置动态增益
	 *
	 * @param autoGainOnOff 0：关闭；1：打开
	 */
	public native int setAutoGain(int autoGainOnOff);

	/**
	 * 设置Ecg标准输出接口
	 *
	 * @param callback 标准输出接口
	 */
	public void setEcgCallBack(EcgCallBackInterface callback) {
		this.ecgCallBackInterface = callback;
	}
}
