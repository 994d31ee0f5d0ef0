/*
 * Stop button handler: it disables Stop, re-enables Play and cancels the slideshow timer;
 * PlayListener replaces the cancelled timer on the next Play.
 */
package com.garsazo.privacyscrubber.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopListener implements ActionListener {
    private WatermarkPreviewFrame frame;

    StopListener(WatermarkPreviewFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        frame.stopButton.setEnabled(false);
        frame.playButton.setEnabled(true);
        frame.slideshowTimer.cancel();
    }
}
