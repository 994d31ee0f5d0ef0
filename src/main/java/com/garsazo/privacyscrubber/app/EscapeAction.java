package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Bound to Escape in the AboutDialog root pane; disposes the dialog.
 */
final class EscapeAction extends AbstractAction {

	private AboutDialog dialog;

	EscapeAction(AboutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		dialog.dispose();
	}
}
