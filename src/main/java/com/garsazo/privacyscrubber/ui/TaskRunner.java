package com.garsazo.privacyscrubber.ui;

import javax.swing.SwingUtilities;

/**
 * A runnable that will call a long-running task, clear the task's thread
 * once it has finished, and then invoke a callback on the event dispatch
 * thread.
 *
 */
final class TaskRunner implements Runnable {

    /** Reference to the task to run. */
    private BackgroundTask task;

    /** Runnable invoked on the event dispatch thread after the task has finished. */
    private final Runnable callback;

	TaskRunner(BackgroundTask task, Runnable callback) {
        this.task = task;
        this.callback = callback;
	}
    
    public final void run() {
        
        try {
            // The return value is ignored. If execute throws, the finally still clears the thread
            // but the callback below is never queued.
            task.execute();
        } finally {
            // Always release the thread once the task is done.
            task.holder.clearThread();
        }
        // Posted only after clearThread, so the callback runs once the task counts as finished.
        SwingUtilities.invokeLater(callback);
    }
}
