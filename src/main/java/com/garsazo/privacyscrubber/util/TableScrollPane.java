package com.garsazo.privacyscrubber.util;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The scroll pane around the file table.
 */
public final class TableScrollPane extends JScrollPane {

  public TableScrollPane(JTable table) {
    super(table);
  }
}
