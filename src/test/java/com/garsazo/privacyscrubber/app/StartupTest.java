/*
 * Each test starts the program in a child JVM through AppHarness.runJvm, with temporary preference
 * and working folders, and then checks the data folder, the log, or the one line the child prints.
 * The main method is that child: it points the EvsPsc preference at a data folder, starts
 * MainLauncher, reports which "System Error" it sees, and exits.
 */
package com.garsazo.privacyscrubber.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start-up's upkeep runs once a JVM, so each start here runs in a JVM of its own.
 */
class StartupTest {

	@TempDir
	File prefs;
	@TempDir
	File workingDir;

	/**
	 * Starts the program on the data folder args[0] as main does, and prints the title of the
	 * "System Error" message it shows before pressing its OK.
	 */
	public static void main(String[] args) {
		PrintStream out = System.out;
		try {
			// MainLauncher reads the data folder from this preference, so it must be set before
			// main runs.
			Preferences.userRoot().put("EvsPsc", args[0]);
			MainLauncher.main(new String[0]);
			java.awt.Dialog error = AppHarness.dialog("System Error");
			out.println(AppHarness.hasLabel(error, "Database locked") ? "Database locked" : "other");
			out.flush();
			AppHarness.click(error, "OK");
			// Pressing OK is expected to end the program; exit code 4 is reached only if it still
			// runs 30 seconds later, and 2 follows any throwable.
			Thread.sleep(30000);
			System.exit(4);
		} catch (Throwable t) {
			t.printStackTrace(out);
			System.exit(2);
		}
	}

	@Test
	void eachStartKeepsTwoBackupsRestoresADamagedPropertiesFileAndLogs() throws Exception {
		File data = AppHarness.copyOfData();
		File db = new File(data, "db");
		AppHarness.runJvm(QuitTest.class, prefs, workingDir, data.getPath(), "restore", data.getPath());
		// The first run makes the backups; the damaged properties file and the stray temp file
		// come only afterwards, so the second run has something to restore and to clear.
		Files.write(new File(db, "privacyscrubber.properties").toPath(), "damaged".getBytes());
		Files.write(new File(data, "temp/left.txt").toPath(), "x".getBytes());

		AppHarness.runJvm(QuitTest.class, prefs, workingDir, data.getPath(), "restore", data.getPath());

		// The restored file must start with "#HSQL" again, which the written "damaged" text does
		// not.
		assertTrue(new String(Files.readAllBytes(new File(db, "privacyscrubber.properties").toPath())).startsWith("#HSQL"));
		// After two starts, the current and ".old" copies of both script and properties must exist
		// and be non-empty.
		for (String name : new String[] { "script", "properties", "script.old", "properties.old" }) {
			assertTrue(new File(db, "backup/privacyscrubber." + name).length() > 0, name);
		}
		assertEquals(0, new File(data, "temp").list().length);
		String log = new String(Files.readAllBytes(new File(workingDir, "logging/log.0").toPath()));
		// The line has a date-time stamp and the STDOUT tag, which shows that standard output goes
		// to logging/log.0 under the working folder.
		assertTrue(log.matches("(?s).*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d STDOUT \\*\\*\\* copy from properties backup \\*\\*\\*\\R.*"), log);
		assertTrue(log.contains(" STDOUT DB-P:0.0"), log);
	}

	@Test
	void aDatabaseThatCannotBeReadEndsTheStartWithAMessage() throws Exception {
		File data = AppHarness.copyOfData();
		File script = new File(data, "db/privacyscrubber.script");
		String text = new String(Files.readAllBytes(script.toPath()));
		// The regex removes the line that creates PUBLIC.SETTINGS, along with its line break.
		Files.write(script.toPath(), text.replaceAll("CREATE MEMORY TABLE PUBLIC.SETTINGS.*\\R", "").getBytes());

		// A "System Error" message other than the lock's, whose OK ends the program.
		assertEquals("other", AppHarness.runJvm(StartupTest.class, prefs, workingDir, data.getPath()));
	}

	@Test
	void aSecondCopyFindsTheDatabaseLockedAndTheFirstRunsOn() throws Exception {
		// The copy started in this JVM holds the database, so the child started on the same data
		// folder must report the lock.
		MainWindow window = AppHarness.start();

		assertEquals("Database locked", AppHarness.runJvm(StartupTest.class, prefs, workingDir, AppHarness.dataDir.getPath()));

		assertTrue(window.isShowing());
		// Writing and then reading a setting after the child ends shows that the first copy's
		// database still works.
		AppHarness.store("LAST_OPEN_FOLDER", "after the second copy");
		assertEquals("after the second copy", AppHarness.setting("LAST_OPEN_FOLDER"));
	}
}
