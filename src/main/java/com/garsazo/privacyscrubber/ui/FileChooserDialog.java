package com.garsazo.privacyscrubber.ui;

import java.awt.FileDialog;
import java.awt.Frame;

/**
 * The native file dialog used on macOS.
 */
public final class FileChooserDialog extends FileDialog {

    public FileChooserDialog(Frame parent, String title, int mode) {
        super(parent, title, mode);
    }
}
