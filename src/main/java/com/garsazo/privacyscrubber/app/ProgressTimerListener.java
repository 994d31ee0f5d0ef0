/*
 * Timer callback on the event dispatch thread: it copies the processed count into the progress
 * bar. Once the state reports done, it stops polling, restores the cursor, enables OK and hands
 * the processed-file list to the dialog.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProgressTimerListener implements ActionListener {

	private ProcessDialog dialog;

	ProgressTimerListener(ProcessDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		dialog.progressBar.setValue(dialog.scrubState.getProcessed());
		if (dialog.scrubState.isDone()) {
			dialog.refreshTimer.stop();
			dialog.setCursor(Cursor.getDefaultCursor());
			dialog.okButton.setEnabled(true);
			dialog.processedFiles = dialog.scrubState.getProcessedFiles();
		}
	}

}
