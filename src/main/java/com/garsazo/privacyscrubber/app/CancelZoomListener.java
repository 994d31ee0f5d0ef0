package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for the "Cancel" button in the zoom settings dialog.
 *
 * <p>Simply closes the dialog without saving any changes.
 */
final class CancelZoomListener
    implements ActionListener {

    /** Reference to the parent zoom settings dialog. */
    private ZoomSettingsDialog dialog;

    /**
     * Creates a new listener attached to the given zoom settings dialog.
     *
     * @param aDialog the parent zoom settings dialog instance
     */
    CancelZoomListener(final ZoomSettingsDialog aDialog) {

        // One listener per dialog, created in its constructor.
        dialog = aDialog;
    }

    /**
     * {@inheritDoc}
     *
     * <p>Closes the dialog without persisting any changes.
     */
    public final void actionPerformed(final ActionEvent event) {

        // Does not call saveSettings, so nothing chosen in the dialog reaches the database.
        dialog.dispose();
    }
}
