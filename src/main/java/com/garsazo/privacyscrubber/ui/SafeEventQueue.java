package com.garsazo.privacyscrubber.ui;

import java.awt.AWTEvent;
import java.awt.EventQueue;

/**
 * Event queue that prints a throwable from an event instead of letting it end the dispatch.
 */
public final class SafeEventQueue extends EventQueue {

    @Override
    protected final void dispatchEvent(AWTEvent event) {
        try {
            super.dispatchEvent(event);
        } catch (Throwable thrown) {
            thrown.printStackTrace();
        }
    }
}
