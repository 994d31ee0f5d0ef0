/*
 * Drives the welcome, About, Contact Us and Settings dialogs and the main window's state changes
 * through the shared running program, checking what each stores in the settings database. Dialogs
 * are opened or found by polling for their titles, buttons are pressed later on the event thread,
 * and key and window events are dispatched with invokeAndWait so their effects are done when it
 * returns. Tests that change the welcome flag, language or zoom write fixed values back at the
 * end, because the program and its database are shared with every other test class in this JVM.
 */
package com.garsazo.privacyscrubber.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garsazo.privacyscrubber.ui.WatermarkPreviewFrame;

class DialogsTest {

	MainWindow window;

	@BeforeEach
	void start() throws Exception {
		window = AppHarness.start();
	}

	/**
	 * Targets a button inside the dialog so the Escape press starts from a component of that
	 * dialog; invokeAndWait finishes the dispatch on the event thread before returning.
	 */
	static void pressEscape(Dialog dialog, String onButton) throws Exception {
		AbstractButton inside = AppHarness.button(dialog, onButton);
		SwingUtilities.invokeAndWait(() -> inside.dispatchEvent(new KeyEvent(inside, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
	}

	private WelcomeDialog welcome() throws Exception {
		// Shown later on the event thread so this thread stays free to find and press the dialog
		// even if setVisible blocks.
		SwingUtilities.invokeLater(() -> new WelcomeDialog(window, window.messages).setVisible(true));
		return (WelcomeDialog) AppHarness.dialog("Privacy Scrubber");
	}

	@Test
	void welcomeStoresDontShowAgainWhenClosedByButtonOrWindow() throws Exception {
		WelcomeDialog dialog = welcome();
		AppHarness.click(dialog, "Get Started");
		// Closing by Get Started with the box unticked stores true.
		AppHarness.waitFor(() -> !dialog.isShowing());
		assertEquals("true", AppHarness.setting("SHOW_WIZARD"));

		// Ticking the first check box found and closing through the window's close event must
		// store false, just as a button close would.
		WelcomeDialog ticked = welcome();
		SwingUtilities.invokeAndWait(() -> ScrubTest.find(ticked, JCheckBox.class).doClick());
		SwingUtilities.invokeAndWait(() -> ticked.dispatchEvent(new WindowEvent(ticked, WindowEvent.WINDOW_CLOSING)));
		AppHarness.waitFor(() -> !ticked.isShowing());
		assertEquals("false", AppHarness.setting("SHOW_WIZARD"));

		WelcomeDialog again = welcome();
		// The reopened dialog reads the stored false and starts ticked.
		assertTrue(ScrubTest.find(again, JCheckBox.class).isSelected());
		AppHarness.click(again, "User Guide");
		// User Guide closes the welcome dialog and opens the guide in a WatermarkPreviewFrame.
		WatermarkPreviewFrame guide = AppHarness.showing(WatermarkPreviewFrame.class);
		assertFalse(again.isShowing());
		SwingUtilities.invokeAndWait(guide::dispose);
		// Puts true back for the tests that follow.
		AppHarness.store("SHOW_WIZARD", "true");
	}

	@Test
	void aboutShowsVersionAndReleaseDateAndNoLicenceInTheTrial() throws Exception {
		AppHarness.menu("About");
		Dialog about = AppHarness.dialog("About");
		String info = null;
		// Walks the siblings of the first text area and keeps the last whose text starts with
		// Version; each sibling is cast to JTextArea, so that panel must hold nothing else.
		for (java.awt.Component c : ScrubTest.find(about, JTextArea.class).getParent().getComponents()) {
			String text = ((JTextArea) c).getText();
			info = text.startsWith("Version") ? text : info;
		}
		// Build, license ID and owner are empty when unlicensed; the date part accepts any
		// four-two-two digit date.
		assertTrue(info.matches("Version: CONSOLE\nRelease date: \\d{4}-\\d{2}-\\d{2}\nBuild: \nLicense ID: \nRegistered to: "), info);
		assertNull(AppHarness.button(about, "Check for Updates"));
		AppHarness.click(about, "OK");
		AppHarness.waitFor(() -> !about.isShowing());

		AppHarness.menu("About");
		Dialog again = AppHarness.dialog("About");
		// Escape on the OK button must close the second About dialog as OK closed the first.
		pressEscape(again, "OK");
		AppHarness.waitFor(() -> !again.isShowing());
	}

	@Test
	void contactUsShowsTheVendorsAddress() throws Exception {
		AppHarness.menu("Contact Us");
		Dialog contact = AppHarness.dialog("Contact Us");
		assertTrue(AppHarness.hasLabel(contact, "https://www.software-vendor.example"));
		AppHarness.click(contact, "Close");
		AppHarness.waitFor(() -> !contact.isShowing());
	}

	private Dialog settings() throws Exception {
		AppHarness.menu("Settings");
		return AppHarness.dialog("Settings");
	}

	/**
	 * box indexes all combo boxes of the dialog in depth-first order; an Integer item selects by
	 * index and anything else by an equal item, so choose(d, 1, "150") picks the entry equal to
	 * the string 150. It runs on the event thread so the combo's listeners fire there.
	 */
	private static void choose(Dialog dialog, int box, Object item) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			java.util.List<JComboBox<?>> boxes = new java.util.ArrayList<>();
			collect(dialog, boxes);
			if (item instanceof Integer) {
				boxes.get(box).setSelectedIndex((Integer) item);
			} else {
				boxes.get(box).setSelectedItem(item);
			}
		});
	}

