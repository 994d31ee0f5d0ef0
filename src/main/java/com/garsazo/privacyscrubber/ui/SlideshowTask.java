package com.garsazo.privacyscrubber.ui;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Each tick clicks Next on the event thread, so pages advance through the same listener path as a
 * user click. Once page 7, the last, is reached, it stops the timer and re-enables Play.
 */
final class SlideshowTask extends TimerTask {
    private WatermarkPreviewFrame frame;

    SlideshowTask(WatermarkPreviewFrame frame) {
        this.frame = frame;
    }

    public final void run() {
        SwingUtilities.invokeLater(() -> {
            frame.nextButton.doClick();
            if (frame.pageIndex == 7) {
                frame.slideshowTimer.cancel();
                frame.playButton.setEnabled(true);
                frame.stopButton.setEnabled(false);
            }
        });
    }
}
