/*
 * Builds a modal dialog with a localized statement above a blue label holding the web address,
 * which gets a LinkClickListener, and a Close button below. UpdateInfo wraps the text panel and
 * the button bar, and the dialog is packed and centred over its owner, ready for the caller to
 * show.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.garsazo.privacyscrubber.ui.Messages;
import com.garsazo.privacyscrubber.ui.UpdateInfo;

/**
 * Modal contact notice: the vendor's web address as a link, and a Close button.
 */
public final class ContactDialog extends JDialog {

	public ContactDialog(JFrame owner, Messages messages) {

		// The true argument makes the dialog modal, so once shown it holds input until Close
		// disposes it.
		super(owner, messages.getMessage("menu.contactUs"), true);

		String url = "https://www.software-vendor.example";
		JPanel displayPanel = new JPanel();
		displayPanel.setLayout(new BoxLayout(displayPanel, BoxLayout.Y_AXIS));
		displayPanel.add(new JLabel(messages.getMessage("contactBox.stmt1")));
		JLabel linkLabel = new JLabel(url);
		linkLabel.setForeground(Color.BLUE);
		linkLabel.addMouseListener(new LinkClickListener(null, url));
		displayPanel.add(linkLabel);
		getContentPane().add(UpdateInfo.createPanel(displayPanel), BorderLayout.CENTER);

		JButton closeButton = new JButton(messages.getMessage("button.close"));
		closeButton.addActionListener(event -> dispose());
		getContentPane().add(UpdateInfo.createButtonBar(closeButton), BorderLayout.SOUTH);
		// pack must run before setLocationRelativeTo, so the centring uses the dialog's final
		// size.
		pack();

		setLocationRelativeTo(owner);
	}
}
