package com.garsazo.privacyscrubber.app;

final class RunFirstTask implements Runnable {
    private MenuActionListener target;

    RunFirstTask(MenuActionListener target) {
        this.target = target;
    }

    @Override
    final public void run() {
        // Runs the frame's update check on whatever thread executes this.
        this.target.frame.checkForUpdates();
    }
}
