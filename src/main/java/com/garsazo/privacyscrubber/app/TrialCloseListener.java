/*
 * Close button handler of the trial dialog; it only disposes the dialog, unlike the order button,
 * which also logs an event.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TrialCloseListener implements ActionListener {

	private TrialDialog dialog;

	TrialCloseListener(TrialDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void actionPerformed(ActionEvent event) {
		dialog.dispose();
	}
}
