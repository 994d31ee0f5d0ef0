package com.garsazo.privacyscrubber.app;

final class RunSecondTask implements Runnable {
    private MenuActionListener target;

    RunSecondTask(MenuActionListener target) {
        this.target = target;
    }

    @Override
    public final void run() {
        // Runs the frame's registration check on whatever thread executes this.
        this.target.frame.checkRegistration();
    }
}
