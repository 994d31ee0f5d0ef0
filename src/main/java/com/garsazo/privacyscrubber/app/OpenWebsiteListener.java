package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for a website link button.
 * Opens the given URL in the system browser.
 */
final class OpenWebsiteListener
    implements ActionListener {

    /** URL opened by this listener's button. */
    private final String url;

    /**
     * Creates a website link listener.
     *
     * @param aWindow  the parent main window (unused)
     * @param aLinkUrl the URL to open in the system browser
     */
    OpenWebsiteListener(final MainWindow aWindow, final String aLinkUrl) {

        // The window argument is not kept. The URL is fixed at construction and passed unchanged
        // on every click.
        this.url = aLinkUrl;
    }

    /**
     * {@inheritDoc}
     *
     * <p>Delegates to {@link com.garsazo.privacyscrubber.ui.AppUtils#openInBrowser(String)}.
     */
    public void actionPerformed(final ActionEvent event) {

        // Opening is delegated entirely; this listener adds no checks of its own.
        com.garsazo.privacyscrubber.ui.AppUtils.openInBrowser(this.url);
    }
}
