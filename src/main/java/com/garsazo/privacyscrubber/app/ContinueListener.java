/*
 * Closes the about dialog and then starts the main window's update check when the user chooses to
 * continue.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class ContinueListener implements ActionListener {

	private AboutDialog dialog;

	private final JFrame frame;

	ContinueListener(AboutDialog dialog, JFrame frame) {
		this.dialog = dialog;
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// The dialog is disposed first; the frame must be a MainWindow, otherwise the cast below
		// throws ClassCastException.
		dialog.dispose();
		((MainWindow)frame).checkForUpdates();
	}
}
