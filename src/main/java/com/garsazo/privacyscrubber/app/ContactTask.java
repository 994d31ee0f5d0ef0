/*
 * Shows the contact dialog for the main window, built with that window's message source, when the
 * queued task runs.
 */
package com.garsazo.privacyscrubber.app;

final class ContactTask implements Runnable {

    private MenuActionListener listener;

    ContactTask(MenuActionListener actionListener) {
        listener = actionListener;
    }

    @Override
    public final void run() {
        ContactDialog dlg = new ContactDialog(listener.frame, listener.frame.messages);
        dlg.setVisible(true);
    }
}
