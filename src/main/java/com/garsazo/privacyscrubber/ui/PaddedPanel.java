package com.garsazo.privacyscrubber.ui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel holding one component that fills it.
 */
public final class PaddedPanel extends JPanel {

    public PaddedPanel(JComponent component) {
        super(new BorderLayout());
        add(component, BorderLayout.CENTER);
    }
}
