/*
 * Close-button handler for the preview frame; like the Escape action, it cancels the slideshow
 * timer first and then disposes the frame.
 */
package com.garsazo.privacyscrubber.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener implements ActionListener {
    private WatermarkPreviewFrame frame;

    CloseListener(WatermarkPreviewFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        frame.slideshowTimer.cancel();
        frame.dispose();
    }

}
