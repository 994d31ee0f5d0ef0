/*
 * The preferred size is the widest visible child by the sum of their heights plus insets, and the
 * minimum equals it. layoutContainer stacks the children with no gaps and ignores their preferred
 * widths; names and removals need no tracking because placement reads the children directly.
 */
package com.garsazo.privacyscrubber.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible components top to bottom, each at its preferred height and the container's full width.
 */
public final class VerticalLayout implements LayoutManager {

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets insets = parent.getInsets();
    int width = 0;
    int height = 0;
    for (Component c : parent.getComponents()) {
      if (c.isVisible()) {
        width = Math.max(width, c.getPreferredSize().width);
        height += c.getPreferredSize().height;
      }
    }
    return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    int y = insets.top;
    for (Component c : parent.getComponents()) {
      if (c.isVisible()) {
        int height = c.getPreferredSize().height;
        // Each child is stretched to the inner width; if the container is shorter than the
        // heights' sum, lower children extend past its bottom edge.
        c.setBounds(insets.left, y, parent.getWidth() - insets.left - insets.right, height);
        y += height;
      }
    }
  }
}
