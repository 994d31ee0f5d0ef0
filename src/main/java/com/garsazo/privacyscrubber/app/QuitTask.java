/*
 * Runnable that calls confirmQuit on the menu listener's frame when it runs.
 */
package com.garsazo.privacyscrubber.app;

final class QuitTask implements Runnable {
    private MenuActionListener target;

    QuitTask(MenuActionListener target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.target.frame.confirmQuit();
    }
}
