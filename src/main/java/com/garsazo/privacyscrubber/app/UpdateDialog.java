/*
 * Shows release notes in a modal dialog. It reads a history XML file from the temp directory,
 * downloading it first if absent, and parses it with UpdateInfo.parseUpdates. The version, date
 * and change items are rendered as HTML in a label. With no stored release value, only the newest
 * release's changes are listed. Otherwise releases are listed newest first until one has an empty
 * date or a date below that value. If the read fails, the trace is printed and the heading falls
 * back to the built-in version. Clicking the bottom image closes the dialog.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.io.FileUtils;

import com.garsazo.privacyscrubber.ui.AppUtils;
import com.garsazo.privacyscrubber.ui.IconLoader;
import com.garsazo.privacyscrubber.ui.LicenseKeyFormatter;
import com.garsazo.privacyscrubber.ui.Messages;
import com.garsazo.privacyscrubber.ui.UiUtils;
import com.garsazo.privacyscrubber.ui.UpdateInfo;
import com.garsazo.privacyscrubber.data.DbSettings;

public final class UpdateDialog extends JDialog {
    private Messages messages;

    public UpdateDialog(JFrame frame, Messages messages) {
        super(frame, "", true);
        this.messages = messages;
        this.setTitle(this.messages.getMessage("updateFrame.update"));
        JPanel currentUpdatesPanel = new JPanel();
        currentUpdatesPanel.setBackground(Color.WHITE);
        currentUpdatesPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        currentUpdatesPanel.setLayout(new BoxLayout(currentUpdatesPanel, BoxLayout.PAGE_AXIS));
        String changes = "";
        String currentVersion = "";
        String date = "";
        Preferences prefs = Preferences.userRoot();
        // A stored number compared below with release dates stripped of dashes. An empty value
        // selects the branch that lists only the newest release.
        String lastUpdateRel = prefs.get("U5718416838658981669Rel", "");

        try {
            String updateFilename = "privacy-scrubber-history.xml";
            File updateFile = new File(DbSettings.resolvePath("temp"), updateFilename);
            // The download runs only when no copy is in temp, so an existing copy is reused as it
            // is.
            if (!updateFile.exists()) {
                try {
                    String lang = "eng";
                    // The language code picks the server folder: zh maps to chi, gb to s_chi, and
                    // anything else to eng.
                    if (this.messages.getLanguage().equalsIgnoreCase("zh")) {
                        lang = "chi";
                    } else if (this.messages.getLanguage().equalsIgnoreCase("gb")) {
                        lang = "s_chi";
                    }

                    URL url = new URL("https://www.vendor.example/" + lang + "/" + updateFilename);
                    FileUtils.copyURLToFile(url, updateFile);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            String updateText = AppUtils.readFileText(updateFile);
            ArrayList updates = UpdateInfo.parseUpdates(updateText);
            if (updates.size() > 0) {
                if (lastUpdateRel.length() == 0) {
                    UpdateInfo update = (UpdateInfo) updates.get(0);
                    currentVersion = this.messages.getMessage("updateFrame.currentVersion") + " " + update.getNumber();
                    date = update.getDate();
                    ArrayList item = update.getUpdates();

                    Iterator iterator;
                    // The loop body is empty; the update clause appends each change as a list item
                    // followed by a line break.
                    for (iterator = item.iterator(); iterator.hasNext(); changes = changes + "<li>" + iterator.next() + "</li><br/>") {
                    }
                } else {
                    for (int i = 0; i < updates.size(); ++i) {
                        UpdateInfo update = (UpdateInfo) updates.get(i);
                        if (i == 0) {
                            // The newest release's version goes in the heading even when its own
                            // date ends the loop.
                            currentVersion = this.messages.getMessage("updateFrame.currentVersion") + " " + update.getNumber();
                        }

                        // Stop at releases older than the last installed one
                        if (update.getDate().length() == 0 || Integer.parseInt(UiUtils.replaceAll(update.getDate(), "-", "")) < Integer.parseInt(lastUpdateRel)) {
                            break;
                        }

                        ArrayList item = update.getUpdates();

                        Iterator iterator;
                        for (iterator = item.iterator(); iterator.hasNext(); changes = changes + "<li>" + iterator.next() + "</li><br/>") {
                        }

                        // The separator follows the newest release's items, so it also appears
                        // when no older release is listed after it.
                        if (i == 0) {
                            String separator = "<li>----- Changes of previous updates -----</li><br/>";
                            changes = changes + separator;
                        }
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Nothing parsed, so the heading falls back to the running version number.
        if (currentVersion.length() == 0) {
            currentVersion = "" + LicenseKeyFormatter.implementationVersion;
        }

        // JLabel renders text starting with <html> as HTML, so the version, date and change list
        // are styled inline.
        String info = "<html><body bgcolor='#FFFFFF' width='400' height='300'><font style='font-family:arial;font-weight:normal;font-size:14px;font-weight:bold;color:#000066'>";
        info = info + currentVersion;
        info = info + "</font>";
        info = info + "<br/><br/>";
        info = info + "<font style='font-family:arial;font-weight:normal;font-size:14px;font-weight:bold'>";
        info = info + date;
        info = info + "</font>";
        info = info + "<br/>";
        info = info + "<font style='font-family:arial;font-weight:normal;font-size:11px'>";
        info = info + "<ul>";
        info = info + changes;
        info = info + "</ul>";
        info = info + "</font>";
        info = info + "</body></html>";
        JLabel textLabel = new JLabel(info);
        currentUpdatesPanel.add(textLabel);
        this.getContentPane().add(currentUpdatesPanel, BorderLayout.CENTER);
        JLabel imageLabel = new JLabel(IconLoader.loadIcon("images/updateOk.png"));
        // The image serves as the close control; its listener disposes the dialog on a click.
        UpdateDialogMouseListener mouseListener = new UpdateDialogMouseListener(this);
        imageLabel.addMouseListener(mouseListener);
        JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        southPanel.setBackground(Color.WHITE);
        southPanel.add(imageLabel);
        this.getContentPane().add(southPanel, BorderLayout.SOUTH);
        this.pack();
        this.setLocationRelativeTo(frame);
    }
}
