/*
 * Shows the frame's context menu over the file table when a popup trigger arrives. Press and
 * release are both checked because platforms differ in which of the two events reports
 * isPopupTrigger.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

final class TablePopupMouseListener extends MouseAdapter {

    private MainWindow frame;

    TablePopupMouseListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        maybeShowPopup(e);
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            // No menu appears unless some row is already selected. The row under the pointer then
            // replaces the selection.
            if (frame.fileTable.getSelectedRow() != -1) {
                int nSelectedRow = frame.fileTable.rowAtPoint(e.getPoint());
                // A click below the last row gives -1 from rowAtPoint, so the existing selection
                // is kept and the menu still shows.
                if (nSelectedRow >= 0 && nSelectedRow < frame.fileTable.getRowCount()) {
                    frame.fileTable.setRowSelectionInterval(nSelectedRow, nSelectedRow);
                }
                JPopupMenu popup = frame.createPopupMenu();
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
}
