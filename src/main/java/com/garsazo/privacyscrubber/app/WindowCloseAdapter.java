package com.garsazo.privacyscrubber.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Adapter that intercepts the window-closing event and delegates to
 * {@link MainWindow#confirmQuit()} so the user is asked for confirmation
 * before the application exits.
 */
final class WindowCloseAdapter
    extends WindowAdapter {

    /** Reference to the parent main window. */
    private MainWindow window;

    /**
     * Creates a new close adapter attached to the given main window.
     *
     * @param aWindow the parent main window instance
     */
    WindowCloseAdapter(final MainWindow aWindow) {

        super();
        // Only confirmQuit is invoked on close. Whether the frame actually goes away depends on it
        // and on the frame's default close operation.
        this.window = aWindow;
    }

    /**
     * {@inheritDoc}
     *
     * <p>Delegates to {@link MainWindow#confirmQuit()} so the user
     * is prompted before the application terminates.
     */
    public final void windowClosing(final WindowEvent event) {

        // ask user to quit
        this.window.confirmQuit();
    }
}
