/*
 * Opens the Quick Start Guide from the main window's menu and drives it on the event thread, by
 * clicking its buttons and by sending key presses to its Next button. One test checks that the
 * first page image carries its number, that stepping stays within pages 0 to 7, and that Escape
 * closes the window. The other runs the slideshow to its last page, halts it with Stop, and closes
 * the window through the top bar. whitest finds the brightest colour in a rectangle.
 */
package com.garsazo.privacyscrubber.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garsazo.privacyscrubber.app.AppHarness;

class GuideTest {

	private static WatermarkPreviewFrame openGuide() throws Exception {
		AppHarness.start();
		AppHarness.menu("Quick Start Guide");
		return AppHarness.showing(WatermarkPreviewFrame.class);
	}

	private static void press(WatermarkPreviewFrame guide, String button) throws Exception {
		// invokeAndWait returns only after the click's handlers have run, so pageIndex can be read
		// right after.
		SwingUtilities.invokeAndWait(() -> AppHarness.button(guide.getContentPane(), button).doClick());
	}

	private static void key(WatermarkPreviewFrame guide, int code) throws Exception {
		// The event goes straight to nextButton, so the arrow and Escape keys work only if that
		// button handles them.
		SwingUtilities.invokeAndWait(() -> guide.nextButton.dispatchEvent(
				new KeyEvent(guide.nextButton, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	@Test
	void pagesStepWithinTheEightAndCarryTheirNumber() throws Exception {
		WatermarkPreviewFrame guide = openGuide();
		// The page image is the icon of the content pane's third component.
		BufferedImage page = (BufferedImage) ((ImageIcon) ((JLabel) guide.getContentPane().getComponent(2)).getIcon()).getImage();
		// The blank grey page carries white only where "1/8" is drawn, at its bottom right.
		int w = page.getWidth();
		int h = page.getHeight();
		// The brightest pixel in the bottom-right tenth must be pure white, and the top-left
		// quarter must have none; on an 800x600 page the first scan covers x 720..799 and y
		// 540..599.
		assertEquals(0xFFFFFF, whitest(page, w * 9 / 10, h * 9 / 10, w, h));
		assertTrue(whitest(page, 0, 0, w / 2, h / 2) < 0xFFFFFF);

		// Previous on page 0 stays at 0, and Next after Last stays at 7, so stepping is clamped
		// and does not wrap.
		press(guide, "Previous");
		assertEquals(0, guide.pageIndex);
		press(guide, "Next");
		key(guide, KeyEvent.VK_RIGHT);
		assertEquals(2, guide.pageIndex);
		key(guide, KeyEvent.VK_LEFT);
		assertEquals(1, guide.pageIndex);
		press(guide, "Last");
		press(guide, "Next");
		assertEquals(7, guide.pageIndex);
		press(guide, "First");
		assertEquals(0, guide.pageIndex);

		key(guide, KeyEvent.VK_ESCAPE);
		AppHarness.waitFor(() -> !guide.isShowing());
	}

	private static int whitest(BufferedImage image, int x0, int y0, int x1, int y1) {
		int best = 0;
		for (int x = x0; x < x1; x++) {
			for (int y = y0; y < y1; y++) {
				// The mask drops alpha, so only the 24-bit colour counts, and 0xFFFFFF is white.
				best = Math.max(best, image.getRGB(x, y) & 0xFFFFFF);
			}
		}
		return best;
	}

	@Test
	void theSlideshowAdvancesAndStopsOnTheLastPageAndStopHaltsIt() throws Exception {
		WatermarkPreviewFrame guide = openGuide();
		// Starting from page 6 leaves a single step before the show stops, which keeps the wait
		// short.
		press(guide, "Last");
		press(guide, "Previous");
		press(guide, "Play");
		assertFalse(guide.playButton.isEnabled());
		// Play stays disabled while the show runs and is enabled again once it stops at page 7.
		AppHarness.waitFor(() -> guide.pageIndex == 7 && guide.playButton.isEnabled());
		assertFalse(guide.stopButton.isEnabled());

		press(guide, "First");
		press(guide, "Play");
		press(guide, "Stop");
		// The page is still 0 after 4.5 seconds, which shows that Stop halted the show.
		Thread.sleep(4500);
		assertEquals(0, guide.pageIndex);
		assertTrue(guide.playButton.isEnabled());

		// The close button is the only one in the bar at the top.
		SwingUtilities.invokeAndWait(() -> ((JButton) ((JPanel) guide.getContentPane().getComponent(0)).getComponent(0)).doClick());
		AppHarness.waitFor(() -> !guide.isShowing());
	}
}
