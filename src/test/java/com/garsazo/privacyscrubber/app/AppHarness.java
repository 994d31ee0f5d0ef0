/*
 * Starts the program in this JVM at most once, through its launcher, and shares the resulting main
 * window and data folder with every test class through static fields. startWith first points a
 * user-preferences key at a data folder, then runs main, waits for the main window and dismisses
 * the welcome dialog, so tests begin with no dialog open. The setting and store helpers read and
 * write single key-value settings through DbSettings. The remaining helpers poll for windows and
 * walk component trees to find buttons, labels and menu items, pressing them through invokeLater
 * so a modal dialog they open does not block the calling test thread.
 */
package com.garsazo.privacyscrubber.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import com.garsazo.privacyscrubber.data.DbSettings;
import com.garsazo.privacyscrubber.ui.AppUtils;

/**
 * Starts the program once per test JVM, as main does, against a copy of data/, and finds and
 * presses its windows' buttons.
 */
public final class AppHarness {

	/**
	 * Assigned only by startWith; once non-null, start and startWith return it without launching
	 * again.
	 */
	public static MainWindow window;
	/**
	 * The data folder the running program was pointed at; a later startWith call with another
	 * folder does not change it.
	 */
	public static File dataDir;

	/**
	 * Only the first call makes a copy of data/; later calls reuse the running window and its
	 * copy.
	 */
	public static synchronized MainWindow start() throws Exception {
		return window != null ? window : startWith(copyOfData());
	}

	public static File copyOfData() throws Exception {
		// Each call makes a new temporary folder, so separate copies never share files.
		File copy = Files.createTempDirectory("psc-data").toFile();
		AppUtils.copyRecursively(new File("data"), copy);
		return copy;
	}

	public static synchronized MainWindow startWith(File data) throws Exception {
		if (window == null) {
			dataDir = data;
			// Put before main runs so the key is already present when the program starts.
			Preferences.userRoot().put("EvsPsc", dataDir.getAbsolutePath());
			MainLauncher.main(new String[0]);
			// main returns nothing, so the window is found by polling for a showing MainWindow.
			window = showing(MainWindow.class);
			// The welcome dialog shows on start; pressing Get Started and waiting for it to go
			// leaves no dialog open for the first test.
			click(dialog("Privacy Scrubber"), "Get Started");
			// An empty string counts as done here, because waitFor accepts any non-null value
			// other than FALSE, while null keeps it polling.
			waitFor(() -> dialogOrNull("Privacy Scrubber") == null ? "" : null);
		}
		return window;
	}

	/**
	 * Opens and closes a connection per call; the two-argument form reads several keys over one
	 * connection.
	 */
	public static String setting(String key) throws Exception {
		try (Connection conn = AppUtils.openDefaultConnection()) {
			return setting(conn, key);
		}
	}

	/**
	 * Uses a connection the caller owns and leaves it open, so a test can read keys from a
	 * database the harness did not open.
	 */
	public static String setting(Connection conn, String key) throws Exception {
		DbSettings settings = new DbSettings();
		settings.setKey(key);
		settings.load(conn);
		return settings.getValue();
	}

	/**
	 * Writes one key over its own connection; tests use it to put back values they changed, for
	 * the tests that follow.
	 */
	public static void store(String key, String value) throws Exception {
		try (Connection conn = AppUtils.openDefaultConnection()) {
			DbSettings settings = new DbSettings();
			settings.setKey(key);
			settings.setValue(value);
			settings.store(conn);
		}
	}

	/**
	 * Runs main of the class in a JVM of its own, with its own preferences and working folder, and
	 * returns the first line it prints once it has exited with 0.
	 */
	public static String runJvm(Class<?> main, File prefs, File workingDir, String... args) throws Exception {
		// Uses the same java binary and class path as this JVM, plus a preferences root of the
		// caller's own so the child's preferences stay apart from this JVM's; the hosts-file
		// property makes the child resolve names from that file.
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "-Djava.util.prefs.userRoot=" + prefs.getAbsolutePath(),
				"-Djdk.net.hosts.file=/etc/hosts", main.getName()));
		// Arguments follow the main class name, so they reach the child's main as args.
		command.addAll(Arrays.asList(args));
		// Error output is discarded, so a failing child reports only through its first
		// standard-output line and its exit code; discarding also keeps the child from stalling on
		// a full error pipe.
		Process child = new ProcessBuilder(command).directory(workingDir).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// Blocks until the child prints a line or closes its output; later lines are never read.
		String first = new BufferedReader(new InputStreamReader(child.getInputStream())).readLine();
		assertTrue(child.waitFor(90, TimeUnit.SECONDS));
		// The first line becomes the failure message, so whatever the child printed first shows
		// when the exit code isn't 0.
		assertEquals(0, child.exitValue(), first);
		return first;
	}

	/**
	 * Polls up to 300 times with 100 ms between tries, about 30 seconds, on the calling thread,
	 * not the event thread. It returns the first value that is neither null nor Boolean.FALSE, so
	 * a condition can be a boolean check or a lookup that returns the found object. On timing out
	 * it fails the test, and since fail throws, the null return is never reached.
	 */
	public static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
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

	/**
	 * Waits for a showing window of this type.
	 */
	public static <T extends Window> T showing(Class<T> type) throws InterruptedException {
		// getWindows also lists windows that are hidden or disposed, so only showing ones match
		// and a window left over from an earlier test doesn't.
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return type.cast(w);
				}
			}
			return null;
		});
	}

	/**
	 * The newest showing dialog with this title.
	 */
	public static Dialog dialogOrNull(String title) {
		// A later match overwrites an earlier one, so with two showing dialogs of one title the
		// last in getWindows order is returned.
		Dialog found = null;
		for (Window w : Window.getWindows()) {
			if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
				found = (Dialog) w;
			}
		}
		return found;
	}

	/**
	 * Fails the test through waitFor if no such dialog shows in time.
	 */
	public static Dialog dialog(String title) throws InterruptedException {
		return waitFor(() -> dialogOrNull(title));
	}

	/**
	 * Depth-first: each component is checked before its children, the first match in component
	 * order wins, and null rather than a failure comes back when nothing matches.
	 */
	public static AbstractButton button(Container container, String text) {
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

	/**
	 * Depth-first like button, matching only exact label text.
	 */
	public static boolean hasLabel(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof JLabel && text.equals(((JLabel) c).getText())
					|| c instanceof Container && hasLabel((Container) c, text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Chooses the menu bar item with this text, later on the event thread.
	 */
	public static void menu(String text) {
		// Only the direct items of each top-level menu are checked, so an item inside a submenu
		// isn't found; window must already be set by start.
		for (int m = 0; m < window.getJMenuBar().getMenuCount(); m++) {
			for (Component item : window.getJMenuBar().getMenu(m).getMenuComponents()) {
				if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) {
					// Clicked later on the event thread so a modal dialog the item opens doesn't
					// block; the caller waits for that dialog instead.
					SwingUtilities.invokeLater(((JMenuItem) item)::doClick);
					return;
				}
			}
		}
		fail("no menu item " + text);
	}

	/**
	 * Presses the button later on the event thread, so a modal dialog it opens doesn't block the test.
	 */
	public static void click(Container container, String text) {
		AbstractButton b = button(container, text);
		// fail throws, so doClick is never queued with a null button.
		if (b == null) {
			fail("no button " + text);
		}
		SwingUtilities.invokeLater(b::doClick);
	}
}
