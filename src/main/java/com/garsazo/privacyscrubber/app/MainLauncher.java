/*
 * Boots the desktop application step by step, advancing a splash progress bar between steps. It
 * settles the data directory for each platform and repairs or restores the database files from
 * their backups. It then shuts the database down, rotates the backups, sets up file logging and
 * redirects the standard streams. After that it checks the license, empties the temp folder,
 * confirms the database is not locked, applies schema patches and builds the main window on a
 * fresh instance. The static dataDir must be set before any DbSettings.resolvePath call for db,
 * temp, resource or license paths, because those paths are built from it.
 */
package com.garsazo.privacyscrubber.app;

import com.garsazo.loaderhelper.LoaderHelper;
import com.garsazo.privacyscrubber.data.DbPatcher;
import com.garsazo.privacyscrubber.data.DbSettings;
import com.garsazo.privacyscrubber.ui.AppUtils;
import com.garsazo.privacyscrubber.ui.ConsoleLevel;
import com.garsazo.privacyscrubber.ui.IconLoader;
import com.garsazo.privacyscrubber.ui.LicenseKeyFormatter;
import com.garsazo.privacyscrubber.ui.LoggingStream;
import com.garsazo.privacyscrubber.ui.Messages;
import com.garsazo.privacyscrubber.ui.SafeEventQueue;
import com.garsazo.privacyscrubber.ui.UiUtils;

