/*
 * Makes a component act like a hyperlink: a click opens the stored URL in the browser, and the
 * pointer becomes a hand while it is over the component.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import com.garsazo.privacyscrubber.ui.AppUtils;

final class LinkClickListener implements MouseListener {

	private final String url;

	LinkClickListener(ReinstallDialog dialog, String url) {
		this.url = url;
	}
	@Override
	public final void mouseClicked(MouseEvent me) {
		AppUtils.openInBrowser(url);
	}

	@Override
	public final void mousePressed(MouseEvent me) {
	}

	@Override
	public final void mouseReleased(MouseEvent me) {
	}

	@Override
	public final void mouseEntered(MouseEvent me) {
		// The cursor is set on the event's own component, so one listener can serve any component
		// it is attached to; mouseExited restores the default pointer.
		me.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public final void mouseExited(MouseEvent me) {
		me.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
