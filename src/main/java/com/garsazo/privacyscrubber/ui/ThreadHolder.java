package com.garsazo.privacyscrubber.ui;

/**
 * Simple class that will hold a thread until the task it is running
 * has completed.
 * 
 */
final class ThreadHolder {
	
	private Thread thread;
	
    /**
     * Synchronized so that a clear done by the worker thread is visible to threads calling
     * start().
     */
    final synchronized Thread getThread() {
		return thread;
	}
	
    final synchronized void clearThread() {
		thread = null;
	}
	
    ThreadHolder(Thread thread) {
		this.thread = thread;
	}
	
	
}