import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.SplashScreen;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.FileHandler;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class MainLauncher implements LoaderHelper {
	/**
	 * Set only on macOS when the clean marker folder exists; it makes startup delete the
	 * Application Support data folder so it is copied again from the bundle.
	 */
	private static boolean cleanRequested = false;
	private MainWindow frame;
	/**
	 * Stays false unless LicenseManager loads and reports a license; while false,
	 * license.properties is recreated empty.
	 */
	public static boolean licensed;
	/**
	 * Read from the "EvsPsc" preference and rewritten when the folder is relocated; resolvePath
	 * builds db, temp, resource and license paths from it.
	 */
	public static String dataDir;
	static Graphics2D splashGraphics;
	private static int splashX = 40;
	static int splashY;
	static int splashWidth;
	private static int splashHeight = 2;
	static boolean splashActive;
	static SplashScreen splash;

	private void showMainFrame() {
		// Every AWT event is dispatched through SafeEventQueue from here on, including those for
		// the frame built below.
		Toolkit.getDefaultToolkit().getSystemEventQueue().push(new SafeEventQueue());
		AppUtils.applyLookAndFeel();

		// On Windows every UIManager default whose key ends in ".font" becomes a plain courier
		// font at 12 scaled for DPI, so components created afterwards pick it up.
		if (UiUtils.isWindows()) {
			int size = UiUtils.scaleForDpi(12);
			Font theFont = new Font("courier", Font.PLAIN, size);
			Hashtable defaults = UIManager.getDefaults();
			Enumeration keys = defaults.keys();
			while (keys.hasMoreElements()) {
				Object item = keys.nextElement();
				if (item instanceof String && ((String) item).endsWith(".font")) {
					defaults.put(item, theFont);
				}
			}
		}
		frame = new MainWindow();
		UiUtils.initialize();
		// Rely on the close handler (windowHandler) instead of the default close.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension dim = tk.getScreenSize();
		int dw = (int) dim.getWidth();
		int dh = (int) dim.getHeight();
		// The window is 300 pixels smaller than the screen in each direction and centred; on a
		// 1920x1080 screen it is 1620x780 placed at (150, 150).
		int w = dw - 300;
		int h = dh - 300;
		frame.setSize(w, h);
		frame.setLocation((frame.getToolkit().getScreenSize().width / 2) - (frame.getWidth() / 2),
				(frame.getToolkit().getScreenSize().height / 2) - (frame.getHeight() / 2));
		frame.addWindowListener(frame.windowHandler);
		frame.addWindowStateListener(frame.windowStateHandler);
		// StartupLoader runs after this method returns, on a later turn of the event queue.
		SwingUtilities.invokeLater(new StartupLoader(frame));
	}

	void startup(String args[]) {
		// Checked exceptions during startup are rethrown unchecked
		try {
			boolean fileRenamed = false;
			boolean scriptFileRestored = false;
			boolean propFileRestored = false;
			Preferences prefs = Preferences.userRoot();
			// A null version falls back to "CONSOLE", which resolvePath tests on macOS to read
			// qsg, hlp and xsl from the working directory instead of the bundle.
			if (LicenseKeyFormatter.implementationVersion == null)
				LicenseKeyFormatter.implementationVersion = "CONSOLE";
			if (LicenseKeyFormatter.implementationTitle == null)
				LicenseKeyFormatter.implementationTitle = UiUtils.formatTimestamp(new Timestamp(System.currentTimeMillis()),
						"YMD");

			updateSplash(10);
			// On macOS, a "clean" folder under user.dir/.privacy-scrubber asks for a reset: the
			// stored data path is cleared, the marker removed and cleanRequested set.
			if (UiUtils.isMac()) {
				String defaultHome = System.getProperty("user.dir");
				File dirClean = new File(defaultHome + File.separator + ".privacy-scrubber" + File.separator + "clean");
				if (dirClean.exists()) {
					prefs.put("EvsPsc", "");
					dirClean.delete();
					cleanRequested = true;
				}
			}
			dataDir = prefs.get("EvsPsc", "");

			// macOS: if no data dir is set, or it is missing, copy the bundled data there
			if (UiUtils.isMac()) {
				// An empty path is replaced by the Application Support folder, which is wiped
				// first on a clean request and filled from the bundle's Resources/data when
				// absent; the preference is re-read after being stored.
				if (dataDir.trim().length() == 0) {
					File newFolder = new File(System.getProperty("user.home") + "/Library/Application Support/PrivacyScrubber");
					if (cleanRequested) {
						AppUtils.deleteRecursively(newFolder);
					}
					if (!newFolder.exists()) {
						File resourcesDir = new File(DbSettings.getResourcesDir(), "data");
						AppUtils.copyRecursively(resourcesDir, newFolder);
					}
					prefs.put("EvsPsc", newFolder.getAbsolutePath());
					dataDir = prefs.get("EvsPsc", "");
				} else if (dataDir.trim().length() != 0 && !(new File(dataDir).exists())) {
					File newFolder = new File(dataDir);
					if (!newFolder.exists()) {
						File resourcesDir = new File(DbSettings.getResourcesDir(), "data");
						AppUtils.copyRecursively(resourcesDir, newFolder);
					}
					prefs.put("EvsPsc", newFolder.getAbsolutePath());
					dataDir = prefs.get("EvsPsc", "");
				}
			}
			// On Windows, a missing data folder is looked up in the machine-wide "/Evs/Psc" value,
			// preferring the native registry view over WOW6432Node, and is adopted only when it is
			// non-empty and differs.
			if (!new File(dataDir).exists() && UiUtils.isWindows()) {
				String newDir = "";
				boolean nativeKeyExists = Advapi32Util.registryKeyExists(WinReg.HKEY_LOCAL_MACHINE, "SOFTWARE\\JavaSoft\\Prefs");
				boolean wow6432KeyExists = Advapi32Util.registryKeyExists(WinReg.HKEY_LOCAL_MACHINE,
						"SOFTWARE\\WOW6432Node\\JavaSoft\\Prefs");
				if (nativeKeyExists)
					newDir = Advapi32Util.registryGetStringValue(WinReg.HKEY_LOCAL_MACHINE, "SOFTWARE\\JavaSoft\\Prefs",
							"/Evs/Psc");
				else if (wow6432KeyExists)
					newDir = Advapi32Util.registryGetStringValue(WinReg.HKEY_LOCAL_MACHINE,
							"SOFTWARE\\WOW6432Node\\JavaSoft\\Prefs", "/Evs/Psc");
				if (newDir.length() > 0 && !newDir.equals(dataDir)) {
					dataDir = newDir;
					prefs.put("EvsPsc", dataDir);
				}
			}
			// "EvsPscNew" equal to "true" marks a first run; it is switched to "false" only after
			// the main window has been built.
			String firstRunStr = prefs.get("EvsPscNew", "");

			updateSplash(20);
			try {
				File tempDir = new File(DbSettings.resolvePath("db") + File.separator + "backup");
				File scriptBak = new File(tempDir, "privacyscrubber.script");
				File propBak = new File(tempDir, "privacyscrubber.properties");
				File scriptFile = new File(DbSettings.resolvePath("db") + File.separator + "privacyscrubber.script");
				File scriptReplace = new File(DbSettings.resolvePath("db") + File.separator + "privacyscrubber.script.new");
				File propFile = new File(DbSettings.resolvePath("db") + File.separator + "privacyscrubber.properties");
				// A properties file without the "#HSQL" marker is treated as damaged and
				// overwritten from its backup.
				if (propFile.exists()) {
					String textProp = AppUtils.readFileText(propFile);
					if (textProp.indexOf("#HSQL") < 0) {
						AppUtils.copyFile(propBak, propFile);
						propFileRestored = true;
					}
				}
				// A leftover script ".new" file replaces a missing script only when the properties
				// file is intact.
				if ((!scriptFile.exists()) && scriptReplace.exists() && propFile.exists()) {
					String textProp = AppUtils.readFileText(propFile);
					if (textProp.indexOf("#HSQL") >= 0) {
						scriptReplace.renameTo(scriptFile);
						fileRenamed = true;
					}
				}
				// Missing or zero-length live files are restored only from non-empty backups.
				if ((!scriptFile.exists() || scriptFile.length()==0) && scriptBak.exists() && scriptBak.length()>0) {
					AppUtils.copyFile(scriptBak, scriptFile);
					scriptFileRestored = true;
				}
				if ((!propFile.exists() || propFile.length()==0) && propBak.exists() && propBak.length()>0) {
					AppUtils.copyFile(propBak, propFile);
					propFileRestored = true;
				}
				Connection conn = AppUtils.openDefaultConnection();
				// A null connection means a locked or unreadable database: restore the properties,
				// when there is a backup, and retry once, and on a first run relocate the data.
				if (conn == null) {
					OpenDbFolderAction openDbFolderAction = new OpenDbFolderAction(this);
					if (propBak.exists())
						AppUtils.copyFile(propBak, propFile);
					conn = AppUtils.openDefaultConnection();
					if (conn == null) {
						if (firstRunStr.equalsIgnoreCase("TRUE")) {
							// On a first run the data moves to a PrivacyScrubber folder at the
							// drive root; for "C:\Data\PS" the colon is at index 1, so rootDir is
							// "C:\".
							String rootDir = dataDir.substring(0, dataDir.indexOf(":") + 2);
							File dirData = new File(rootDir);
							File dirDoc = new File(dirData, "PrivacyScrubber");
							File resDir = new File(DbSettings.resolvePath("data"));
							AppUtils.copyRecursively(resDir, dirDoc);

							prefs.put("EvsPsc", dirDoc.getAbsolutePath());
							dataDir = prefs.get("EvsPsc", "");
							conn = AppUtils.openDefaultConnection();
							if (conn == null) {
								final String message = "File cannot be written to your My Documents folder or " + dirDoc.getAbsolutePath()
											+ " Please grant enough privilege and re-install again.";
								AppUtils.showMessage(new JFrame(), "System Error", "File cannot be written",
										new String[] { message });
								System.exit(0);
							} else {
								conn.close();
							}
						} else {
							// On later runs a second failure is reported as a lock, offering to
							// open the db folder, and the process exits.
							String[] msg = {
								"Please ensure only one Privacy Scrubber is running.",
								"If your last run of Privacy Scrubber is shutdown suddenly,\n" +
								"you can remove " + dataDir + File.separator +
										"db" + File.separator + "privacyscrubber.lck file and restart the application again.",
								"- You may also reboot your computer to resolve this issue.",
								"If problem still exists, please consults Technical Support of Privacy Scrubber."
							};
							AppUtils.showMessageWithOption(new JFrame(), "System Error", "Database locked", msg, null,
									"Open db" + File.separator + " folder",
									IconLoader.loadIcon("images/folder16.png"),
									openDbFolderAction);
							System.exit(0);
						}
					} else {
						conn.close();
					}
				} else {
					conn.close();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			updateSplash(30);
			try (Connection conn = AppUtils.openDefaultConnection()) {
				// The SHUTDOWN statement closes the database so its files are complete before they
				// are copied as backups below. A database still locked gives no connection; the
				// lock check below reports it.
				if (conn != null) {
					PreparedStatement pstmt = conn.prepareStatement("Shutdown");
					pstmt.executeUpdate();
					pstmt.close();
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			// Resetting removes every handler, including the console one, before the rotating file
			// handler is added: at most 20000 bytes per file, 8 files, appended to across runs,
			// with the generation number added after a dot.
			LogManager logMgr = LogManager.getLogManager();
			logMgr.reset();
			File logDir = new File(DbSettings.resolvePath("logging"));
			logDir.mkdirs();
			FileHandler fh = new FileHandler(DbSettings.resolvePath("logging") + "log", 20000, 8, true);
			fh.setFormatter(new LogFormatter(this));
			Logger.getLogger("").addHandler(fh);

			// Unless the first argument is "console" in any case, stdout and stderr are routed
			// into the "stdout" and "stderr" loggers, so later prints land in the log files.
			if (args.length == 0 || !args[0].equalsIgnoreCase("console")) {
				Logger logger = Logger.getLogger("stdout");
				LoggingStream ls = new LoggingStream(logger, ConsoleLevel.stdout);
				System.setOut(new PrintStream(ls, true));
				logger = Logger.getLogger("stderr");
				ls = new LoggingStream(logger, ConsoleLevel.stderr);
				System.setErr(new PrintStream(ls, true));
			}
			updateSplash(40);
			// Backups rotate in this order: the existing pair is copied to ".old" first, and only
			// then is the live pair copied over it; each copy needs both files of its pair to
			// exist.
			File tempDir = new File(DbSettings.resolvePath("db") + File.separator + "backup");
			tempDir.mkdir();
			File db = new File(DbSettings.resolvePath("db") + File.separator + "privacyscrubber.script");
			File dbProp = new File(DbSettings.resolvePath("db") + File.separator + "privacyscrubber.properties");
			File bakScript = new File(tempDir, "privacyscrubber.script");
			File bakProp = new File(tempDir, "privacyscrubber.properties");
			File oldBakScript = new File(tempDir, "privacyscrubber.script.old");
			File oldBakProp = new File(tempDir, "privacyscrubber.properties.old");
			try {
				if ((bakScript.exists()) && (bakProp.exists())) {
					AppUtils.copyFile(bakScript, oldBakScript);
					AppUtils.copyFile(bakProp, oldBakProp);
				}
				if ((db.exists()) && (dbProp.exists())) {
					AppUtils.copyFile(db, bakScript);
					AppUtils.copyFile(dbProp, bakProp);
				}

			} catch (IOException ex) {
				ex.printStackTrace();
			}
			updateSplash(50);
			// A load failure or a missing license leaves license.properties recreated as an empty
			// file; only a licensed run calls refresh.
			try {
				LicenseManager.load();
				licensed = LicenseManager.isLicensed();
			} catch (Exception ex) {
				ex.printStackTrace();
				try {
					File licFile = new File(DbSettings.resolvePath("license.properties"));
					licFile.delete();
					licFile.createNewFile();
				} catch (Exception ff) {
					ff.printStackTrace();
				}
			}
			if (!licensed) {
				try {
					File licFile = new File(DbSettings.resolvePath("license.properties"));
					licFile.delete();
					licFile.createNewFile();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (licensed)
				LicenseManager.refresh();
			updateSplash(60);
			try {
				// The temp folder is emptied on every start, and a readme is written to the
				// resource folder if absent; I/O errors here are ignored.
				File tempDirect = new File(DbSettings.resolvePath("temp"));
				if (!tempDirect.exists())
					tempDirect.mkdirs();
				AppUtils.deleteContents(tempDirect);
				String readMeStr = "Please keep this readme.txt file and do not remove it.";
				File resrc = new File(DbSettings.resolvePath("resource"));
				File readMeFile = new File(resrc, "readme.txt");
				if (!readMeFile.exists()) {
					if (!resrc.exists())
						resrc.mkdirs();
					readMeFile.createNewFile();
					AppUtils.writeFile(readMeFile, readMeStr);
				}
			} catch (IOException ex) {
			}
			updateSplash(70);
			// This last connection attempt decides whether the database is usable: without it the
			// localized lock message is shown and the process exits before patches run.
			Connection conn = AppUtils.openDefaultConnection();
			if (conn == null) {
				Messages msgs = new Messages("en");
				AppUtils.showMessage(
						new JFrame(), msgs.getMessage("ccFrame.systemError"), msgs.getMessage("ccFrame.dbLock"),
					new String[] {
					msgs.getMessage("ccFrame.dbLockMesg1"),
					msgs.getMessage("ccFrame.dbLockMesg2") + dataDir + msgs.getMessage("ccFrame.dbLockMesg2a"),
					msgs.getMessage("ccFrame.dbLockMesg3")
				});
				System.exit(0);
			} else {
				conn.close();
			}
			updateSplash(80);
			DbPatcher dbPatcher = new DbPatcher();
			dbPatcher.applyPatches();
			updateSplash(90);
			updateSplash(100);

			// The window is built on a new instance, so its frame field is separate from this
			// launcher's.
			MainLauncher appl = new MainLauncher();
			appl.showMainFrame();
			if (firstRunStr.equalsIgnoreCase("true")) {
				prefs.put("EvsPscNew", "false");
			}
			// These notes print after the stream redirection above, so outside console mode they
			// go to the log.
			if (fileRenamed) {
				System.out.println("*** rename from script new ***");
			}
			if (scriptFileRestored) {
				System.out.println("*** copy from script backup ***");
			}
			if (propFileRestored) {
				System.out.println("*** copy from properties backup ***");
			}
			System.out.println("v" + LicenseKeyFormatter.implementationVersion + " / rt" + System.getProperty("java.version"));
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private static void updateSplash(int percent) {
		if (splashActive) {
			// The bar grows in proportion to percent; with splashWidth 300, percent 40 fills 120
			// pixels. Nothing is drawn unless splashActive is set.
			splashGraphics.fillRect(splashX, splashY, (percent * splashWidth / 100), splashHeight);
			splash.update();
		}
	}
	public static void main(String args[]) {
		MainLauncher mainApp = new MainLauncher();
		mainApp.launch(args);
	}

	@Override
	public void launch(String[] args) {
		// Startup work is queued onto the Swing event dispatch thread rather than run on the
		// caller's thread.
		SwingUtilities.invokeLater(new StartupTask(this, args));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
