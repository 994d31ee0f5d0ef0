/*
 * Accepts names ending in .jpg, .jpeg or .pdf in any letter case. Unlike ExtensionFilter, it
 * ignores the frame's supported extension list.
 */
package com.garsazo.privacyscrubber.app;

import java.io.File;
import java.io.FilenameFilter;

final class SupportedFileFilter implements FilenameFilter {

    SupportedFileFilter(AddFileTask task) {}

    @Override
    public final boolean accept(File file, String name) {
        return name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".jpeg") || name.toLowerCase().endsWith(".pdf");
    }
}
