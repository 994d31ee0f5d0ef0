/*
 * Shows the about dialog for the main window, built with that window's message source, when the
 * queued task runs.
 */
package com.garsazo.privacyscrubber.app;

final class AboutTask implements Runnable {

    private MenuActionListener listener;

    AboutTask(MenuActionListener actionListener) {
        listener = actionListener;
    }

    @Override
    public final void run() {
        AboutDialog dlg = new AboutDialog(listener.frame, listener.frame.messages);
        dlg.setVisible(true);
    }
}
