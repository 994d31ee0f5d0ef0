package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for the "Cancel" button in the update dialog.
 *
 * <p>Sets {@link UpdateConfirmDialog#confirmed} to {@code false} and closes the dialog.
 */
final class CancelDialogListener
    implements ActionListener {

    /** Reference to the parent update dialog. */
    private UpdateConfirmDialog dialog;

    /**
     * Creates a new listener attached to the given update dialog.
     *
     * @param aDialog the parent update dialog instance
     */
    CancelDialogListener(final UpdateConfirmDialog aDialog) {

        // One listener per dialog, created in its constructor.
        dialog = aDialog;
    }

    /**
     * {@inheritDoc}
     *
     * <p>Records that the update was declined and closes the dialog.
     */
    public final void actionPerformed(final ActionEvent event) {

        // Same result as ESC. The flag is set in this event, before the modal setVisible in
        // display() returns to its caller.
        dialog.dispose();
        dialog.confirmed = false;
    }
}
