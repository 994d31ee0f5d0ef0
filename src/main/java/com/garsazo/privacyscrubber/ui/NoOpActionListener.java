/*
 * Supplies an ActionListener that ignores every event it receives.
 */
package com.garsazo.privacyscrubber.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Action listener that does nothing.</p>
 */
final class NoOpActionListener implements ActionListener {

    public final void actionPerformed(ActionEvent event) {}
}
