/*
 * Builds the modal, fixed-size dialog shown for the unregistered trial version. The left side is a
 * 150 by 350 image painted in memory: a background fill, a scaled picture and three centred lines
 * of price text. The right side is an HTML label with the trial statements from Messages. The
 * bottom bar holds a close button and an order button, handled by TrialCloseListener and
 * OrderListener.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import com.garsazo.privacyscrubber.ui.IconLoader;
import com.garsazo.privacyscrubber.ui.Messages;
import com.garsazo.privacyscrubber.ui.UiUtils;
import com.garsazo.privacyscrubber.ui.UpdateInfo;

public final class TrialDialog extends JDialog {

	private Messages messages;

	public TrialDialog(JFrame owner, Messages messages) {

		super(owner, "", true);

		this.messages = messages;
		setTitle(messages.getMessage("unregisteredBox.name") + " " + messages.getMessage("unregisteredBox.trialVersion"));

		// logo or screenshot plus some descriptive text
		JPanel leftPanel = new JPanel();
		BufferedImage logoImage = new BufferedImage(150, 350, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = logoImage.createGraphics();

		// background color
		g2.setColor(UiUtils.parseHexColor("f7f7f7"));
		g2.fillRect(0, 0, 150, 350);
		// The picture is stretched to the full 150 by 350 area over the fill, so any transparent
		// parts of it show the fill colour.
		g2.drawImage(IconLoader.loadIcon("images/unregtower.png").getImage(), 0, 0, 150, 350, null);

		// sales text
		g2.setColor(Color.black);
		Font font = new Font("SansSerif", Font.PLAIN, 12);

		// lifetime registration text
		TextLayout layout = new TextLayout(messages.getMessage("ccFrame.price"),
		                                   font.deriveFont(19f),
		                                   new FontRenderContext(null, true, true));
		float x = (150f - layout.getAdvance()) / 2f;
		// The baselines 150, 168 and 184 stack the 19-point price, the 12-point licence line and
		// the 11-point italic line below one another.
		layout.draw(g2, x, 150);
		layout = new TextLayout(messages.getMessage("unregisteredBox.forlifetimelicense"), font.deriveFont(12f), new FontRenderContext(null, true, true));
		x = (150f - layout.getAdvance()) / 2f;
		layout.draw(g2, x, 168);
		font = new Font("SansSerif", Font.ITALIC, 12);
		layout = new TextLayout(messages.getMessage("unregisteredBox.moneyback2"), font.deriveFont(11f), new FontRenderContext(null, true, true));
		x = (150f - layout.getAdvance()) / 2f;
		layout.draw(g2, x, 184);
		leftPanel.add(new JLabel(new ImageIcon(logoImage)));
		Container c = this.getContentPane();
		c.add(leftPanel, BorderLayout.WEST);

		// unregistered text
		String unregText;

		JPanel rightPanel = new JPanel();
		rightPanel.setBorder(new EmptyBorder(5, 15, 5, 20));
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		unregText = "<html><body><" + "br>" +
				"<font style='font-family:" + messages.getFontName() + ";" +
				"'><" +
				"p style='font-weight:bold;font-size:16px;'>" + messages.getMessage("unregisteredBox.name") + " " + messages.getMessage("unregisteredBox.trialVersion") + "</p>" +

				"<p style='padding-top:20;font-size:11px;font-weight:bold;color:#A20606'>" + messages.getMessage("unregisteredBox.trialVersionStmt2") + " </p>" +

				"<p style='padding-top:20;'>" + messages.getMessage("unregisteredBox.trialVersionStmt3") + "</p>" +
				"<p style='padding-top:8;'> \u2022 " + messages.getMessage("unregisteredBox.trialVersionStmt4") + " - <i>" + messages.getMessage("unregisteredBox.trialVersionStmt4a") + "</i></p>" +
				"<p style='padding-top:8;'> \u2022 " + messages.getMessage("unregisteredBox.trialVersionStmt5") + " - <i>" + messages.getMessage("unregisteredBox.trialVersionStmt5a") + "</i></p>" +
				"<p style='padding-top:50;'>" + " &copy;&nbsp;&nbsp;" +
				messages.getMessage("unregisteredBox.trialVersionStmt11") + "<br>" +
				messages.getMessage("unregisteredBox.trialVersionStmt12") + " <br><i>" +
				messages.getMessage("unregisteredBox.trialVersionStmt13") +
				"</i></body></html>";
		rightPanel.add(new JLabel(unregText));
		c.add(rightPanel, BorderLayout.CENTER);

		// temporary label to get the system default font
		JLabel defaultLabel = new JLabel();

		// These fonts reuse the look-and-feel's default label font name but set their own style
		// and DPI-scaled size: bold 15 for the order button and plain 13 for the close button.
		Font defaultFont = new Font(defaultLabel.getFont().getName(), Font.BOLD, UiUtils.scaleForDpi(15));
		Font defaultFontPlain = new Font(defaultLabel.getFont().getName(), Font.PLAIN, UiUtils.scaleForDpi(13));

		JButton closeButton = new JButton(messages.getMessage("button.close"));
		TrialCloseListener closeListener = new TrialCloseListener(this);
		closeButton.setFont(defaultFontPlain);
		closeButton.addActionListener(closeListener);


		// 'buy now' button
		final JButton orderButton = new JButton(messages.getMessage("button.order"));
		orderButton.setFont(defaultFont);
		orderButton.setForeground(UiUtils.parseHexColor("b33232"));
		orderButton.setOpaque(true);
		orderButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		orderButton.addActionListener(new OrderListener(this));

		c.add(UpdateInfo.createButtonBar(closeButton, orderButton), BorderLayout.SOUTH);
		pack();

		// Called after pack, so the dialog keeps the size computed from the image and the text.
		setResizable(false);
		setLocationRelativeTo(owner);
	} // end TrialDialog
}
