/*
 * Shows a modal dialog where the user picks a language, a font size and an icon size, each from a
 * combo box, and writes the picks to the settings database. The constructor binds ESC to
 * CloseDialogAction and creates the Save and Cancel listeners. buildUI must run before
 * saveSettings, because only buildUI creates the three combo boxes that saveSettings reads. Save
 * goes through SaveZoomListener, which calls saveSettings and then disposes the dialog, while
 * Cancel and ESC only dispose it. The starting selections come from the message store's language
 * and from MainWindow.zoomFont and MainWindow.zoomIcon, where 0 selects the auto entry.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Zoom and language preferences dialog.
 *
 * <p>Allows the user to select the language and the desired font size
 * and icon size.  Settings are persisted to the settings database when
 * the user clicks Save.
 */
public final class ZoomSettingsDialog
    extends JDialog {

    /** parent main window */
    JFrame owner;
    /** localized message store */
    com.garsazo.privacyscrubber.ui.Messages messages;
    // action listener for the save button
    private ActionListener saveListener;

    // action listener for the cancel button
    private ActionListener cancelListener;
    // list box for preferred language
    private javax.swing.JComboBox languageBox;

    // list box for preferred font size
    private javax.swing.JComboBox fontBox;

    // list box for preferred icon size
    private javax.swing.JComboBox iconBox;

    public ZoomSettingsDialog( final JFrame aWindow,
                              final com.garsazo.privacyscrubber.ui.Messages aMessageStore ) {

        // Passing true makes the dialog modal, so setVisible in buildUI blocks the caller until
        // the dialog is disposed. buildUI replaces the empty title.
        super(aWindow, "", true);

        // The binding sits on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so ESC works
        // whichever child has focus.
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        getRootPane().getActionMap().put("escape", new CloseDialogAction(this));

        // These listeners are created once here and attached in buildUI. They reach back into this
        // dialog's owner and messages fields, which are set just below and before any button can
        // be pressed.
        this.saveListener   = new SaveZoomListener(this);
        this.cancelListener = new CancelZoomListener(this);

        this.owner          = aWindow;
        this.messages       = aMessageStore;
    }

    /**
     * Builds the panel UI and shows the dialog.
     * Blocks until user dismisses dialog.
     */
    public final void buildUI() {

        // icon/text size
        String[] sizeArray = new String[12];
        // Index 0 is the localized auto entry, and the others are size values kept as strings.
        // saveSettings stores either 0 or the selected string, so every entry must stay an integer
        // that StartupLoader's Integer.parseInt can read.
        sizeArray[0] = this.messages.getMessage("zoomFrame.auto");
        sizeArray[1] = "50";
        sizeArray[2] = "75";
        sizeArray[3] = "90";
        sizeArray[4] = "100";
        sizeArray[5] = "110";
        sizeArray[6] = "125";
        sizeArray[7] = "150";
        sizeArray[8] = "175";
        sizeArray[9] = "200";
        sizeArray[10] = "250";
        sizeArray[11] = "300";

        // language options
        String[] langArray = new String[3];
        // This order fixes the index mapping used by the switch below and by saveSettings: 0 is
        // English, 1 is ZH and 2 is GB.
        langArray[0] = this.messages.getMessage("menu.english");
        langArray[1] = this.messages.getMessage("menu.tchinese");
        langArray[2] = this.messages.getMessage("menu.schinese");

        // dialog title
        this.setTitle(this.messages.getMessage("zoomFrame.zoom"));

        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

        // zoom fields
        final JPanel zoomFields = new JPanel(new com.garsazo.privacyscrubber.ui.WrapLayout());

        // language options
        zoomFields.add(new JLabel(this.messages.getMessage("zoomFrame.language") + " : "));
        Vector v = new Vector(Arrays.asList(langArray));
        this.languageBox = new JComboBox(v);
        // The code is upper-cased so either case matches, and any other code, such as EN, selects
        // index 0. For example, a getLanguage() of gb selects index 2.
        switch (this.messages.getLanguage().toUpperCase()) {
            case "ZH":
                this.languageBox.setSelectedIndex(1);
                break;
            case "GB":
                this.languageBox.setSelectedIndex(2);
                break;
            default:
                this.languageBox.setSelectedIndex(0);
                break;
        }
        final JPanel languagePane = new JPanel(new FlowLayout(FlowLayout.LEADING));
        languagePane.add(this.languageBox);
        zoomFields.add(languagePane);

        // font size options
        zoomFields.add(new JLabel(this.messages.getMessage("zoomFrame.font") + " : "));
        v = new Vector(Arrays.asList(sizeArray));
        this.fontBox = new JComboBox(v);
        // zoomFont holds the ZOOM_FONT value loaded by StartupLoader; 0 means the auto
        // entry.
        if (MainWindow.zoomFont == 0) {
            this.fontBox.setSelectedIndex(0);
        } else {
            // Selection matches by string. A stored value that is not in the list, such as 120,
            // leaves this non-editable box on its first entry, which is auto.
            this.fontBox.setSelectedItem(MainWindow.zoomFont + "");
        }
        final JPanel fontPane = new JPanel(new FlowLayout(FlowLayout.LEADING));
        fontPane.add(this.fontBox);
        zoomFields.add(fontPane);

        // icon size options
        zoomFields.add(new JLabel(this.messages.getMessage("zoomFrame.icon") + " : "));
        v = new Vector(Arrays.asList(sizeArray));
        this.iconBox = new JComboBox(v);
        // zoomIcon holds the ZOOM_ICON value loaded by StartupLoader, with 0 meaning auto as for
        // the font size.
        if (MainWindow.zoomIcon == 0) {
            this.iconBox.setSelectedIndex(0);
        } else {
            this.iconBox.setSelectedItem(MainWindow.zoomIcon + "");
        }
        final JPanel iconPane = new JPanel(new FlowLayout(FlowLayout.LEADING));
        iconPane.add(this.iconBox);
        zoomFields.add(iconPane);

        // add to panel
        panel.add(zoomFields);
        // add to content pane
        this.getContentPane().add(com.garsazo.privacyscrubber.ui.UpdateInfo.createPanel(panel), BorderLayout.CENTER);

        // button pane
        final JButton save = new JButton(this.messages.getMessage("button.save"));
        save.setIcon(com.garsazo.privacyscrubber.ui.IconLoader.loadIcon("images/ok24.png"));
        save.addActionListener(this.saveListener);

        final JButton cancel = new JButton(this.messages.getMessage("button.cancel"));
        cancel.setIcon(com.garsazo.privacyscrubber.ui.IconLoader.loadIcon("images/cancel24.png"));
        cancel.addActionListener(this.cancelListener);

        this.getContentPane().add(com.garsazo.privacyscrubber.ui.UpdateInfo.createButtonBar(save, cancel), BorderLayout.SOUTH);

        this.pack();

        // calculate center of main window
        final int x = this.owner.getToolkit().getScreenSize().width / 2 -
             this.owner.getWidth() / 2;
        final int y = this.owner.getToolkit().getScreenSize().height / 2 -
             this.owner.getHeight() / 2;

        this.setLocation(x, y);
        // This call sets the final position relative to the owner, after pack has fixed the
        // dialog's size.
        this.setLocationRelativeTo(this.owner);
        // Because the dialog is modal, this call returns only after Save, Cancel or ESC has
        // disposed it.
        this.setVisible(true);
    }

    /**
     * Writes LANG, ZOOM_FONT and ZOOM_ICON on one connection, which try-with-resources closes on
     * both success and failure. SQL and database errors are printed and not rethrown, so
     * SaveZoomListener still shows its restart notice afterwards. For example, the font entry 125
     * stores 125, while the auto entry stores 0.
     */
    final void saveSettings() {

        try (final java.sql.Connection dbConn = com.garsazo.privacyscrubber.ui.AppUtils.openDefaultConnection()) {
            final com.garsazo.privacyscrubber.data.DbSettings settings = new com.garsazo.privacyscrubber.data.DbSettings();
            settings.setKey("LANG");
            // Index 0, and any index not matched below, stores EN.
            final int index = this.languageBox.getSelectedIndex();
            switch (index) {
                case 1:
                    settings.setValue("ZH");
                    break;
                case 2:
                    settings.setValue("GB");
                    break;
                case 3:
                    settings.setValue("FR");
                    break;
                case 4:
                    settings.setValue("DE");
                    break;
                default:
                    settings.setValue("EN");
                    break;
            }
            settings.store(dbConn);

            settings.setKey("ZOOM_FONT");
            final int fontIndex = this.fontBox.getSelectedIndex();
            // Index 0 holds the localized auto label, so it is stored as 0 instead of as text,
            // which keeps the value parseable at startup.
            if (fontIndex == 0) {
                settings.setValue("0");
            } else {
                settings.setValue((String)this.fontBox.getSelectedItem());
            }
            settings.store(dbConn);

            settings.setKey("ZOOM_ICON");
            final int iconIndex = this.iconBox.getSelectedIndex();
            if (iconIndex == 0) {
                settings.setValue("0");
            } else {
                settings.setValue((String)this.iconBox.getSelectedItem());
            }
            settings.store(dbConn);
        } catch (SQLException err) {
            err.printStackTrace();
        } catch (com.garsazo.privacyscrubber.ui.DatabaseException err) {
            err.printStackTrace();
        }
    }
}
