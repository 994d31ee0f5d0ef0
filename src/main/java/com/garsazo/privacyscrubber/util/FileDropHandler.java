/*
 * Registers itself on a new DropTarget for the component, allowing copies only. A dropped file
 * list reaches the FileDropListener as an array, and any other data is rejected.
 */
package com.garsazo.privacyscrubber.util;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

import com.garsazo.privacyscrubber.ui.FileDropListener;

/**
 * Makes a component a drop target for files and hands the dropped files to the listener.
 */
public final class FileDropHandler extends DropTargetAdapter {

  private final FileDropListener listener;

  public FileDropHandler(Component component, FileDropListener listener) {
    this.listener = listener;
    new DropTarget(component, DnDConstants.ACTION_COPY, this);
  }

  @Override
  public void drop(DropTargetDropEvent event) {
    if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
      event.rejectDrop();
      return;
    }
    // The drop must be accepted before getTransferData is read; dropComplete then reports success
    // or failure to the drag source.
    event.acceptDrop(DnDConstants.ACTION_COPY);
    try {
      List<File> files = (List<File>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
      listener.onFilesDropped(files.toArray(new File[0]));
      event.dropComplete(true);
    }
    catch (Exception e) {
      // A failure reading the data or inside the listener reports the drop as failed.
      e.printStackTrace();
      event.dropComplete(false);
    }
  }
}
