/*
 * Dispatches action commands for the main window by their command string. The two removal commands
 * change the table model directly on the calling thread. Most other commands wrap a task in
 * SwingUtilities.invokeLater, so it runs later on the event thread and reads the frame through
 * this listener's package field. The home page and preview commands run at once, and an unknown
 * command does nothing.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.SwingUtilities;

import com.garsazo.privacyscrubber.ui.AppUtils;
import com.garsazo.privacyscrubber.ui.WatermarkPreviewFrame;

// Menu Actions
public final class MenuActionListener implements ActionListener {

    MainWindow frame;

    public MenuActionListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        try {
            if (action.equals("REMOVE_SELECTED")) {
                int[] selection = frame.selectionModel.getSelectedIndices();
                // Walks the indices from last to first. For example, selection {1, 3} removes the
                // file at 3 before the one at 1, so an earlier removal cannot move a later index
                // if the list shrinks.
                for (int i = selection.length - 1; i >= 0; i--) {
                    // Indices at or past the end of selectedFiles are skipped rather than read.
                    if (selection[i] < frame.selectedFiles.size()) {
                        File srcFile = (File)frame.selectedFiles.get(selection[i]);
                        frame.tableModel.removeFile(srcFile);
                    }
                }
            } else if (action.equals("REMOVE_ALL")) {
                frame.tableModel.clearFiles();
            } else if (action.equals("ADD_FILE")) {
                SwingUtilities.invokeLater(new AddFileTask(this));
            } else if (action.equals("PROCESS")) {
                SwingUtilities.invokeLater(new ProcessFilesTask(this));
            } else if (action.equals("USER_INTERFACE")) {
                SwingUtilities.invokeLater(new UserInterfaceTask(this));
            } else if (action.equals("ABOUT")) {
                SwingUtilities.invokeLater(new AboutTask(this));
            } else if (action.equals("ORDER")) {
                SwingUtilities.invokeLater(new OrderTask(this));
            } else if (action.equals("CONTACT")) {
                SwingUtilities.invokeLater(new ContactTask(this));
            } else if (action.equals("UPDATE")) {
                SwingUtilities.invokeLater(new CheckUpdatesTask(this));
            } else if (action.equals("REGISTER")) {
                SwingUtilities.invokeLater(new RegisterTask(this));
            } else if (action.equals("QUIT")) {
                SwingUtilities.invokeLater(new QuitTask(this));
            } else if (action.equals("GARSAZO_HOME")) {
                // Opens the vendor home page in the browser straight away, not through
                // invokeLater.
                AppUtils.openInBrowser("https://www.software-vendor.example");
            } else if (action.equals("QSG")) {
                // Builds a new preview frame each time this command fires.
                WatermarkPreviewFrame wmForm = new WatermarkPreviewFrame(frame.messages);
                wmForm.buildUi();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
