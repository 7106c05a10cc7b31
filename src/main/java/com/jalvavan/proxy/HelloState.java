/*
 * One process-wide flag; volatile makes a write on any thread visible to others.
 */
package com.jalvavan.proxy;

/**
 * 解析系统运行状态：为true时Hello才分发解析后的数据
 */
public class HelloState {
	public static volatile boolean running = false;
}
