/*
 * Turns a Delete key press into the REMOVE_SELECTED command. Key release and typed events do
 * nothing.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class DeleteKeyListener implements KeyListener {

    private MainWindow frame;

    DeleteKeyListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            // The event goes through the frame's menu listener, so keyboard removal runs the same
            // reverse-index loop as the menu command.
            frame.menuListener.actionPerformed(new ActionEvent(e, ActionEvent.ACTION_FIRST, "REMOVE_SELECTED"));
        }
    }

    @Override
    public final void keyReleased(KeyEvent e) {}

    @Override
    public final void keyTyped(KeyEvent e) {}
}
