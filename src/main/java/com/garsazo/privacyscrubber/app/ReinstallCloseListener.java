/*
 * Close button handler of the reinstall dialog; it disposes the dialog, the same result as the
 * Escape key action.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReinstallCloseListener implements ActionListener {

	private ReinstallDialog dialog;

	ReinstallCloseListener(ReinstallDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		dialog.dispose();
	}
}
