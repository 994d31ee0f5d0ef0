package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for the "Close" button in the About dialog.
 */
final class CloseWindowListener
    implements ActionListener {

    /** Reference to the parent about dialog. */
    private AboutDialog window;

    /**
     * Creates a new listener attached to the given about dialog.
     *
     * @param aWindow the parent about dialog instance
     */
    CloseWindowListener(final AboutDialog aWindow) {

        // Only the dialog reference is kept.
        this.window = aWindow;
    }

    /**
     * Closes the about dialog when the close button is pressed.
     * {@inheritDoc}
     */
    public final void actionPerformed(final ActionEvent event) {

        // Closes without any further action; nothing is saved or confirmed.
        this.window.dispose();
    }
}
