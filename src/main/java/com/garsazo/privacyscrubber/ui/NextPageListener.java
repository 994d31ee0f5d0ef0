/*
 * Advances the preview by one page under a wait cursor; on an IOException it resets the cursor and
 * shows the localized preview-failure message. The slideshow task triggers it too, by clicking the
 * Next button.
 */
package com.garsazo.privacyscrubber.ui;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

final class NextPageListener implements ActionListener {
    private WatermarkPreviewFrame frame;

    NextPageListener(WatermarkPreviewFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            // The index grows only if showPage drew a page; on the last page, 7, it asks for 8,
            // gets false and stays put.
            boolean valid = frame.showPage(frame.pageIndex + 1);
            if (valid) {
                frame.pageIndex++;
            }
        } catch (IOException exc) {
            exc.printStackTrace();
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            String[] args = new String[]{frame.messages.getMessage("watermarkFrame.previewFail")};
            AppUtils.showMessage(frame, frame.messages.getMessage("watermarkFrame.preview"),
                                         frame.messages.getMessage("watermarkFrame.preview"), args);
        }
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
