/*
 * Runnable that calls checkForUpdates on the menu listener's frame when it runs.
 */
package com.garsazo.privacyscrubber.app;

final class CheckUpdatesTask implements Runnable {
    private MenuActionListener target;

    CheckUpdatesTask(MenuActionListener target) {
        this.target = target;
    }

    @Override
    final public void run() {
        this.target.frame.checkForUpdates();
    }
}
