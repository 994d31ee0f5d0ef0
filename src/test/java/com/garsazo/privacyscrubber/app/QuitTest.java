package com.garsazo.privacyscrubber.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Quitting ends the program, so each start runs in a JVM of its own (main below) on one data folder.
 */
class QuitTest {

	@TempDir
	File prefs;

	/**
	 * Starts the program, reports its window, then sets its size and folders, sends the window state
	 * change args[1], and quits: closing the window and answering No, then File > Quit, Yes, and
	 * the trial dialog's Close.
	 */
	public static void main(String[] args) {
		PrintStream out = System.out;
		try {
			MainWindow window = AppHarness.startWith(new File(args[0]));
			out.println(window.getWidth() + "x" + window.getHeight() + " " + window.outputFolderField.getText());
			out.flush();
			int newState = args[1].equals("max") ? Frame.MAXIMIZED_BOTH : Frame.NORMAL;
			SwingUtilities.invokeAndWait(() -> {
				window.setSize(700, 500);
				MainWindow.lastOpenFolder = args[2];
				MainWindow.lastOutputFolder = args[2];
				window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_STATE_CHANGED, Frame.MAXIMIZED_BOTH - newState, newState));
			});
			SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
			AppHarness.click(AppHarness.dialog("Confirmation"), "No");
			AppHarness.waitFor(() -> AppHarness.dialogOrNull("Confirmation") == null);
			Thread.sleep(500);
			if (!window.isShowing()) {
				System.exit(3);
			}
			AppHarness.menu("Quit");
			AppHarness.click(AppHarness.dialog("Confirmation"), "Yes");
			AppHarness.click(AppHarness.dialog("Privacy Scrubber Trial Version"), "Close");
			Thread.sleep(30000);
			System.exit(4);
		} catch (Throwable t) {
			t.printStackTrace(out);
			System.exit(2);
		}
	}

	private String run(File data, String state) throws Exception {
		return AppHarness.runJvm(QuitTest.class, prefs, new File("."), data.getPath(), state, data.getPath());
	}

	@Test
	void quitStoresTheWindowStateSizeAndFoldersForTheNextStart() throws Exception {
		File data = AppHarness.copyOfData();
		String url = "jdbc:hsqldb:file:" + data + "/db/privacyscrubber;shutdown=true";

		run(data, "max");
		try (Connection conn = DriverManager.getConnection(url, "sa", "")) {
			assertEquals("700", AppHarness.setting(conn, "WINDOW_WIDTH"));
			assertEquals("500", AppHarness.setting(conn, "WINDOW_HEIGHT"));
			assertEquals(data.getPath(), AppHarness.setting(conn, "LAST_OPEN_FOLDER"));
			assertEquals(data.getPath(), AppHarness.setting(conn, "LAST_OUTPUT_FOLDER"));
			assertEquals("CONSOLE", AppHarness.setting(conn, "VERSION"));
			assertEquals("MAX", AppHarness.setting(conn, "WINDOW_STATE"));
		}
		String next = run(data, "restore");
		assertTrue(next.endsWith(" " + data.getPath()), next);
		if (!Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH)) {
			// Without a window manager the frame can't be maximised, so the stored size shows.
			assertEquals("700x500", next.split(" ")[0]);
		}
		try (Connection conn = DriverManager.getConnection(url, "sa", "")) {
			assertEquals("ORIGINAL", AppHarness.setting(conn, "WINDOW_STATE"));
		}
	}
}
