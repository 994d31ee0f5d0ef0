/*
 * Handles the order button of the trial dialog: it logs an end-dialog event through LicenseManager
 * and then disposes the dialog.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OrderListener implements ActionListener {

	private TrialDialog dialog;

	OrderListener(TrialDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		LicenseManager.logEvent("software", "end-dialog", "inhouse");
		dialog.dispose();
	} // end actionPerformed
}
