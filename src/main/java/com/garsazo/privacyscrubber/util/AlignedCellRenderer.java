package com.garsazo.privacyscrubber.util;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that aligns each column by its own SwingConstants value (2 = LEFT, 0 = CENTER).
 */
public final class AlignedCellRenderer extends DefaultTableCellRenderer {

  private final int[] alignments;

  public AlignedCellRenderer(int[] alignments) {
    this.alignments = alignments;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    setHorizontalAlignment(alignments[column]);
    return this;
  }
}
