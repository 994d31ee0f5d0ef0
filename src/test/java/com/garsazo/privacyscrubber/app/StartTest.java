/*
 * Starts the program through the harness and checks the trial main window it builds: its title, a
 * three-menu bar whose third menu is the red "Order Now" item, the four file buttons, and the
 * first and fourth column headers of the file table.
 */
package com.garsazo.privacyscrubber.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import javax.swing.JMenuBar;

import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void mainOpensTheTrialMainWindow() throws Exception {
		MainWindow window = AppHarness.start();

		assertEquals("Privacy Scrubber - Trial Version ", window.getTitle());
		JMenuBar bar = window.getJMenuBar();
		assertEquals(3, bar.getMenuCount());
		assertEquals("<html><font color='#A20606'><b>Order Now</b></font></html>", bar.getMenu(2).getText());
		for (String text : new String[] { "Add File", "Remove Selected", "Remove All", "Scrub" }) {
			assertNotNull(AppHarness.button(window.getContentPane(), text), text);
		}
		assertEquals("File Name", window.fileTable.getColumnName(0));
		assertEquals("Processed", window.fileTable.getColumnName(3));
	}
}
