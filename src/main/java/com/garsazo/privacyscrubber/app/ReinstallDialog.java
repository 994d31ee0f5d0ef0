/*
 * Builds a modal dialog that tells the user to reinstall and links to the product download. The
 * text comes from Messages, and the link URL is chosen by the message language. The dialog is
 * dismissed by the close button or the Escape key; the title-bar close button on its own only
 * notifies the registered window listener.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import com.garsazo.privacyscrubber.ui.IconLoader;
import com.garsazo.privacyscrubber.ui.Messages;
import com.garsazo.privacyscrubber.ui.UiUtils;
import com.garsazo.privacyscrubber.ui.UpdateInfo;

public final class ReinstallDialog extends JDialog {

	private Messages messages;

	public ReinstallDialog(JFrame owner, Messages messages) {

		super(owner, "", true);

		// hook up Escape key to close dialog

		JRootPane rootPane = this.getRootPane();
		// Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work
		// whichever child of the dialog has focus; the name "escape" ties this input map entry to
		// the action map entry below.
		InputMap iMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");

		ActionMap aMap = rootPane.getActionMap();
		aMap.put("escape", new EscapeKeyAction(this));

		// the local message object will hold all the strings for the current language
		this.messages = messages;
		setTitle(messages.getMessage("reinstallBox.title"));

		// description text area, not added to the dialog
		JPanel topPanel = new JPanel();
		String str = messages.getMessage("reinstallBox.title");
		JTextArea description = new JTextArea(str);
		description.setBorder(new EmptyBorder(10, 10, 10, 10));
		description.setFont(new Font(null, Font.BOLD, UiUtils.scaleForDpi(12)));
		description.setEditable(false);
		description.setBackground(getBackground());

		// main display panel
		JPanel displayPanel = new JPanel();
		displayPanel.setLayout(new BoxLayout(displayPanel, BoxLayout.Y_AXIS));
		// The title and first statement are wrapped in HTML so that the JLabel renders the title
		// large and bold above the statement, in the font that Messages names.
		str = "<html><body><" +	"font style='font-family:" + messages.getFontName() + ";" +
						"font-size:10px;" +
						"font-weight:normal;color:000000;'> <" +
						"font style='font-weight:bold;font-size:20px;color:#000000'><" +
						"font style='color:#000000;'>" + messages.getMessage("reinstallBox.title") + "</font> </font> <br><br> " +
						messages.getMessage("reinstallBox.stmt1") + " <br></font> </body></html>";
		displayPanel.add(new JLabel(str));
		final String language;
		final String url;
		// Case-insensitive mapping of the message language to the path segment of the download
		// URL: "zh" gives "chi", "gb" gives "s_chi", and any other language gives "eng".
		if (messages.getLanguage().equalsIgnoreCase("zh"))
			language = "chi";
		else if (messages.getLanguage().equalsIgnoreCase("gb"))
			language = "s_chi";
		else
			language = "eng";
		url = "https://www.vendor.example/" + language + "/getfile.php?product=PSC";
		// The label shows the URL in blue and, through LinkClickListener, opens it on a click and
		// shows a hand cursor while hovered.
		JLabel linkLabel = new JLabel(url);
		linkLabel.setForeground(Color.BLUE);
		linkLabel.addMouseListener(new LinkClickListener(this, url));
		displayPanel.add(linkLabel);
		str = "<html><body><" +	"font style='font-family:" + messages.getFontName() + ";" +
						"font-size:10px;" +
						"font-weight:normal;color:000000;'><br> " +
						messages.getMessage("reinstallBox.stmt2") + " <br></font> </body></html>";
		displayPanel.add(new JLabel(str));
		Container c = this.getContentPane();
		c.add(UpdateInfo.createPanel(displayPanel), BorderLayout.CENTER);

		// close button

		JButton closeButton = new JButton(messages.getMessage("button.close"));
		closeButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
		closeButton.addActionListener(new ReinstallCloseListener(this));

		addWindowListener(new ReinstallWindowListener(this));

		c.add(UpdateInfo.createButtonBar(closeButton), BorderLayout.SOUTH);
		pack();

		setLocationRelativeTo(owner);

		// finally, don't close the dialog when the window's close button is pressed...
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}
}
