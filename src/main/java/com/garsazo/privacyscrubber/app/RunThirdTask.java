package com.garsazo.privacyscrubber.app;

final class RunThirdTask implements Runnable {
    private MenuActionListener target;

    RunThirdTask(MenuActionListener target) {
        this.target = target;
    }

    @Override
    public final void run() {
        // Runs the frame's quit confirmation on whatever thread executes this.
        this.target.frame.confirmQuit();
    }
}
