/*
 * Mouse listener for the update dialog's image. A click disposes the dialog, and the cursor
 * becomes a hand while the pointer is over the component.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class UpdateDialogMouseListener implements MouseListener {
    private UpdateDialog dialog;

    UpdateDialogMouseListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        this.dialog.dispose();
    }

    /**
     * Press and release are ignored; only a full click, handled above, closes the dialog.
     */
    @Override
    public final void mousePressed(MouseEvent event) {
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
    }

    @Override
    public final void mouseEntered(MouseEvent event) {
        event.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public final void mouseExited(MouseEvent event) {
        // Restored when the pointer leaves.
        event.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
