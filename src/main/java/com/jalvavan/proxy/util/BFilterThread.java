/*
 * Worker that runs the B filter loop and, if it throws, clears bRunning so the next queued record
 * starts a new worker.
 */
package com.jalvavan.proxy.util;

final class BFilterThread extends Thread {

	private EcgFilterProcessor	processor;

	BFilterThread(EcgFilterProcessor processor) {
		this.processor = processor;
	}

	/** {@inheritDoc} */
	@Override
	public final void run() {
		try {
			processor.processBFilterQueue();
		} catch (Exception e) {
			e.printStackTrace();
			processor.bRunning = false;
		}
	}
}
