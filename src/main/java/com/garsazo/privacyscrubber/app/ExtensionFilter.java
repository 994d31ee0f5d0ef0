/*
 * Accepts a name in the file dialog only when its extension, as UiUtils.getExtension returns it,
 * is in the main window's supported extension list. That list is reached through the owning task's
 * listener.
 */
package com.garsazo.privacyscrubber.app;

import java.io.File;
import java.io.FilenameFilter;

import com.garsazo.privacyscrubber.ui.UiUtils;

final class ExtensionFilter implements FilenameFilter {

    private AddFileTask task;

    ExtensionFilter(AddFileTask task) {
        this.task = task;
    }

    @Override
    public final boolean accept(File file, String name) {
        String ext = UiUtils.getExtension(name);
        return task.listener.frame.supportedExtensions.contains(ext);
    }
}
