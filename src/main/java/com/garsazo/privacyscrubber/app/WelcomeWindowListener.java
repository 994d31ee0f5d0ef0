package com.garsazo.privacyscrubber.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the WelcomeDialog window stores the "don't show again" choice like its buttons do.
 */
final class WelcomeWindowListener extends WindowAdapter {

	private WelcomeDialog dialog;

	WelcomeWindowListener(WelcomeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing(WindowEvent event) {
		dialog.saveAndClose();
	}
}
