/*
 * Background task whose execute resets the shared progress counters and then runs
 * MetadataScrubber, whose constructor walks the file list and sets done at the end.
 */
package com.garsazo.privacyscrubber.app;

import com.garsazo.privacyscrubber.ui.BackgroundTask;

final class ScrubTaskRunner extends BackgroundTask {

	private ScrubState state;

	ScrubTaskRunner(ScrubState state) {
		this.state = state;
	}

	@Override
	public final Object execute() {
		state.processed = 0;
		state.done = false;
		return new MetadataScrubber(state);
	}
}
