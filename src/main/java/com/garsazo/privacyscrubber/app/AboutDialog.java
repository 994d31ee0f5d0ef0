package com.garsazo.privacyscrubber.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Timestamp;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import com.garsazo.privacyscrubber.ui.AppUtils;
import com.garsazo.privacyscrubber.ui.IconLoader;
import com.garsazo.privacyscrubber.ui.LicenseKeyFormatter;
import com.garsazo.privacyscrubber.ui.Messages;
import com.garsazo.privacyscrubber.ui.UiUtils;
import com.garsazo.privacyscrubber.ui.UpdateInfo;
import com.garsazo.privacyscrubber.data.DbSettings;

public final class AboutDialog extends JDialog {
    public AboutDialog(JFrame parent, Messages messages) {
        // Passing true makes the dialog modal, so the parent takes no input until it closes. The
        // title starts empty and is set from the message bundle below.
        super(parent, "", true);
        JRootPane rootPane = this.getRootPane();
        // Escape reaches this action from whichever child holds focus.
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new EscapeAction(this));
        this.setTitle(messages.getMessage("aboutBox.about"));
        JPanel iconPanel = new JPanel();
        iconPanel.setOpaque(true);
        JLabel iconLabel = new JLabel(IconLoader.loadIcon("images/icon_96x96.png"));
        iconPanel.add(iconLabel);
        this.getContentPane().add(iconPanel, BorderLayout.WEST);
        String title = messages.getMessage("aboutBox.title");
        JTextArea titleTextArea = new JTextArea(title);
        titleTextArea.setBorder(new EmptyBorder(5, 10, 5, 10));
        // A null family gives the default font, and the size is scaled for screen DPI.
        titleTextArea.setFont(new Font(null, Font.BOLD, UiUtils.scaleForDpi(12)));
        titleTextArea.setEditable(false);
        titleTextArea.setOpaque(false);
        // A fully transparent color together with setOpaque(false) lets the panel behind show
        // through the text area.
        titleTextArea.setBackground(new Color(0, 0, 0, 0));
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
        centerPanel.add(titleTextArea);
        // APP_PATH is joined to the jar name by plain concatenation, so the resolved directory
        // must end with a separator. On macOS the Java directory from DbSettings is used instead.
        String jarDir = DbSettings.resolvePath("APP_PATH");
        File jarFile = new File(jarDir + "privacyscrubber.jar");
        if(UiUtils.isMac()) {
            jarFile = new File(DbSettings.getJavaDir(), "privacyscrubber.jar");
        }

        String licenseId = AppUtils.getLicenseProperty("LICENSE_ID");
        String owner = AppUtils.getLicenseProperty("OWNER");
        String keyPart = "";
        // Only the first part of the license id is shown
        if(licenseId != null) {
            // substring(0, 10) needs an id at least ten characters long; it keeps those characters
            // and appends a masked tail.
            keyPart = licenseId.substring(0, 10) + "XXXX-XXXX";
        }

        // An empty string keeps the text from reading "null" when the owner property is missing.
        if(owner == null) {
            owner = "";
        }

        String info = messages.getMessage("aboutBox.mesg0");
        info = info + LicenseKeyFormatter.implementationVersion;
        if(UiUtils.isMac()) {
            // On macOS the version gets the letter m and the architecture suffix from UiUtils
            // appended.
            info = info + "m" + UiUtils.getArchSuffix();
        }

        info = info + messages.getMessage("aboutBox.mesg1");
        // The build date shown is implementationTitle passed through UiUtils.formatDate.
        info = info + UiUtils.formatDate(LicenseKeyFormatter.implementationTitle);

        info = info + messages.getMessage("aboutBox.mesg5");
        // The jar's modification time. File.lastModified gives 0 when the jar is missing or
        // unreadable, which formats as empty text.
        info = info + UiUtils.formatTimestamp(new Timestamp(jarFile.lastModified()), "Y-M-D h:m");
        info = info + messages.getMessage("aboutBox.mesg2");
        info = info + keyPart;
        info = info + messages.getMessage("aboutBox.mesg6");
        info = info + owner;
        JTextArea infoTextArea = new JTextArea(info);
        infoTextArea.setBorder(new EmptyBorder(5, 10, 5, 10));
        infoTextArea.setFont(new Font(null, Font.PLAIN, UiUtils.scaleForDpi(12)));
        infoTextArea.setEditable(false);
        infoTextArea.setOpaque(false);
        infoTextArea.setBackground(new Color(0, 0, 0, 0));
        centerPanel.add(infoTextArea);
        String copyrightText = messages.getMessage("aboutBox.mesg3");
        JTextArea copyrightArea = new JTextArea(copyrightText);
        copyrightArea.setBorder(new EmptyBorder(5, 10, 5, 10));
        copyrightArea.setFont(new Font(null, Font.PLAIN, UiUtils.scaleForDpi(12)));
        copyrightArea.setEditable(false);
        copyrightArea.setOpaque(false);
        copyrightArea.setBackground(new Color(0, 0, 0, 0));
        centerPanel.add(copyrightArea);
        this.getContentPane().add(centerPanel, BorderLayout.CENTER);
        JButton updateButton = new JButton(messages.getMessage("menu.update"));
        // One ContinueListener, given both the dialog and the parent frame, serves the update
        // button and the Escape binding on the center panel.
        ContinueListener continueListener = new ContinueListener(this, parent);
        updateButton.addActionListener(continueListener);
        JButton okButton = new JButton(messages.getMessage("button.ok"));
        ImageIcon icon = IconLoader.loadIcon("images/ok24.png");
        okButton.setIcon(icon);
        okButton.addActionListener(new CloseWindowListener(this));
        JPanel southPanel = new JPanel();
        southPanel.setBorder(new EmptyBorder(5, 5, 10, 5));
        if(MainLauncher.licensed) {
            southPanel.add(updateButton);
        }

        southPanel.add(okButton);
        // As the default button, OK fires on Enter while the focused component does not consume
        // that key.
        this.getRootPane().setDefaultButton(okButton);
        // Enter anywhere in the dialog closes it, as the default OK button does.
        this.getRootPane().registerKeyboardAction(new CloseWindowListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        // The south area gets the bar UpdateInfo builds around the OK button.
        this.getContentPane().add(UpdateInfo.createButtonBar(okButton), BorderLayout.SOUTH);
        centerPanel.registerKeyboardAction(continueListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        // pack sizes the dialog from the preferred sizes of everything added above, and centering
        // on the parent needs that final size, so these two calls come last.
        this.pack();
        this.setLocationRelativeTo(parent);
    }
}
