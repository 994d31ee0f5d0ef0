package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for the "Update" confirmation button in the update dialog.
 *
 * <p>Sets {@link UpdateConfirmDialog#confirmed} to {@code true} and closes the dialog.
 */
final class ConfirmListener
    implements ActionListener {

    /** Reference to the parent update dialog. */
    private UpdateConfirmDialog dialog;

    /**
     * Creates a new listener attached to the given update dialog.
     *
     * @param aDialog the parent update dialog instance
     */
    ConfirmListener(final UpdateConfirmDialog aDialog) {

        // One listener per dialog, created in its constructor.
        dialog = aDialog;
    }

    /**
     * {@inheritDoc}
     *
     * <p>Marks the update as confirmed and closes the dialog.
     */
    public final void actionPerformed(final ActionEvent event) {

        // Setting the flag after dispose still happens within this event, so display() returns
        // with confirmed already true.
        dialog.dispose();
        dialog.confirmed = true;
    }
}
