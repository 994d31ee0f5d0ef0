/*
 * Action bound to the Escape key of the reinstall dialog; firing it disposes that dialog.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeKeyAction extends AbstractAction {

	private ReinstallDialog dialog;

	EscapeKeyAction(ReinstallDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		dialog.dispose();
	}
}
