package com.garsazo.privacyscrubber.app;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * ActionListener for the "Choose Output Folder" button in the main window.
 *
 * <p>Opens a folder-picker dialog (the macOS native dialog via
 * {@code FileDialog} on macOS, a Swing {@link javax.swing.JFileChooser}
 * elsewhere) and sets the selected folder into the output-folder text
 * field on the parent main window.
 */
final class ChooseOutputFolderListener
   implements ActionListener {

   /** Reference to the parent main window. */
   private MainWindow window;

   /**
    * Creates a new listener attached to the given main window.
    *
    * @param aWindow the parent main window instance
    */
   ChooseOutputFolderListener( final MainWindow aWindow ) {

      // The window supplies the output field, the messages and the dialog parent.
      this.window = aWindow;
   }

   /**
    * {@inheritDoc}
    *
    * <p>Uses a native dialog on macOS and a Swing {@link JFileChooser} on other platforms.
    * The selected folder is stored in {@link MainWindow#lastOutputFolder} and
    * displayed in the output-folder text field.
    */
   public final void actionPerformed(final ActionEvent event) {
      // using macos
      if (com.garsazo.privacyscrubber.ui.UiUtils.isMac()) {
         // macos native dir browser
         System.setProperty("apple.awt.fileDialogForDirectories", "true");
         // The property set above makes this FileDialog pick folders. It is reset to false
         // afterwards so other FileDialogs pick files.
         final FileDialog fdBox = new FileDialog(this.window, this.window.messages
             .getMessage("ccFrame.outputFolder"), FileDialog.LOAD);
         if (this.window.outputFolderField.getText().length() > 0) {
            // Seeds the dialog with the current field only when the field is non-empty.
            fdBox.setFile(new File(this.window.outputFolderField.getText()).getAbsolutePath());
         }
         fdBox.setVisible(true);
         // getFile() is null on cancel. Otherwise the directory plus the file name gives the
         // chosen folder.
         if (fdBox.getFile() != null) {
            final File file = new File(fdBox.getDirectory(), fdBox.getFile());
            MainWindow.lastOutputFolder = file.getAbsolutePath();
            this.window.outputFolderField.setText(file.getAbsolutePath());
         }
         System.setProperty("apple.awt.fileDialogForDirectories", "false");
      } else {
         // open folder window
         final javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();

         // check the folder in a separate task so an unreachable path times out
         java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
         final File checkDir = new File(this.window.outputFolderField.getText());
         // exists() and canRead() on an unreachable network path can block, so they run on a
         // separate thread with a bounded wait.
         java.util.concurrent.Future<Boolean> future = executor.submit(() -> checkDir.exists() && checkDir.canRead());

         try {
            // Waits at most 2 seconds. A timeout, interruption or failed check falls back to the
            // user's home folder.
            boolean dirValid = future.get(2, java.util.concurrent.TimeUnit.SECONDS);
            chooser.setCurrentDirectory(dirValid ? checkDir : new File(System.getProperty("user.home")));
         } catch (Exception e) {
            chooser.setCurrentDirectory(new File(System.getProperty("user.home")));
         } finally {
            // shutdown() does not interrupt a check still blocked on the path; that thread
            // finishes on its own.
            executor.shutdown();
         }

         chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
         chooser.setDialogTitle(this.window.messages.getMessage("ccFrame.outputFolder"));
         chooser.setApproveButtonText(this.window.messages.getMessage("button.select"));
         final int returnVal = chooser.showOpenDialog(this.window);
         if (returnVal == JFileChooser.APPROVE_OPTION) {
            // Both the static last folder and the field are updated, so both record the choice.
            MainWindow.lastOutputFolder = chooser.getSelectedFile().getAbsolutePath();
            this.window.outputFolderField.setText(chooser.getSelectedFile().getAbsolutePath());
         }
      }
   }
}
