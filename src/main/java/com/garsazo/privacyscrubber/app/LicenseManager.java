package com.garsazo.privacyscrubber.app;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.JOptionPane;

import com.garsazo.privacyscrubber.data.DbSettings;
import com.garsazo.privacyscrubber.ui.AppUtils;
import com.garsazo.privacyscrubber.ui.BackgroundTask;
import com.garsazo.privacyscrubber.ui.CrackDetector;
import com.garsazo.privacyscrubber.ui.DatabaseException;
import com.garsazo.privacyscrubber.ui.LicenseKeyFormatter;
import com.garsazo.privacyscrubber.ui.Messages;

/**
 * Checks license.properties, registers a serial with the licence server and opens the order page.
 */
public final class LicenseManager {

	static final String CONNECTION_FAIL = "CONNECTION_FAIL";
	static final String DOUBLE_REGISTRATION = "DOUBLE_REGISTRATION";
	static final String INVALID_LICENSE = "INVALID_LICENSE";
	static final String NO_SERIAL = "NO_SERIAL";
	// The server follows this word with the expiry date, e.g. EXPIRE_REGISTRATION20261231.
	static final String EXPIRED = "EXPIRE_REGISTRATION";

	private static boolean licensed = false;

	private MainWindow window;
	private Messages messages;
	private String status = "";
	private String licenseId = "";

	LicenseManager(MainWindow window, Messages messages) {
		this.window = window;
		this.messages = messages;
	}

	/**
	 * Licensed only when KEY is the key of LICENSE_ID and neither LICENSE_ID nor OWNER looks cracked.
	 */
	static void load() {
		String id = AppUtils.getLicenseProperty("LICENSE_ID");
		String owner = AppUtils.getLicenseProperty("OWNER");
		String key = AppUtils.getLicenseProperty("KEY");
		licensed = id != null && owner != null && key != null && key.equals(LicenseKeyFormatter.formatKey(id))
				&& !new CrackDetector().isCracked(id, owner);
	}

	static boolean isLicensed() {
		return licensed;
	}

	/**
	 * Asks for the serial and sends it to the licence server; true once the server accepts it.
	 */
	final boolean register() {
		String serial = JOptionPane.showInputDialog(window, messages.getMessage("ccFrame.enterSerial"),
				messages.getMessage("menu.register"), JOptionPane.QUESTION_MESSAGE);
		if (serial == null || serial.trim().length() == 0) {
			status = NO_SERIAL;
			return false;
		}
		licenseId = serial.trim();
		return accept(send(licenseId));
	}

	/**
	 * "OK" followed by the owner stores the licence; an empty answer means the server was not
	 * reached; any other answer is the status word itself.
	 */
	final boolean accept(String answer) {
		answer = answer.trim();
		if (answer.length() == 0) {
			status = CONNECTION_FAIL;
			return false;
		}
		if (!answer.startsWith("OK")) {
			status = answer;
			return false;
		}
		Properties license = new Properties();
		license.setProperty("LICENSE_ID", licenseId);
		license.setProperty("OWNER", answer.substring(2).trim());
		license.setProperty("KEY", LicenseKeyFormatter.formatKey(licenseId));
		try (FileOutputStream out = new FileOutputStream(DbSettings.resolvePath("license.properties"))) {
			license.store(out, null);
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
		status = "OK";
		licensed = true;
		return true;
	}

	final String getStatus() {
		return status;
	}

	final String getLicenseId() {
		return licenseId;
	}

	/**
	 * Sends the stored licence again; a licence the server calls invalid is emptied.
	 */
	static void refresh() {
		String answer = send(AppUtils.getLicenseProperty("LICENSE_ID"));
		if (answer.trim().equalsIgnoreCase(INVALID_LICENSE)) {
			try {
				File f = new File(DbSettings.resolvePath("license.properties"));
				f.delete();
				f.createNewFile();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	private static String send(String id) {
		HashMap params = new HashMap();
		params.put("cmd", "REGISTER");
		params.put("product", "PSC");
		try {
			params.put("LICENSE_ID", AppUtils.encrypt(id));
		} catch (DatabaseException e) {
			params.put("LICENSE_ID", id);
		}
		params.put("mac", BackgroundTask.getMacAddress());
		return AppUtils.fetchHttpsResponse("www.vendor.example/upgrade/get.php", params, true);
	}

	/**
	 * Opens the order page in the site's folder for the current language, with tracking values.
	 */
	static void openOrderPage(String source, String medium, String campaign) {
		String lang = "eng";
		if (MainWindow.language.equalsIgnoreCase("zh")) {
			lang = "chi";
		} else if (MainWindow.language.equalsIgnoreCase("gb")) {
			lang = "s_chi";
		}
		AppUtils.openInBrowser("https://www.vendor.example/" + lang + "/order.php?utm_source=" + source + "&utm_medium="
				+ medium + "&utm_campaign=" + campaign);
	}

	/**
	 * The trial dialog's Order button: opens the order page with its own tracking values.
	 */
	static void logEvent(String source, String medium, String campaign) {
		openOrderPage(source, medium, campaign);
	}
}
