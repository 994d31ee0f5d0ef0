/*
 * Runnable that calls checkRegistration on the menu listener's frame when it runs.
 */
package com.garsazo.privacyscrubber.app;

final class RegisterTask implements Runnable {
    private MenuActionListener target;

    RegisterTask(MenuActionListener target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.target.frame.checkRegistration();
    }
}
