/*
 * Checks Messages lookups for each language, the OK listener of AppUtils.showMessageWithOption,
 * UiUtils.replaceAll with a replacement that contains its own search text, and how the stored zoom
 * settings scale fonts and icons.
 */
package com.garsazo.privacyscrubber.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import com.garsazo.privacyscrubber.app.AppHarness;
import com.garsazo.privacyscrubber.app.MainWindow;

class MessagesTest {

	@Test
	void eachStoredLanguageHasItsTextsAndOthersFallBackToEnglish() {
		assertEquals("檔案", new Messages("ZH").getMessage("menu.file"));
		assertEquals("文件", new Messages("GB").getMessage("menu.file"));
		assertEquals("File", new Messages("EN").getMessage("menu.file"));
		assertEquals("File", new Messages("FR").getMessage("menu.file"));
		// An unknown key gives an empty string, not null and not the key itself.
		assertEquals("", new Messages("ZH").getMessage("no.such.key"));
		assertEquals("A new version 2.0 is available (you have 1.0).",
				new Messages("EN").getMessage("ccFrame.expireLicenseMesgUpdate1", new String[] { "2.0", "1.0" }));
	}

	@Test
	void aMessageRunsTheOkListenerItIsGivenAndKeepsItsLineBreaks() throws Exception {
		AppHarness.start();
		boolean[] ran = new boolean[1];
		// The message is shown with invokeLater because the dialog may block until OK is pressed;
		// the one-element array lets the lambda record the call.
		SwingUtilities.invokeLater(() -> AppUtils.showMessageWithOption(null, "Note", "Header", new String[] { "line" },
				e -> ran[0] = true, "Other", null, null));
		AppHarness.click(AppHarness.dialog("Note"), "OK");
		AppHarness.waitFor(() -> ran[0]);

		// A replacement that holds the search text is not matched again.
		assertEquals("a<br>\n<br>\nb", assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> UiUtils.replaceAll("a\n\nb", "\n", "<br>\n")));
	}

	@Test
	void theStoredFontAndIconSizesScaleTheLookAndTheIcons() throws Exception {
		AppHarness.start();
		AppHarness.store("ZOOM_FONT", "150");
		try {
			AppUtils.applyLookAndFeel();
			// ZOOM_FONT 150 gives Label.font a size of 18, which is 150% of 12.
			assertEquals(18, UIManager.getFont("Label.font").getSize());
			MainWindow.zoomIcon = 200;
			// zoomIcon 200 doubles the 24-pixel icon to 48.
			assertEquals(48, IconLoader.loadIcon("images/ok24.png").getIconWidth());
		} finally {
			// The finally block resets both zooms and applies the look again, so later tests see
			// the default sizes.
			MainWindow.zoomIcon = 0;
			AppHarness.store("ZOOM_FONT", "0");
			AppUtils.applyLookAndFeel();
		}
	}
}
