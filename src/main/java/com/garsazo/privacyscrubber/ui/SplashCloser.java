/*
 * Switches from the splash to the application frame: it hides the splash, shows the frame either
 * maximized or at the given size centred on screen, lets a MainWindow resize its columns, and
 * finally disposes the splash.
 */
package com.garsazo.privacyscrubber.ui;

import javax.swing.JFrame;

import com.garsazo.privacyscrubber.app.MainWindow;

final class SplashCloser implements Runnable {
    private SplashWindow splash;
    private final String title;
    private final JFrame frame;
    private final int width;
    private final int height;

    SplashCloser(SplashWindow splash, String title, JFrame frame, int width, int height) {
        this.splash = splash;
        this.title = title;
        this.frame = frame;
        this.width = width;
        this.height = height;
    }


    public final void run() {
        splash.setVisible(false);

        // A title of "MAX", in any case, maximizes the frame and also skips the centring below.
        if (title.equalsIgnoreCase("MAX")) {
            frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        }
        frame.setVisible(true);
        // Size and centring apply only when both dimensions are positive; the centre is half the
        // screen minus half the frame, e.g. a 1920x1080 screen and an 800x600 frame give (560,
        // 240).
        if (width > 0 && height > 0) {
            frame.setSize(width, height);
            if (!title.equalsIgnoreCase("MAX")) {
                frame.setLocation((splash.getToolkit().getScreenSize().width / 2) - (frame.getWidth() / 2),
                                  (splash.getToolkit().getScreenSize().height / 2) - (frame.getHeight() / 2));
            }
        }
        if (frame instanceof MainWindow) {
            ((MainWindow) frame).resizeColumns();
        }
        splash.dispose();
    }
}
