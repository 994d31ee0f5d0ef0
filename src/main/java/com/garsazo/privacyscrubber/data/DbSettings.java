package com.garsazo.privacyscrubber.data;

import com.garsazo.privacyscrubber.app.MainLauncher;
import com.garsazo.privacyscrubber.ui.DatabaseException;
import com.garsazo.privacyscrubber.ui.ImageScaler;
import com.garsazo.privacyscrubber.ui.LicenseKeyFormatter;
import com.garsazo.privacyscrubber.ui.UiUtils;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;

/**
 * Key/value pair persisted through ImageScaler; store() inserts a row when none has this key and
 * updates it otherwise.
 */
public final class DbSettings {

  private String key = "";

  /**
	 * Returns a platform-appropriate path for data storage and resource access.
	 * On macOS, logs go under {@code MainLauncher.dataDir}, and qsg/hlp/xsl
	 * (unless the version is CONSOLE) come from the .app bundle's Resources/
	 * directory. On all platforms, db, temp, resource and license.properties
	 * live under {@code MainLauncher.dataDir}; other folders are relative to
	 * the working directory.
	 */
  public static String resolvePath(String folderName) {
		// Only the non-macOS fallbacks use the working directory; the macOS branches above them
		// take precedence.
		String pathUserDir = System.getProperty("user.dir");

		/* macOS: logs under the data directory, bundled resources under Contents/Resources */
		if (UiUtils.isMac() && folderName.equalsIgnoreCase("logging"))
			return MainLauncher.dataDir + File.separator + folderName + File.separator;
		if (UiUtils.isMac() && folderName.equalsIgnoreCase("qsg")
				&& !LicenseKeyFormatter.implementationVersion.equalsIgnoreCase("CONSOLE"))
			return getResourcesRoot() + File.separator + folderName + File.separator;
		if (UiUtils.isMac() && folderName.equalsIgnoreCase("hlp")
				&& !LicenseKeyFormatter.implementationVersion.equalsIgnoreCase("CONSOLE"))
			return getResourcesRoot() + File.separator + folderName + File.separator;
		if (UiUtils.isMac() && folderName.equalsIgnoreCase("xsl")
				&& !LicenseKeyFormatter.implementationVersion.equalsIgnoreCase("CONSOLE"))
			return getResourcesRoot() + File.separator + folderName + File.separator;

		// Names match case-insensitively. "APP_PATH" gives the working directory alone, and
		// license.properties is the only result without a trailing separator.
		if (folderName.equalsIgnoreCase("APP_PATH"))
			return pathUserDir + File.separator;
		else if (folderName.equalsIgnoreCase("license.properties"))
			return MainLauncher.dataDir + File.separator + folderName;
		else if (folderName.equalsIgnoreCase("db") || folderName.equalsIgnoreCase("temp")
				|| folderName.equalsIgnoreCase("resource"))
			return MainLauncher.dataDir + File.separator + folderName + File.separator;
		else
			return pathUserDir + File.separator + folderName + File.separator;

	}

	/**
	 * Derives the .app bundle root from the working directory by stripping
	 * /Contents/Java; returns null when not running on macOS.
	 */
	private static String getAppRoot() {
		String appRoot = "";
		if (UiUtils.isMac()) {
			try {
				// "." is the working directory; its canonical form lets "/Contents/Java" be
				// stripped when launched inside the bundle. On IOException appRoot stays empty, so
				// derived paths start at the separator.
				File f = new File(".");
				appRoot = UiUtils.replaceFirst(f.getCanonicalPath(), "/Contents/Java", "");
			} catch (IOException e) {
				e.printStackTrace();
			}
			return appRoot;
		}
		return null;
	}

	/**
	 * Off macOS getAppRoot() is null, which concatenation renders as the text "null"; the callers
	 * shown use this only on macOS.
	 */
	private static String getResourcesRoot() {
		return getAppRoot() + File.separator + "Contents" + File.separator + "Resources";
	}

	public static String getBaseDir() {
		return getAppRoot();
	}

	public static String getJavaDir() {
		return getAppRoot() + File.separator + "Contents" + File.separator + "Java";
	}

	public static String getResourcesDir() {
		return getAppRoot() + File.separator + "Contents" + File.separator + "Resources";
	}

	public final void load(Connection conn) throws DatabaseException {
		// Reset first so the loaded result never depends on a value set earlier; DbPatcher reads
		// "" as version 0.
		value = "";
		ImageScaler db = new ImageScaler();
		db.loadSettings(conn, this);
	}

	public final void store(Connection conn) throws DatabaseException {
	  ImageScaler db = new ImageScaler();
		// The count for the current key decides between insert and update; each call uses a fresh
		// ImageScaler.
		boolean keyExist = (db.countKey(conn, key) != 0);
		if (!keyExist) {
			db = new ImageScaler();
			db.insertSettings(conn, this);
		} else {
			db = new ImageScaler();
			db.updateSettings(conn, this);
		}
	}

	private String value = "";

	public final String getKey() {
		return key;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}
}
