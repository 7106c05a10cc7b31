/*
 * Holds process-wide static ECG state: a HelloProxy, two sample queues and two int flags. The
 * static block loads the native "hello" library when the class is first initialised.
 * initHelloProxy creates the proxy and applies a fixed gain and filter setup.
 */
package com.clj.blesample;

import com.jalvavan.proxy.controller.HelloProxy;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;

public class ECGApp {
	public static HelloProxy helloProxy;
	public static Deque<Short> deque = new ArrayDeque<>();
	/**
	 * A thread-safe deque, because EcgSurfaceView.setData adds to it while its draw thread polls
	 * it.
	 */
	public static Deque<Double> draw_deque = new LinkedBlockingDeque<>();
	public static int GAIN_FLAG = 0;
	public static int filterFlag = 1;

	static {
		System.loadLibrary("hello");
	}

	public static void initHelloProxy() {
		helloProxy = new HelloProxy();
		helloProxy.ecgInit(1);
		helloProxy.setAutoGain(0);
		helloProxy.selectFilter(3);
		helloProxy.setFilterACForder(2);
		helloProxy.setFilterACFcuff(12);
		helloProxy.setFilterBCForder(2, 2);
		helloProxy.setFilterBCFcuff(15, 4);
		helloProxy.setBaseBeatWidth(70.0f / 1000.0f);
	}

}
