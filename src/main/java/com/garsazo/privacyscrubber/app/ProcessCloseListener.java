/*
 * Bound to the OK button of the progress dialog, which is enabled only once scrubbing is done; it
 * disposes that dialog.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProcessCloseListener implements ActionListener {

	private ProcessDialog dialog;

	ProcessCloseListener(ProcessDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		dialog.dispose();
	}
}
