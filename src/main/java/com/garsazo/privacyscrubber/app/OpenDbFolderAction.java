package com.garsazo.privacyscrubber.app;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import com.garsazo.privacyscrubber.data.DbSettings;

/**
 * "Open db folder" button of the database locked message: opens the db folder in the file manager.
 */
final class OpenDbFolderAction implements ActionListener {

	OpenDbFolderAction(MainLauncher launcher) {
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (!Desktop.isDesktopSupported()) {
			return;
		}
		try {
			Desktop.getDesktop().open(new File(DbSettings.resolvePath("db")));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
