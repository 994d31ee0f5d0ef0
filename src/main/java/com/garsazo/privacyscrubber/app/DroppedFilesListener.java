package com.garsazo.privacyscrubber.app;

import java.io.File;
import java.util.ArrayList;

/**
 * {@link com.garsazo.privacyscrubber.ui.FileDropListener} that handles files dragged and dropped
 * onto the main application window.
 *
 * <p>Directories are expanded into their files.
 * Files that are already in the queue or whose extension is not supported
 * are silently ignored.  In trial mode the expansion of a dropped folder
 * is aborted once the three-file limit is reached.
 */
final class DroppedFilesListener
   implements com.garsazo.privacyscrubber.ui.FileDropListener {

   /** Reference to the parent main window. */
   private MainWindow window;

   /**
    * Creates a new drop listener attached to the given main window.
    *
    * @param aWindow the parent main window instance
    */
   DroppedFilesListener( final MainWindow aWindow ) {

      // The window is used for its queue, supported extensions, table model and trial notice.
      this.window = aWindow;
   }

   /**
    * {@inheritDoc}
    *
    * <p>Directories are expanded via
    * {@link com.garsazo.privacyscrubber.ui.AppUtils#collectFiles}.
    */
   @Override
   public final void onFilesDropped(final File[] files) {

      // iterate through dropped files
      for (int i = 0; i < files.length; i++) {
         // folder
         if (files[i].isDirectory()) {
            // iterate through the folder and add all files
            final ArrayList<File> folderList = new ArrayList<File>();
            // The folder's files are gathered first, then checked one at a time against the trial
            // limit.
            com.garsazo.privacyscrubber.ui.AppUtils.collectFiles(files[i], folderList);
            for (final File file : folderList) {
               // trial limit reached
               if ((!MainLauncher.licensed) && (this.window.selectedFiles.size() >= 3)) {
                  // The limit applies only while expanding folders. With 3 or more queued files,
                  // the rest of this folder and all later dropped items are skipped.
                  this.window.showTrialLimit();
                  return;
               }
               // add to image list
               this.addFile(file);
            }
         } else {
            // Plain files skip the trial check and go straight to the duplicate and extension
            // checks.
            this.addFile(files[i]);
         }
      }
   }

   /**
    * Adds a single dropped file to the queue if all validation checks pass.
    *
    * @param aFile the file to add
    */
   private void addFile( final File aFile ) {

      // file doesn't exist in queue
      // file extension is supported
      if ((!this.window.selectedFiles.contains(aFile)) &&
           (this.window.supportedExtensions.contains(com.garsazo.privacyscrubber.ui.UiUtils.getFileExtension(aFile)))) {
         // add to image list
         this.window.tableModel.addFile(aFile);
      }
   }
}
