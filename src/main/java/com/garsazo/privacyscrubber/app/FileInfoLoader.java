/*
 * Runnable that walks the model's file list in order and fills the info cache for each file
 * through FileTableModel.cacheFileInfo.
 */
package com.garsazo.privacyscrubber.app;

import java.io.File;

final class FileInfoLoader implements Runnable {
    private FileTableModel model;

    public FileInfoLoader(FileTableModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        for (int i = 0; i < this.model.files.size(); ++i) {
            File file = (File) this.model.files.get(i);
            this.model.cacheFileInfo(file);
        }

    }
}
