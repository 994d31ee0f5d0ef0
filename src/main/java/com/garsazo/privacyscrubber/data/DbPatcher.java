/*
 * Brings the database schema up to date by comparing the stored "DB_PATCH" setting with the
 * version keys of a map of SQL lists. Each version above the stored one has its statements run in
 * ascending numeric order, and a commit follows each statement. The highest version applied is
 * then written back through DbSettings.
 */
package com.garsazo.privacyscrubber.data;

import com.garsazo.privacyscrubber.ui.AppUtils;
import com.garsazo.privacyscrubber.ui.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public final class DbPatcher {
	/**
	 * Maps a version string that must parse as a float to an ArrayList of SQL strings.
	 */
	private HashMap patches = new HashMap();
	private float appliedVersion = 0.0f;

	public final void applyPatches() {
		try (Connection conn = AppUtils.openDefaultConnection()) {
			DbSettings settings = new DbSettings();
			settings.setKey("DB_PATCH");
			settings.load(conn);
			String originalVersion = settings.getValue();
			// An empty or absent setting counts as version 0.0, so every patch with a positive key
			// is applied.
			float patchVersion = settings.getValue().length() == 0 ? 0.0f : Float.parseFloat(settings.getValue());
			appliedVersion = patchVersion;
			ArrayList keyarray = new ArrayList();
			Iterator it = patches.keySet().iterator();
			while (it.hasNext()) {
				keyarray.add(it.next());
			}
			// Sorted by their float values, so "9.0" comes before "10.0". Every key must parse as a
			// float, or NumberFormatException escapes this method.
			Collections.sort(keyarray, (a, b) -> Float.compare(Float.parseFloat((String) a), Float.parseFloat((String) b)));
			Iterator versionIt = keyarray.iterator();
			while (versionIt.hasNext()) {
				String key = (String) versionIt.next();
				float latestVersion = Float.parseFloat(key);
				// Only strictly newer versions run; with a stored "1.0" and keys "1.0", "1.5" and
				// "2.0", the last two are applied and "2.0" is stored.
				if (patchVersion < latestVersion) {
					ArrayList sqlList = (ArrayList) patches.get(key);
					System.out.println("Apply patch " + key);
					Iterator sqlIt = sqlList.iterator();
					while (sqlIt.hasNext()) {
						String sql = (String) sqlIt.next();
						try (PreparedStatement pstmt = conn.prepareStatement(sql)) {
							pstmt.executeUpdate();
						}
						conn.commit();
					}
					if (latestVersion > appliedVersion) {
						appliedVersion = latestVersion;
					}
				}
			}
			patchVersion = appliedVersion;
			if (appliedVersion < patchVersion) {
				appliedVersion = patchVersion;
			}
			// The value is written as the float's string form, so a stored "2" comes back as "2.0"
			// and the log line shows both.
			settings.setValue("" + appliedVersion);
			settings.store(conn);

			if (originalVersion.equals(settings.getValue())) {
				System.out.println("DB-P:" + originalVersion);
			} else {
				System.out.println("DB-P:" + originalVersion + "/" + settings.getValue());
			}
		} catch (DatabaseException ex) {
			ex.printStackTrace();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
}
