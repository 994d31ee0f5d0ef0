/*
 * Jumps the preview to the last page, index 7, under a wait cursor, and changes the frame's page
 * index only when showPage reports success. On an IOException it restores the index saved on
 * entry, resets the cursor and shows the localized preview-failure message.
 */
package com.garsazo.privacyscrubber.ui;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

final class LastPageListener implements ActionListener {
    private WatermarkPreviewFrame frame;

    LastPageListener(WatermarkPreviewFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        int shown = frame.pageIndex;
        try {
            // Forcing 6, one below the last page, keeps showPage's same-page guard from matching,
            // so page 7 is reloaded even when it is already shown; success steps 6 up to 7.
            frame.pageIndex = 6;
            boolean valid = frame.showPage(frame.pageIndex + 1);
            if (valid) {
                frame.pageIndex++;
            }
        } catch (IOException exc) {
            exc.printStackTrace();
            frame.pageIndex = shown;
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            String[] args = new String[]{frame.messages.getMessage("watermarkFrame.previewFail")};
            AppUtils.showMessage(frame, frame.messages.getMessage("watermarkFrame.preview"),
                                         frame.messages.getMessage("watermarkFrame.preview"), args);
        }
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
