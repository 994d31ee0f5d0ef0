package com.garsazo.privacyscrubber.app;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import com.garsazo.privacyscrubber.ui.UiUtils;

/**
 * Builds the main menu bar. Every item sends its action command to the one listener passed in.
 */
final class MenuBarBuilder {
	private JMenuBar menuBar;
	private JMenu menu;
	private JMenuItem menuItem;
	private MainWindow owner;

	public final JMenuBar createMenuBar(ActionListener listener) {
		this.menuBar = new JMenuBar();
		// Off Mac the title is wrapped in HTML to force black text. On Mac it is replaced by a
		// plain-text menu.
		this.menu = new JMenu("<html><font color='#000000'>" + this.owner.messages.getMessage("menu.file")
				+ "</font></html>");
		if (UiUtils.isMac()) {
			this.menu = new JMenu(this.owner.messages.getMessage("menu.file"));
		}

		// Mnemonics are key codes: 70 is F, 72 is H, 66 is B, 81 is Q, 85 is U, 82 is R, 67 is C,
		// 65 is A, 71 is G.
		this.menu.setMnemonic(70);
		this.menuItem = createMenuItem(this.owner.messages.getMessage("ccFrame.settings"), 85, (KeyStroke) null,
				"USER_INTERFACE", listener);
		this.menu.add(this.menuItem);
		this.menuBar.add(this.menu);
		// Quit is added only when not running on Mac.
		if (!UiUtils.isMac()) {
			this.menuItem = createMenuItem(this.owner.messages.getMessage("menu.quit"), 81,
					KeyStroke.getKeyStroke(81, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "QUIT", listener);
			this.menu.add(this.menuItem);
		}

		this.menu = new JMenu("<html><font color='#000000'>" + this.owner.messages.getMessage("menu.help")
				+ "</font></html>");
		if (UiUtils.isMac()) {
			this.menu = new JMenu(this.owner.messages.getMessage("menu.help"));
		}

		this.menu.setMnemonic(72);
		this.menuItem = createMenuItem(this.owner.messages.getMessage("menu.qsg"), 81, (KeyStroke) null, "QSG",
				listener);
		this.menu.add(this.menuItem);
		this.menu.addSeparator();
		// Unlicensed copies get Register here, and licensed ones get Update instead.
		if (!MainLauncher.licensed) {
			this.menuItem = createMenuItem(this.owner.messages.getMessage("menu.register"), 82, (KeyStroke) null,
					"REGISTER", listener);
			this.menu.add(this.menuItem);
		} else {
			this.menuItem = createMenuItem(this.owner.messages.getMessage("menu.update"), 85, (KeyStroke) null,
					"UPDATE", listener);
			this.menu.add(this.menuItem);
		}

		this.menu.addSeparator();
		this.menuItem = createMenuItem(this.owner.messages.getMessage("menu.contactUs"), 67, (KeyStroke) null,
				"CONTACT", listener);
		this.menu.add(this.menuItem);
		this.menuItem = createMenuItem(this.owner.messages.getMessage("menu.about"), 65, (KeyStroke) null, "ABOUT",
				listener);
		this.menu.add(this.menuItem);
		this.menuBar.add(this.menu);
		// Unlicensed copies get an extra menu for ordering, drawn bold and red.
		if (!MainLauncher.licensed) {
			Font font = this.menu.getFont();
			Font fontBold = font.deriveFont(1);
			this.menu = new JMenu("<html><font color='#A20606'><b>" + this.owner.messages.getMessage("menu.orderNow")
					+ "</b></font></html>");
			if (UiUtils.isMac()) {
				this.menu = new JMenu(this.owner.messages.getMessage("menu.orderNow"));
			}

			this.menu.setFont(fontBold);
			// The colour is also set here, not only in the HTML, so the plain-text Mac menu is red
			// too.
			this.menu.setForeground(UiUtils.parseHexColor("A20606"));
			this.menu.setMnemonic(66);
			this.menuItem = createMenuItem(this.owner.messages.getMessage("menu.order"), 71, (KeyStroke) null,
					"ORDER", listener);
			this.menuItem.setFont(fontBold);
			this.menuItem.setForeground(UiUtils.parseHexColor("A20606"));
			// Cursor 12 is HAND_CURSOR.
			this.menuItem.setCursor(Cursor.getPredefinedCursor(12));
			this.menu.add(this.menuItem);
			this.menuBar.add(this.menu);
		}

		return this.menuBar;
	}

	/**
	 * A null KeyStroke means the item has no accelerator.
	 */
	private static JMenuItem createMenuItem(String text, int mn, KeyStroke ks, String action,
			ActionListener listener) {
		JMenuItem result = new JMenuItem(text, mn);
		result.setAccelerator(ks);
		result.setActionCommand(action);
		result.addActionListener(listener);
		return result;
	}

	MenuBarBuilder(MainWindow owner) {
		this.owner = owner;
	}
}
