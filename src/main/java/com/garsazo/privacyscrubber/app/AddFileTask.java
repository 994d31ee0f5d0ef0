/*
 * Lets the user pick several files in a load dialog and adds them to the main window's table
 * model. Outside Mac an AWT FileDialog filters by the frame's supported extension list. On Mac a
 * FileChooserDialog uses a fixed jpg, jpeg and pdf name filter. Both dialogs open in the shared
 * MainWindow.lastOpenFolder and then move it to the parent folder of the chosen files.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.FileDialog;
import java.io.File;

import com.garsazo.privacyscrubber.ui.FileChooserDialog;
import com.garsazo.privacyscrubber.ui.UiUtils;

// Add file
final class AddFileTask implements Runnable {

    MenuActionListener listener;

    AddFileTask(MenuActionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (!UiUtils.isMac()) {
            try {
                // Builds a pattern from the extension list, e.g. jpg and pdf give "*.jpg; *.pdf".
                // An empty list leaves the pattern empty.
                String ext = "";
                for (int idx = 0; idx < listener.frame.supportedExtensions.size(); idx++) {
                    if (ext.length() > 0) ext += "; ";
                    ext += "*." + listener.frame.supportedExtensions.get(idx);
                }
                FileDialog fd = new FileDialog(listener.frame, listener.frame.messages.getMessage("ccFrame.addFile"), FileDialog.LOAD);
                fd.setFile(ext);
                fd.setFilenameFilter(new ExtensionFilter(this));
                fd.setDirectory(new File(MainWindow.lastOpenFolder).getAbsolutePath());
                fd.setMultipleMode(true);
                fd.setVisible(true);
                // A cancelled dialog yields no files, so the folder and the table stay unchanged.
                // Otherwise the parent of the first chosen file becomes the next start folder.
                if (fd.getFiles() != null && fd.getFiles().length > 0) {
                    MainWindow.lastOpenFolder = fd.getFiles()[0].getParent();
                    // When addFiles returns false, the frame calls showTrialLimit.
                    if (!listener.frame.tableModel.addFiles(fd.getFiles())) listener.frame.showTrialLimit();
                }
            } catch (ArrayIndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
        } else {
            FileChooserDialog fd = new FileChooserDialog(listener.frame, listener.frame.messages.getMessage("ccFrame.addFile"), FileDialog.LOAD);
            fd.setMultipleMode(true);
            fd.setFilenameFilter(new SupportedFileFilter(this));
            fd.setDirectory(new File(MainWindow.lastOpenFolder).getAbsolutePath());
            fd.setVisible(true);
            // Only getFile is checked for null before the first element of getFiles is read.
            if (fd.getFile() != null) {
                MainWindow.lastOpenFolder = fd.getFiles()[0].getParent();
                if (!listener.frame.tableModel.addFiles(fd.getFiles())) listener.frame.showTrialLimit();
            }
        }
    }
}
