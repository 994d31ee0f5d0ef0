package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing {@link AbstractAction} that closes the zoom settings dialog when
 * the user presses ESC.
 */
final class CloseDialogAction
    extends AbstractAction {

    /** The zoom settings dialog this action is bound to. */
    private ZoomSettingsDialog dialog;

    /**
     * Creates a new close-dialog action bound to the given dialog.
     *
     * @param aDialog the parent zoom settings dialog
     */
    CloseDialogAction(final ZoomSettingsDialog aDialog) {

        // Bound once in the dialog's constructor to the ESC key.
        dialog = aDialog;
    }

    /**
     * {@inheritDoc}
     *
     * <p>Closes the zoom settings dialog without saving.
     */
    public final void actionPerformed(final ActionEvent event) {

        // Does not call saveSettings, so ESC behaves exactly like Cancel.
        dialog.dispose();
    }
}
