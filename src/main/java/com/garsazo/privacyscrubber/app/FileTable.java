package com.garsazo.privacyscrubber.app;

import javax.swing.JTable;

/**
 * The main file-queue table displayed in the centre of the application
 * window.
 *
 * <p>Extends {@link JTable} so that the table fills its owning scroll
 * pane vertically when its content is shorter than the viewport.
 */
final class FileTable
   extends JTable {

   /**
    * The file table.  Always starts with 0 rows and 5 columns.
    *
    * @param aWindow the parent main window (unused)
    * @param aRows   the number of rows (unused)
    * @param aCols   the number of columns (unused)
    */
   FileTable( final MainWindow aWindow, final int aRows, final int aCols ) {

      // rows + columns
      super(0, 5);
   }

   /**
    * Causes the table to fill its scroll-pane viewport.
    *
    * <p>Returns {@code true} when the preferred height of the table is less
    * than the height of its parent viewport.
    * {@inheritDoc}
    */
   public boolean getScrollableTracksViewportHeight() {

      // fill the viewport when the table is shorter
      if (this.getPreferredSize().height < this.getParent().getHeight()) {
         // True makes the viewport stretch the table to its own height, so a short or empty table
         // still covers the pane. A parent must already exist.
         return true;
      }
      return false;
   }
}
