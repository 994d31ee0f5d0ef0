package com.garsazo.privacyscrubber.ui;

/**
 * Runnable that does nothing; it only keeps a reference to the
 * BackgroundTask instance that created it.
 * 
 */
final class EmptyRunnable implements Runnable {
    
    /** Reference to the containing BackgroundTask class. */
    @SuppressWarnings("unused") 
    private BackgroundTask task;
    
    /**
     * The only constructor for this class requires a reference to the
     * BackgroundTask instance that creates it.
     * @param task
     */
    EmptyRunnable(BackgroundTask task) {
        // The task stays reachable for as long as this runnable is referenced; run() never uses
        // it.
        this.task = task;
    }
    
    /**
     * Do nothing.
     */
    public final void run() {
        // Do nothing.
    }
}
