/*
 * Keeps the main window's selectedRow field in step with the table selection. It stores the lowest
 * selected index, or -1 when nothing is selected.
 */
package com.garsazo.privacyscrubber.app;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionTracker implements ListSelectionListener {

    private MainWindow frame;

    public SelectionTracker(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        // Events fired while the selection is still changing are skipped, so only the settled
        // selection is recorded.
        if (e.getValueIsAdjusting()) return;
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if (frame.tableModel.getRowCount() != 0 && !lsm.isSelectionEmpty()) {
            // Find out which indexes are selected
            frame.selectedRow = lsm.getMinSelectionIndex();
        } else {
            // -1 means no selection. It is also used for an empty table, even when the model still
            // reports a selection.
            frame.selectedRow = -1;
        }
    }
}
