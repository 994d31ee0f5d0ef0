/*
 * Runs startup steps in order off the event thread. First the given task runs on the event
 * dispatch thread, then an update dialog appears if a stored preference flag says so, then the
 * welcome dialog appears unless the database setting SHOW_WIZARD is "false". Any exception other
 * than a database one ends the remaining steps and is only printed.
 */
package com.garsazo.privacyscrubber.ui;

import com.garsazo.privacyscrubber.app.UpdateDialog;
import com.garsazo.privacyscrubber.app.WelcomeDialog;
import com.garsazo.privacyscrubber.data.DbSettings;

import java.sql.Connection;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Runs the given task on the event dispatch thread, then shows the update
 * dialog and the welcome wizard when they are due.
 *
 */
final class StartupRunner implements Runnable {

    private final Runnable task;
    private final JFrame frame;
    private final Messages messages;
    
    StartupRunner(SplashWindow splashScreen,
                  Runnable task,
                  JFrame frame,
                  Messages messages) {
	this.task = task;
        this.frame = frame;
        this.messages = messages;
    }
    
    public final void run() {
        try {
            // invokeAndWait blocks until the task has finished, so the dialogs below only appear
            // afterwards; it must not be called from the event dispatch thread.
            SwingUtilities.invokeAndWait(task);
            
            boolean showWizard = true;
            try (Connection connection = AppUtils.openDefaultConnection()) {
                DbSettings setting = new DbSettings();
                setting.setKey("SHOW_WIZARD");
                setting.load(connection);
                showWizard = !setting.getValue().equals("false");
            } catch (DatabaseException error) {
                // Eat the error, and default to true
            }
            
            Preferences prefs = Preferences.userRoot();
            // Boolean.valueOf is true only for "true" in any case, so a missing key (default
            // empty) skips the dialog; writing "false" afterwards makes it show once.
            if (Boolean.valueOf(prefs.get("U5718416838658981669", ""))) {
                UpdateDialog dialog = new UpdateDialog(frame, messages);
                dialog.setVisible(true);
                prefs.put("U5718416838658981669", "false");
                prefs.put("U5718416838658981669Rel",
                                        LicenseKeyFormatter.implementationTitle);
            }

            if (!showWizard) {
                return;
            }
            
            WelcomeDialog dialog = new WelcomeDialog(frame, messages);
            dialog.setVisible(true);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
