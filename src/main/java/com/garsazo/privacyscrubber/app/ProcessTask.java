/*
 * Runnable for the worker thread; it wraps the dialog's ScrubState in a ScrubTaskRunner and starts
 * it.
 */
package com.garsazo.privacyscrubber.app;

final class ProcessTask implements Runnable {

	private ProcessDialog dialog;

	ProcessTask(ProcessDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		new ScrubTaskRunner(dialog.scrubState).start();
	}

}
