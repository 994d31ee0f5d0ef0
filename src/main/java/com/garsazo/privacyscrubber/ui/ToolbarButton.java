/*
 * Gives a toolbar button with its text under its icon and a fixed size, drawn in one of two styles
 * chosen by fancyStyle. In the fancy style the button paints no default background or border, and
 * paintComponent fills a translucent rounded rectangle while it is pressed or hovered. Otherwise
 * the button listens to its own mouse events and swaps bevel borders, which getBorder and
 * getInsets then report.
 */
package com.garsazo.privacyscrubber.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * <p>Toolbar button with its icon above its text, drawn either with a rounded
 * rollover highlight or with bevel borders.</p>
 *
 */
public final class ToolbarButton extends JButton implements MouseListener {
    
    /** If true, we'll draw this button in the "fancy" style; otherwise, we use the borders. */
    private boolean fancyStyle = true;
    
    /** Raised border around the toolbar buttons. */
    private Border raisedBorder = new SoftBevelBorder(BevelBorder.RAISED);
    
    /** Border around the toolbar buttons when the button has been pressed. */
    private Border loweredBorder = new SoftBevelBorder(BevelBorder.LOWERED);
    
    /** By default, show no border. */
    private Border emptyBorder = new EmptyBorder(3, 5, 3, 5);
    
    /** Current border */
    private Border currentBorder = emptyBorder;
    
    /** Very small internal margin. */
    private Insets insets = new Insets(4, 4, 4, 4);
    
    public ToolbarButton(String text, String command, ActionListener listener, ImageIcon image) {
        super(image);
        this.setActionCommand(command);
        super.setToolTipText(null);
        setText(text);
        addActionListener(listener);
        setFocusPainted(false);
        
        if(fancyStyle) {
            setContentAreaFilled(false);  
            setBorderPainted(false);  
            setOpaque(false);  
            setRolloverEnabled(true);  
            super.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        } else {
            super.setBorder(emptyBorder);
            addMouseListener(this);
        }
        
        // The text positions are set before the preferred size is read, since that size depends on
        // where the text sits relative to the icon.
        setVerticalTextPosition(JButton.BOTTOM);  
        setHorizontalTextPosition(JButton.CENTER);
        
        Dimension pref = super.getPreferredSize();
        // Pads the natural size and enforces a floor, so a natural 50x40 becomes 80x60 and 100x70
        // becomes 120x75; setting preferred, minimum and maximum alike keeps the toolbar from
        // resizing the button.
        int w = Math.max(80, pref.width  + 20);
        int h = Math.max(60, pref.height + 5); 
        Dimension dim = new Dimension(w, h);
        setPreferredSize(dim);
        setMinimumSize(dim);
        setMaximumSize(dim);
    }
    
    public final Border getBorder() {
        if (fancyStyle) {
            return super.getBorder();
        }
        // In the border style the tracked border is returned, so changes made by the mouse
        // handlers take effect.
        return currentBorder;
    }
    
    public final Insets getInsets() {
        if (fancyStyle) {
            return super.getInsets();
        }
        return insets;
    }
    
    @SuppressWarnings("static-method")
    public final float getAlignmentY() {
        // Returning 0.5 keeps the button vertically centred among its toolbar neighbours.
        return 0.5f;
    }
    
    protected final void paintComponent(Graphics g) {  
        if (fancyStyle) {  
            // Draws on a copy so the antialiasing hint and colour don't carry into
            // super.paintComponent, which then paints the icon and text over the highlight;
            // pressed is checked first, so it wins over rollover.
            Graphics2D g2 = (Graphics2D) g.create();  
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);  
            if (getModel().isPressed()) {  
                g2.setColor(new Color(200, 200, 200, 200));
                g2.fillRoundRect(2, 2, getWidth() - 4, getHeight() - 4, 10, 10);  
            } else if (getModel().isRollover()) {  
                g2.setColor(new Color(220, 220, 220, 150));  
                g2.fillRoundRect(2, 2, getWidth() - 4, getHeight() - 4, 10, 10);  
            }  
            g2.dispose();
        }  
        super.paintComponent(g);  
    }  
    

    public final void mouseEntered(MouseEvent e) {  
        if (!fancyStyle) {
            currentBorder = raisedBorder;  
            setBorder(raisedBorder);  
        }  
    }  

    public final void mouseExited(MouseEvent e) {  
        if (!fancyStyle) {
            currentBorder = emptyBorder;  
            setBorder(emptyBorder);  
        }  
    }  

    public final void mousePressed(MouseEvent e) {  
        if (!fancyStyle) {
            // Pressing lowers the border; releasing resets it to empty even while the pointer is
            // still over the button.
            currentBorder = loweredBorder;  
            setBorder(loweredBorder);  
        } 
    }  

    public final void mouseReleased(MouseEvent e) {  
        if (!fancyStyle) {
            currentBorder = emptyBorder;  
            setBorder(emptyBorder);  
        } 
    }  

    public final void mouseClicked(MouseEvent e) {}
}
