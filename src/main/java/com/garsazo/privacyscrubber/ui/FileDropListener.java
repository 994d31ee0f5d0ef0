package com.garsazo.privacyscrubber.ui;

import java.io.File;

/**
 * Receives the files dropped on a component.
 */
public interface FileDropListener {

    void onFilesDropped(File[] files);
}
