/*
 * Worker that runs the A filter loop and, if it throws, clears aRunning so the next queued sample
 * starts a new worker.
 */
package com.jalvavan.proxy.util;

final class AFilterThread extends Thread {

	private EcgFilterProcessor	processor;

	AFilterThread(EcgFilterProcessor processor) {
		this.processor = processor;
	}

	/** {@inheritDoc} */
	@Override
	public final void run() {
		try {
			processor.processAFilterQueue();
		} catch (Exception e) {
			e.printStackTrace();
			processor.aRunning = false;
		}
	}
}
