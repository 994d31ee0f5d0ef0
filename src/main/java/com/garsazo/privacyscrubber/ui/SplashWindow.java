/*
 * Splash window that shows itself on construction and starts a thread named SplashThread running a
 * StartupRunner, which receives a SplashCloser that hides this splash and reveals the given frame.
 */
package com.garsazo.privacyscrubber.ui;

import javax.swing.JFrame;
import javax.swing.JWindow;

public final class SplashWindow extends JWindow {

    public SplashWindow(Messages messages, JFrame owner, JFrame frame, String title, int width, int height) {
        super(owner);

        Runnable initRunnable = new SplashCloser(this, title, frame, width, height);

        Runnable startRunnable = new StartupRunner(this, initRunnable, frame, messages);

        setVisible(true);

        Thread splashThread = new Thread(startRunnable, "SplashThread");
        splashThread.start();
    }
}
