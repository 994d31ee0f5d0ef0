/*
 * Window-closing hook installed by the preview frame's constructor; it cancels the slideshow timer
 * so the timer schedules no further slides.
 */
package com.garsazo.privacyscrubber.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SlideshowCloseAdapter extends WindowAdapter {
    private WatermarkPreviewFrame frame;

    SlideshowCloseAdapter(WatermarkPreviewFrame frame) {
        this.frame = frame;
    }

    public final void windowClosing(WindowEvent e) {
        frame.slideshowTimer.cancel();
    }
}
