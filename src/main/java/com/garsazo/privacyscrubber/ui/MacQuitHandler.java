package com.garsazo.privacyscrubber.ui;

import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;

import javax.swing.JFrame;

import com.garsazo.privacyscrubber.app.MainWindow;

/**
 * If told to exit, allow confirmations by first handing off to
 * {@link MainWindow#confirmQuit() }
 *
 */
final class MacQuitHandler implements QuitHandler {

	private final JFrame frame;

	MacQuitHandler(JFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void handleQuitRequestWith(QuitEvent qe, QuitResponse qr) {
		// Throws ClassCastException if the frame is not a MainWindow.
		final boolean confirmed = (
			(MainWindow) frame
		).confirmQuit();

		// Exactly one of performQuit or cancelQuit answers each quit request.
		if (confirmed) {
			qr.performQuit();
		} else {
			qr.cancelQuit();
		}
	}
}
