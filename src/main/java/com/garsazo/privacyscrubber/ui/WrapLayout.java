/*
 * Only the preferred size is recomputed and FlowLayout still places the components, so reporting
 * the wrapped height gives FlowLayout room for its extra rows.
 */
package com.garsazo.privacyscrubber.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * FlowLayout whose preferred size wraps the rows within the container's width, so a
 * narrow container grows taller instead of hiding components.
 */
public final class WrapLayout extends FlowLayout {

    @Override
    public final Dimension preferredLayoutSize(Container target) {
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            // Until the container has a width, maxWidth is unlimited and every component counts as
            // one row.
            int maxWidth = target.getWidth() > 0 ? target.getWidth() - insets.left - insets.right - 2 * getHgap() : Integer.MAX_VALUE;
            int width = 0;
            int height = 0;
            int rowWidth = 0;
            int rowHeight = 0;
            for (Component c : target.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = c.getPreferredSize();
                // A row breaks only if it already holds something, so a component wider than
                // maxWidth still gets a row to itself. For example, with maxWidth 100, hgap 5 and
                // widths 60 and 50, 60+5+50 = 115 > 100, so 50 starts row two.
                if (rowWidth > 0 && rowWidth + getHgap() + d.width > maxWidth) {
                    width = Math.max(width, rowWidth);
                    height += rowHeight + getVgap();
                    rowWidth = 0;
                    rowHeight = 0;
                }
                rowWidth += (rowWidth > 0 ? getHgap() : 0) + d.width;
                rowHeight = Math.max(rowHeight, d.height);
            }
            width = Math.max(width, rowWidth);
            height += rowHeight;
            return new Dimension(width + insets.left + insets.right + 2 * getHgap(),
                    height + insets.top + insets.bottom + 2 * getVgap());
        }
    }
}
