/*
 * Keeps the welcome dialog's showWizard flag the inverse of the "don't show" check box: ticking it
 * sets false, clearing it sets true, and saveAndClose later stores that flag.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class ShowWizardToggleListener implements ActionListener {

	private WelcomeDialog dialog;

	private final JCheckBox checkBox;

	ShowWizardToggleListener(WelcomeDialog dialog, JCheckBox checkBox) {
		this.dialog = dialog;
		this.checkBox = checkBox;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (checkBox.isSelected()) {
			dialog.showWizard = false;
		} else
			dialog.showWizard = true;
	}
}
