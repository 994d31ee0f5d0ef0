/*
 * Checks what the start does once the main window exists: it shows release notes after an update
 * and resets the update flag. It also checks UpdateDialog built from a history file in the temp
 * folder, and UpdateInfo.parseUpdates. The UPDATED preference holds the update flag, and the same
 * key with "Rel" added holds the release recorded at the last update, which decides which history
 * entries are listed.
 */
package com.garsazo.privacyscrubber.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import com.garsazo.privacyscrubber.app.AppHarness;
import com.garsazo.privacyscrubber.app.MainWindow;
import com.garsazo.privacyscrubber.app.UpdateDialog;
import com.garsazo.privacyscrubber.data.DbSettings;

class StartupRunnerTest {

	private static final String UPDATED = "U5718416838658981669";

	/**
	 * Runs the part of the start that follows the main window, as SplashWindow does, off the event thread.
	 */
	private static Thread runAfterMainWindow(MainWindow window) {
		Thread thread = new Thread(new StartupRunner(null, () -> { }, window, new Messages()));
		thread.start();
		return thread;
	}

	private static String text(Dialog dialog) {
		// The message label is the first component of the first panel in the dialog's content
		// pane.
		JLabel label = (JLabel) ((javax.swing.JPanel) ((javax.swing.JDialog) dialog).getContentPane().getComponent(0)).getComponent(0);
		return label.getText();
	}

	@Test
	void afterAnUpdateTheReleaseNotesShowTheCurrentVersionAloneWhenTheHistoryCannotBeFetched() throws Exception {
		MainWindow window = AppHarness.start();
		AppHarness.store("SHOW_WIZARD", "false");
		// Setting the flag and removing the Rel key makes the start show release notes with no
		// previous release known.
		Preferences.userRoot().put(UPDATED, "true");
		Preferences.userRoot().remove(UPDATED + "Rel");

		Thread start = runAfterMainWindow(window);
		Dialog notes = AppHarness.dialog("Update");
		// With no history file, the notes hold only the highlighted current version and no list
		// items.
		assertTrue(text(notes).contains("color:#000066'>CONSOLE</font>"), text(notes));
		assertFalse(text(notes).contains("<li>"));
		javax.swing.SwingUtilities.invokeAndWait(notes::dispose);
		start.join(10000);

		// The join waits at most 10 seconds, and the thread must have ended once the notes were
		// closed.
		assertFalse(start.isAlive());
		// With SHOW_WIZARD false the start ends without the welcome dialog.
		assertNull(AppHarness.dialogOrNull("Privacy Scrubber"));
		// The start sets the flag back to "false" and records implementationTitle as the release,
		// so the notes appear once per update.
		assertEquals("false", Preferences.userRoot().get(UPDATED, ""));
		assertEquals(LicenseKeyFormatter.implementationTitle, Preferences.userRoot().get(UPDATED + "Rel", ""));
		AppHarness.store("SHOW_WIZARD", "true");
	}

	@Test
	void aReadableHistoryListsTheChangesSinceTheLastUpdate() throws Exception {
		MainWindow window = AppHarness.start();
		// The history file goes into the data folder's temp folder, where UpdateDialog reads it.
		File history = new File(DbSettings.resolvePath("temp"), "privacy-scrubber-history.xml");
		Files.write(history.toPath(), ("<history>"
				+ "<version><number>1.2</number><date>2026-11-02</date><update>Faster PDF</update><update>New icons</update></version>"
				+ "<version><number>1.1</number><date>2026-06-01</date><update>Bigger fonts</update></version>"
				+ "<version><number>1.0</number><date>2025-01-01</date><update>First release</update></version>"
				+ "</history>").getBytes());
		// Only versions newer than this stored release are listed, here 1.2 and 1.1 but not 1.0.
		Preferences.userRoot().put(UPDATED + "Rel", "20260501");
		try {
			UpdateDialog[] dialog = new UpdateDialog[1];
			javax.swing.SwingUtilities.invokeAndWait(() -> dialog[0] = new UpdateDialog(window, new Messages()));
			String text = text(dialog[0]);
			assertTrue(text.contains("Current Version 1.2"), text);
			// The newest version's updates come first, then a separator item, then the older
			// listed versions' updates, each item followed by <br/>.
			assertTrue(text.contains("<li>Faster PDF</li><br/><li>New icons</li><br/><li>----- Changes of previous updates -----</li>"
					+ "<br/><li>Bigger fonts</li>"), text);
			assertFalse(text.contains("First release"));
		} finally {
			// The file is deleted in finally so that later starts do not find this history.
			history.delete();
		}
	}

	@Test
	void parseUpdatesReadsEachVersionInOrder() {
		ArrayList<?> updates = UpdateInfo.parseUpdates("<h><version><number>2</number><date>2026-01-02</date>"
				+ "<update>a</update><update>b</update></version><version><number>1</number></version></h>");
		// A version with no date and no updates still counts, and versions keep their document
		// order.
		assertEquals(2, updates.size());
		UpdateInfo first = (UpdateInfo) updates.get(0);
		assertEquals("2", first.getNumber());
		assertEquals("2026-01-02", first.getDate());
		assertEquals(2, first.getUpdates().size());
		assertEquals("1", ((UpdateInfo) updates.get(1)).getNumber());
		// Input that cannot be parsed, or is blank, gives an empty list and no exception.
		assertTrue(UpdateInfo.parseUpdates("not xml").isEmpty());
		assertTrue(UpdateInfo.parseUpdates(" ").isEmpty());
	}
}
