/*
 * Answers the desktop About request by opening a new about dialog, owned by the stored frame and
 * given the stored messages, each time it is asked.
 */
package com.garsazo.privacyscrubber.ui;

import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;

import javax.swing.JFrame;

import com.garsazo.privacyscrubber.app.AboutDialog;

/**
 * Launches the {@code AboutDialog}.
 *
 */
final class MacAboutHandler implements AboutHandler {

	private final JFrame frame;
	private final Messages messages;

	MacAboutHandler(JFrame frame, Messages messages) {
		this.frame = frame;
		this.messages = messages;
	}

	@Override
	public final void handleAbout(AboutEvent evt) {
		final AboutDialog dialog = new AboutDialog(frame, messages);
		dialog.setVisible(true);
	}
}
