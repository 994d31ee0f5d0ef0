package com.garsazo.privacyscrubber.app;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import com.garsazo.privacyscrubber.ui.AppUtils;

/**
 * Starts the program once per test JVM, as main does, against a copy of data/, and finds and
 * presses its windows' buttons.
 */
final class AppHarness {

	static MainWindow window;
	static File dataDir;

	static synchronized MainWindow start() throws Exception {
		if (window == null) {
			dataDir = Files.createTempDirectory("psc-data").toFile();
			AppUtils.copyRecursively(new File("data"), dataDir);
			Preferences.userRoot().put("EvsPsc", dataDir.getAbsolutePath());
			MainLauncher.main(new String[0]);
			window = waitFor(() -> {
				for (Frame f : Frame.getFrames()) {
					if (f instanceof MainWindow && f.isShowing()) {
						return (MainWindow) f;
					}
				}
				return null;
			});
			click(dialog("Privacy Scrubber"), "Get Started");
			waitFor(() -> dialogOrNull("Privacy Scrubber") == null ? "" : null);
		}
		return window;
	}

	static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			T value = condition.get();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(100);
		}
		fail("timed out");
		return null;
	}

	static Dialog dialogOrNull(String title) {
		for (Window w : Window.getWindows()) {
			if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
				return (Dialog) w;
			}
		}
		return null;
	}

	static Dialog dialog(String title) throws InterruptedException {
		return waitFor(() -> dialogOrNull(title));
	}

	static AbstractButton button(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
			if (c instanceof Container) {
				AbstractButton found = button((Container) c, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static boolean hasLabel(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof JLabel && text.equals(((JLabel) c).getText())
					|| c instanceof Container && hasLabel((Container) c, text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Presses the button later on the event thread, so a modal dialog it opens doesn't block the test.
	 */
	static void click(Container container, String text) {
		AbstractButton b = button(container, text);
		if (b == null) {
			fail("no button " + text);
		}
		SwingUtilities.invokeLater(b::doClick);
	}
}
