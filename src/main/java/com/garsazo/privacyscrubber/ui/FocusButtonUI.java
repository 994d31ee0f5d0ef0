/*
 * Button painter that fills the button with its background colour, draws a dark blue 2-pixel frame
 * only while the button has focus, and draws the text centred in the foreground colour.
 */
package com.garsazo.privacyscrubber.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

final class FocusButtonUI extends BasicButtonUI {

    public final void paint(Graphics g, JComponent c) {
        AbstractButton btn = (AbstractButton) c;
        // Paints on a copy of the Graphics, so the hint, stroke and font set here are dropped at
        // dispose and don't reach other painting.
        Graphics2D g2 = (Graphics2D) g.create();

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(btn.getBackground());
        g2.fillRect(0, 0, btn.getWidth(), btn.getHeight());

        if (btn.hasFocus()) {
            g2.setColor(Color.BLUE.darker());
            g2.setStroke(new BasicStroke(2f));
            // A 2-pixel stroke straddles its path, so an inset of 1 and a shrink of 3 keep it
            // inside the bounds: on a 40-wide button it covers x 0 to 39.
            g2.drawRect(1, 1, btn.getWidth() - 3, btn.getHeight() - 3);
        }

        FontMetrics fm = g2.getFontMetrics(btn.getFont());
        String s = btn.getText();
        Icon icon = btn.getIcon();

        int x = (btn.getWidth() - fm.stringWidth(s)) / 2;
        // The baseline is the top of the centred text box plus the ascent; e.g. height 30, font
        // height 16 and ascent 12 give 7 + 12 = 19.
        int y = (btn.getHeight() - fm.getHeight()) / 2 + fm.getAscent();

        g2.setColor(btn.getForeground());
        g2.setFont(btn.getFont());
        g2.drawString(s, x, y);
        g2.dispose();
    }
}
