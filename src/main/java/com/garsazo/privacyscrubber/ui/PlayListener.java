package com.garsazo.privacyscrubber.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;

final class PlayListener implements ActionListener {
    private WatermarkPreviewFrame frame;

    PlayListener(WatermarkPreviewFrame frame) {
        this.frame = frame;
    }

    /**
     * A cancelled java.util.Timer can't schedule again, so each Play cancels the last one and creates
     * a new one.
     */
    public final void actionPerformed(ActionEvent e) {
        frame.playButton.setEnabled(false);
        frame.stopButton.setEnabled(true);
        frame.slideshowTimer.cancel();
        frame.slideshowTimer = new Timer();
        // With slideDelay 5, the first turn comes after (5-1)*1000 = 4000 ms, then one every 5000
        // ms.
        frame.slideshowTimer.scheduleAtFixedRate(new SlideshowTask(frame), (frame.slideDelay - 1) * 1000, frame.slideDelay * 1000);
    }
}
