/*
 * Opens the zoom settings dialog for the main window with its message source. It calls buildUI,
 * not setVisible as the other dialog tasks do.
 */
package com.garsazo.privacyscrubber.app;

final class UserInterfaceTask implements Runnable {

    private MenuActionListener listener;

    UserInterfaceTask(MenuActionListener actionListener) {
        listener = actionListener;
    }

    @Override
    public final void run() {
        ZoomSettingsDialog dlg = new ZoomSettingsDialog(listener.frame, listener.frame.messages);
        dlg.buildUI();
    }
}
