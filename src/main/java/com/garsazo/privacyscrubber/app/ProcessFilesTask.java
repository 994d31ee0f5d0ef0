/*
 * Runs the main window's file processing, reached through the menu listener, when the queued
 * PROCESS task executes.
 */
package com.garsazo.privacyscrubber.app;

// Process files
final class ProcessFilesTask implements Runnable {

    private MenuActionListener listener;

    ProcessFilesTask(MenuActionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.frame.processFiles();
    }
}
