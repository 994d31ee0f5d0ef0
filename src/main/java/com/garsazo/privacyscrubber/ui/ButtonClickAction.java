package com.garsazo.privacyscrubber.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/**
 * <p>A trivial action that, when executed, will simply click
 * the given button. That's all it does, and that's all it should
 * do...</p>
 * 
 */
final class ButtonClickAction extends AbstractAction {
	
	private JButton button;

    public ButtonClickAction(JButton button) {
		this.button = button;
	}
    
    public final void actionPerformed(ActionEvent event) {
        // Fires the button's action listeners as a real click would, with a brief pressed look.
        button.doClick();
    }  
    
}
