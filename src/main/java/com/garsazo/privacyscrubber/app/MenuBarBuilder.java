/*
 * Builds the menu bar. The File menu holds Settings and, except on macOS, Quit. The Help menu
 * holds the quick start guide, then Register or Update depending on MainLauncher.licensed, then
 * Contact and About. Unlicensed runs also get a bold red Order menu. Every item reports to the one
 * listener passed in, and each is told apart by its action command. Outside macOS the menu titles
 * are HTML that fixes their color; on macOS they are plain text. The current menu and item are
 * held in fields and reassigned as each one is built.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import com.garsazo.privacyscrubber.ui.UiUtils;

final class MenuBarBuilder {
	private JMenuBar menuBar;
	private JMenu menu;
	private JMenuItem menuItem;
	private MainWindow owner;

	public final JMenuBar createMenuBar(ActionListener listener) {
		this.menuBar = new JMenuBar();
		this.menu = new JMenu("<html><font color='#000000'>" + this.owner.messages.getMessage("menu.file")
				+ "</font></html>");
		if (UiUtils.isMac()) {
			this.menu = new JMenu(this.owner.messages.getMessage("menu.file"));
		}

		this.menu.setMnemonic(KeyEvent.VK_F);
		this.menuItem = createMenuItem(this.owner.messages.getMessage("ccFrame.settings"), KeyEvent.VK_U, null,
				"USER_INTERFACE", listener);
		this.menu.add(this.menuItem);
		this.menuBar.add(this.menu);
		if (!UiUtils.isMac()) {
			// Quit's accelerator is Q with the platform's menu shortcut modifier.
			this.menuItem = createMenuItem(this.owner.messages.getMessage("menu.quit"), KeyEvent.VK_Q,
					KeyStroke.getKeyStroke(KeyEvent.VK_Q, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "QUIT", listener);
			this.menu.add(this.menuItem);
		}

		this.menu = new JMenu("<html><font color='#000000'>" + this.owner.messages.getMessage("menu.help")
				+ "</font></html>");
		if (UiUtils.isMac()) {
			this.menu = new JMenu(this.owner.messages.getMessage("menu.help"));
		}

		this.menu.setMnemonic(KeyEvent.VK_H);
		// QSG can also use mnemonic Q because mnemonics only apply within their own menu, and
		// Quit's Q is in File.
		this.menuItem = createMenuItem(this.owner.messages.getMessage("menu.qsg"), KeyEvent.VK_Q, null, "QSG",
				listener);
		this.menu.add(this.menuItem);
		this.menu.addSeparator();
		if (!MainLauncher.licensed) {
			this.menuItem = createMenuItem(this.owner.messages.getMessage("menu.register"), KeyEvent.VK_R, null,
					"REGISTER", listener);
			this.menu.add(this.menuItem);
		} else {
			this.menuItem = createMenuItem(this.owner.messages.getMessage("menu.update"), KeyEvent.VK_U, null,
					"UPDATE", listener);
			this.menu.add(this.menuItem);
		}

		this.menu.addSeparator();
		this.menuItem = createMenuItem(this.owner.messages.getMessage("menu.contactUs"), KeyEvent.VK_C, null,
				"CONTACT", listener);
		this.menu.add(this.menuItem);
		this.menuItem = createMenuItem(this.owner.messages.getMessage("menu.about"), KeyEvent.VK_A, null, "ABOUT",
				listener);
		this.menu.add(this.menuItem);
		this.menuBar.add(this.menu);
		if (!MainLauncher.licensed) {
			// The bold font is derived from the Help menu before this.menu is reassigned, so the
			// Order menu keeps the same size.
			Font font = this.menu.getFont();
			Font fontBold = font.deriveFont(Font.BOLD);
			this.menu = new JMenu("<html><font color='#A20606'><b>" + this.owner.messages.getMessage("menu.orderNow")
					+ "</b></font></html>");
			if (UiUtils.isMac()) {
				this.menu = new JMenu(this.owner.messages.getMessage("menu.orderNow"));
			}

			this.menu.setFont(fontBold);
			// setForeground and the bold font give the plain macOS title the red and bold look
			// that the HTML title carries elsewhere.
			this.menu.setForeground(UiUtils.parseHexColor("A20606"));
			this.menu.setMnemonic(KeyEvent.VK_B);
			this.menuItem = createMenuItem(this.owner.messages.getMessage("menu.order"), KeyEvent.VK_G, null,
					"ORDER", listener);
			this.menuItem.setFont(fontBold);
			this.menuItem.setForeground(UiUtils.parseHexColor("A20606"));
			this.menuItem.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			this.menu.add(this.menuItem);
			this.menuBar.add(this.menu);
		}

		return this.menuBar;
	}

	/**
	 * The mnemonic mn is underlined in the item text, and a null keystroke leaves the item without
	 * an accelerator.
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
