package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for the "Save" button in the zoom settings dialog.
 *
 * <p>Delegates to {@link ZoomSettingsDialog#saveSettings()} to persist the
 * selected language, font size, and icon size, then closes the dialog.
 */
final class SaveZoomListener
    implements ActionListener {

    /** Reference to the parent zoom settings dialog. */
    private ZoomSettingsDialog dialog;

    /**
     * Creates a new listener attached to the given zoom settings dialog.
     *
     * @param aDialog the parent zoom settings dialog instance
     */
    SaveZoomListener(final ZoomSettingsDialog aDialog) {

        dialog = aDialog;
    }

    /**
     * {@inheritDoc}
     *
     * <p>Persists the zoom/language settings, displays a restart notice and closes the dialog.
     */
    public final void actionPerformed(final ActionEvent event) {

        // save selected options
        dialog.saveSettings();

        // show restart message
        final String[] buttons = new String[1];
        // This single button label offers the restart choice; saved values are only read back at
        // startup.
        buttons[0] = dialog.messages.getMessage("zoomFrame.restart");
        // Shown even when saveSettings failed, since saveSettings reports no errors to its caller.
        com.garsazo.privacyscrubber.ui.AppUtils.showMessage(dialog.owner,
                dialog.messages.getMessage("zoomFrame.zoom"),
                dialog.messages.getMessage("zoomFrame.zoom"), buttons);

        // close parent dialog
        dialog.dispose();
    }
}
