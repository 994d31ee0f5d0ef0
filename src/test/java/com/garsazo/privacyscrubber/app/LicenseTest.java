/*
 * Exercises licence loading, crack detection, registration and the update check while the program
 * runs unlicensed. loads writes a licence text into the program's license.properties, has
 * LicenseManager load it, and empties the file again whatever happens, so the shared program stays
 * unlicensed for the other tests. Registration runs later on the event thread and the test answers
 * its Register prompt by title; answers from the server are passed straight to accept to check
 * which status each yields.
 */
package com.garsazo.privacyscrubber.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garsazo.privacyscrubber.data.DbSettings;
import com.garsazo.privacyscrubber.ui.CrackDetector;

/**
 * The program runs unlicensed here: the licence server is out of reach and no licence is made.
 */
class LicenseTest {

	MainWindow window;

	@BeforeEach
	void start() throws Exception {
		window = AppHarness.start();
	}

	/**
	 * load and isLicensed are static, so the result is the shared program's state; the finally
	 * block empties the file even if load throws, so no licence under test outlives the call.
	 */
	private static boolean loads(String licence) throws Exception {
		File file = new File(DbSettings.resolvePath("license.properties"));
		Files.write(file.toPath(), licence.getBytes());
		try {
			LicenseManager.load();
			return LicenseManager.isLicensed();
		} finally {
			Files.write(file.toPath(), new byte[0]);
		}
	}

	@Test
	void loadRefusesAnEmptyAMismatchedOrACrackedLookingLicence() throws Exception {
		assertFalse(loads(""));
		assertFalse(loads("LICENSE_ID=AB12-CD34-EF56-GH78-IJ90-KL12\nOWNER=Jane Doe\nKEY=AB12CD34EF56GH78IJ90KL12\n"));
		assertFalse(loads("LICENSE_ID=WWXY-CRACK-0001-0002-0003-0004\nOWNER=Jane Doe\nKEY=WWXYCRACK0001000200030004\n"));
		// Either argument alone can flag a licence; the third case shows the owner check depends
		// on where the words sit, not only on their presence.
		assertTrue(new CrackDetector().isCracked("WWXY-CRACK-0001", "Jane Doe"));
		assertTrue(new CrackDetector().isCracked("ABCDE-12345-FGHIJ", "WW CRACK TEAM"));
		assertFalse(new CrackDetector().isCracked("ABCDE-12345-FGHIJ", "Jane WW CRACK"));
		assertEquals("Privacy Scrubber - Trial Version ", window.getTitle());
	}

	/**
	 * result is a one-element array so the lambda on the event thread can hand back what register
	 * returns; the manager is returned so its status can be polled.
	 */
	private LicenseManager registerLater(boolean[] result) {
		LicenseManager manager = new LicenseManager(window, window.messages);
		// Run later so the test thread stays free to answer the Register prompt that register
		// shows.
		SwingUtilities.invokeLater(() -> result[0] = manager.register());
		return manager;
	}

	/**
	 * Types the serial into the prompt's first text field, presses OK and waits for the prompt to
	 * close.
	 */
	private static void answer(String serial) throws Exception {
		Dialog prompt = AppHarness.dialog("Register");
		SwingUtilities.invokeAndWait(() -> ScrubTest.find(prompt, JTextField.class).setText(serial));
		AppHarness.click(prompt, "OK");
		AppHarness.waitFor(() -> !prompt.isShowing());
	}

	@Test
	void registerWithABlankSerialOrCancelDoesNothing() throws Exception {
		// Starts true, so the false check below proves register actually returned.
		boolean[] result = { true };
		LicenseManager blank = registerLater(result);
		answer("  ");
		// A serial of only spaces is treated as none and ends in NO_SERIAL.
		AppHarness.waitFor(() -> LicenseManager.NO_SERIAL.equals(blank.getStatus()));
		assertFalse(result[0]);

		LicenseManager cancelled = registerLater(result);
		AppHarness.click(AppHarness.dialog("Register"), "Cancel");
		AppHarness.waitFor(() -> LicenseManager.NO_SERIAL.equals(cancelled.getStatus()));
	}

	@Test
	void registerWithoutAServerShowsTheConnectionFailure() throws Exception {
		// The Register menu item runs the same prompt from the main window.
		AppHarness.menu("Register");
		answer("ABCDE-12345-FGHIJ");
		Dialog failure = AppHarness.dialog("Connection Failed");
		assertTrue(AppHarness.hasLabel(failure, "Privacy Scrubber cannot connect to the registration server."));
		AppHarness.click(failure, "OK");
		AppHarness.waitFor(() -> !failure.isShowing());
		assertFalse(LicenseManager.isLicensed());
		// After the failed connection the licence file is still empty.
		assertEquals(0, new File(DbSettings.resolvePath("license.properties")).length());
	}

	@Test
	void theServersAnswerWordsBecomeTheStatus() {
		LicenseManager manager = new LicenseManager(window, window.messages);
		// A blank answer counts as a connection failure, and a trailing newline doesn't stop a
		// match; for an expiry answer the status keeps its trailing digits right after the length
		// of EXPIRED.
		assertFalse(manager.accept(" "));
		assertEquals(LicenseManager.CONNECTION_FAIL, manager.getStatus());
		assertFalse(manager.accept("DOUBLE_REGISTRATION"));
		assertEquals(LicenseManager.DOUBLE_REGISTRATION, manager.getStatus());
		assertFalse(manager.accept("INVALID_LICENSE\n"));
		assertEquals(LicenseManager.INVALID_LICENSE, manager.getStatus());
		assertFalse(manager.accept("EXPIRE_REGISTRATION20261231"));
		assertEquals("20261231", manager.getStatus().substring(LicenseManager.EXPIRED.length()));
		assertFalse(LicenseManager.isLicensed());
	}

	@Test
	void checkingForUpdatesUnlicensedReturnsAtOnce() throws Exception {
		SwingUtilities.invokeLater(window::checkForUpdates);
		AppHarness.menu("About");
		Dialog about = AppHarness.dialog("About");
		// Enter on the dialog's first child closes it; the close is awaited before checking for an
		// Update dialog.
		SwingUtilities.invokeAndWait(() -> about.getComponents()[0].dispatchEvent(new KeyEvent(about.getComponents()[0],
				KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED)));
		AppHarness.waitFor(() -> !about.isShowing());
		// Licensed, each would end in the "Update" message, the server being out of reach.
		Thread.sleep(1000);
		// The one-second pause before this gives a late Update dialog time to show.
		assertNull(AppHarness.dialogOrNull("Update"));
	}
}
