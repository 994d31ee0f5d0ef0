/*
 * Stand-in for the program's Windows installer, which is not part of this source. Like the
 * installer, it copies the shipped data/ folder (database seed) to the data folder and records that
 * folder under the user preference EvsPsc, where MainLauncher looks for it.
 * Usage, from the project root: java -cp target/privacyscrubber.jar com.garsazo.installer.Installer [folder]
 * The folder defaults to ~/PrivacyScrubber; an existing folder is kept as it is.
 */
package com.garsazo.installer;

import java.io.File;
import java.util.prefs.Preferences;

import com.garsazo.privacyscrubber.ui.AppUtils;

public final class Installer {

	public static void main(String[] args) throws Exception {
		File target = new File(args.length > 0 ? args[0] : System.getProperty("user.home") + File.separator + "PrivacyScrubber");
		if (!target.exists()) {
			AppUtils.copyRecursively(new File("data"), target);
		}
		Preferences prefs = Preferences.userRoot();
		prefs.put("EvsPsc", target.getAbsolutePath());
		prefs.flush();
		System.out.println("Data folder: " + target.getAbsolutePath());
	}
}
