/*
 * Escape-key action for the preview frame: it cancels the slideshow timer before disposing the
 * frame, so the timer schedules no further slides.
 */
package com.garsazo.privacyscrubber.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelSlideshowAction extends AbstractAction {
    private WatermarkPreviewFrame frame;

    CancelSlideshowAction(WatermarkPreviewFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        frame.slideshowTimer.cancel();
        frame.dispose();
    }
}