	/**
	 * A combo box isn't searched inside, so its own child components are never counted as further
	 * boxes.
	 */
	private static void collect(java.awt.Container c, java.util.List<JComboBox<?>> boxes) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof JComboBox) {
				boxes.add((JComboBox<?>) child);
			} else if (child instanceof java.awt.Container) {
				collect((java.awt.Container) child, boxes);
			}
		}
	}

	@Test
	void settingsSaveLanguageFontAndIconSizeAndCancelOrEscapeStoreNothing() throws Exception {
		Dialog dialog = settings();
		// The first box is the language list; index 2 leads to the stored code GB checked below.
		choose(dialog, 0, 2);
		choose(dialog, 1, "150");
		choose(dialog, 2, "200");
		AppHarness.click(dialog, "Save");
		// The restart notice shares the Settings title, so the wait looks for a Settings dialog
		// other than the one already open.
		Dialog restart = AppHarness.waitFor(() -> {
			Dialog shown = AppHarness.dialogOrNull("Settings");
			return shown != dialog ? shown : null;
		});
		assertTrue(AppHarness.hasLabel(restart, "Please restart Privacy Scrubber to apply the new settings."));
		AppHarness.click(restart, "OK");
		// OK on the notice also closes the Settings dialog behind it.
		AppHarness.waitFor(() -> !dialog.isShowing());
		assertEquals("GB", AppHarness.setting("LANG"));
		assertEquals("150", AppHarness.setting("ZOOM_FONT"));
		assertEquals("200", AppHarness.setting("ZOOM_ICON"));

		Dialog cancelled = settings();
		// Cancel and then Escape each drop their change: the values checked below are still those
		// saved above.
		choose(cancelled, 0, 1);
		AppHarness.click(cancelled, "Cancel");
		AppHarness.waitFor(() -> !cancelled.isShowing());
		Dialog escaped = settings();
		choose(escaped, 1, 0);
		pressEscape(escaped, "Save");
		AppHarness.waitFor(() -> !escaped.isShowing());
		assertEquals("GB", AppHarness.setting("LANG"));
		assertEquals("150", AppHarness.setting("ZOOM_FONT"));

		// Writes fixed language and zoom values back for the tests that follow.
		AppHarness.store("LANG", "EN");
		AppHarness.store("ZOOM_FONT", "0");
		AppHarness.store("ZOOM_ICON", "0");
	}

	@Test
	void maximisingAndRestoringIsStored() throws Exception {
		// The state event is dispatched directly, from NORMAL to MAXIMIZED_BOTH, so no window
		// manager is needed; reading the setting right after invokeAndWait shows the listener
		// stores it during dispatch.
		SwingUtilities.invokeAndWait(() -> window.dispatchEvent(
				new WindowEvent(window, WindowEvent.WINDOW_STATE_CHANGED, Frame.NORMAL, Frame.MAXIMIZED_BOTH)));
		assertEquals("MAX", AppHarness.setting("WINDOW_STATE"));
		SwingUtilities.invokeAndWait(() -> window.dispatchEvent(
				new WindowEvent(window, WindowEvent.WINDOW_STATE_CHANGED, Frame.MAXIMIZED_BOTH, Frame.NORMAL)));
		assertEquals("ORIGINAL", AppHarness.setting("WINDOW_STATE"));
	}
}
