package com.garsazo.privacyscrubber.ui;

import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

/**
 * <p>Builds a toolbar; subclasses add the buttons.</p>
 *
 */
public class ToolbarBuilder {
    
    /** The toolbar itself. */
    protected JToolBar toolBar = new JToolBar();

	/** Messages to use when drawing toolbar. */
    protected Messages messages;
    
    /**
     * messages is set before addButtons so subclasses can read it there. Each call adds the buttons
     * again to the same toolbar.
     */
    public final JToolBar build(Messages messages, ActionListener listener) {
    	this.messages = messages;
        addButtons(listener);
        toolBar.setFloatable(false);
        toolBar.setBorderPainted(true);
        // Draws a one-pixel grey line along the bottom edge only, with 2 px of space above and 3
        // px below the buttons.
        toolBar.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, UiUtils.parseHexColor("#999999")),
                new EmptyBorder(2, 0, 3, 0)));
        return toolBar;
    }
    
    /**
     * Overridden by subclasses to add their buttons; does nothing here.
     * @param listener
     */
    protected void addButtons(ActionListener listener) {
    }
    
    /**
     * Creates a toolbar button; the description is not used.
     */
    protected static ToolbarButton createButton(ImageIcon icon, String name, String command,
                                         String description, ActionListener listener) {
        // The description argument is ignored.
        return new ToolbarButton(name, command, listener, icon);
    }
}
