package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for a link button.
 * Opens the given URL in the system browser.
 */
final class OpenLinkListener
    implements ActionListener {

    /** URL opened by this listener's button. */
    private final String url;

    /**
     * Creates a link listener.
     *
     * @param aWindow  the parent main window (unused)
     * @param aLinkUrl the URL to open in the system browser
     */
    OpenLinkListener(final MainWindow aWindow, final String aLinkUrl) {

        // The window argument is not kept. The URL is fixed here and opened unchanged on every
        // click.
        this.url = aLinkUrl;
    }

    /**
     * {@inheritDoc}
     *
     * <p>Delegates to {@link com.garsazo.privacyscrubber.ui.AppUtils#openInBrowser(String)}.
     */
    public void actionPerformed(final ActionEvent event) {

        // Opening is delegated entirely; this listener does no checks of its own.
        com.garsazo.privacyscrubber.ui.AppUtils.openInBrowser(this.url);
    }
}
