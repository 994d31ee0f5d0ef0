/*
 * Disposes the ReinstallDialog passed to the constructor when a close of that window is requested;
 * other window events do nothing.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the ReinstallDialog window disposes it.
 */
final class ReinstallWindowListener extends WindowAdapter {

	private ReinstallDialog dialog;

	ReinstallWindowListener(ReinstallDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing(WindowEvent event) {
		dialog.dispose();
	}
}
