/*
 * Android Application subclass that records itself as the instance getInstance returns and, in
 * onCreate, builds the shared static HelloProxy with the same fixed settings as
 * ECGApp.initHelloProxy. The static block loads the native "hello" library first.
 */
package com.clj.blesample;

import android.app.Application;

import com.jalvavan.proxy.controller.HelloProxy;

public class MyApplication extends Application {
	public static boolean NOTIFY;
	public static int filterFlag = 1;

	static {
		System.loadLibrary("hello");
	}

	public static HelloProxy helloProxy;
	private static MyApplication mInstance;

	public static synchronized MyApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (mInstance == null) {
			mInstance = this;
		}
		initHelloProxy();
	}

	private void initHelloProxy() {
		helloProxy = new HelloProxy();
		helloProxy.ecgInit(1);
		helloProxy.setAutoGain(0);
		helloProxy.selectFilter(3);
		helloProxy.setFilterACForder(2);
		helloProxy.setFilterACFcuff(12);
		helloProxy.setFilterBCForder(2, 2);
		helloProxy.setFilterBCFcuff(15, 4);
		// Float operands give 0.07f; with integer operands 70 / 1000 would be 0.
		helloProxy.setBaseBeatWidth(70.0f / 1000.0f);
	}


}
