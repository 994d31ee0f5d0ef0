package com.garsazo.privacyscrubber.app;

import java.io.File;
import java.util.ArrayList;

/**
 * A class to manage all the state information for a scrubbing operation.
 */
public final class ScrubState {

	File[] files;
	private int total;
	File outputDir;
	/**
	 * processed and done are written by the scrubbing thread and read by the UI timer; processed
	 * runs from 0 to total. done is set last, so a timer that reads it true sees the whole list.
	 */
	volatile int processed = 0;
	volatile boolean done = false;
	ArrayList processedFiles = new ArrayList();

	public ScrubState(File[] files, File outputDir) {

		this.files = files;
		this.outputDir = outputDir;
		// total is fixed here at the number of input files.
		this.total = this.files.length;
	}

	public final int getTotal() {
		return this.total;
	}

	public final int getProcessed() {
		return this.processed;
	}

	public final boolean isDone() {
		return this.done;
	}

	public final ArrayList getProcessedFiles() {
		return this.processedFiles;
	}
}
