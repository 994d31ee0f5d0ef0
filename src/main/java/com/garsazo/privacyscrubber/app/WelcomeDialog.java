/*
 * Builds the modal welcome dialog with a "don't show again" check box whose choice is kept in the
 * settings database under the key SHOW_WIZARD. The constructor reads that key to set showWizard
 * and the check box, ShowWizardToggleListener updates showWizard as the box is toggled, and
 * saveAndClose writes it back before disposing. Database errors during the read or the write are
 * swallowed, so the dialog still opens and closes without the setting.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import com.garsazo.privacyscrubber.data.DbSettings;
import com.garsazo.privacyscrubber.ui.AppUtils;
import com.garsazo.privacyscrubber.ui.DatabaseException;
import com.garsazo.privacyscrubber.ui.IconLoader;
import com.garsazo.privacyscrubber.ui.Messages;
import com.garsazo.privacyscrubber.ui.UiUtils;
import com.garsazo.privacyscrubber.ui.UpdateInfo;

/**
 * Welcome dialog with an option not to show it again.
 */
public final class WelcomeDialog extends JDialog {

	/**
	 * Defaults to true and is overwritten by the stored setting and by the check box; saveAndClose
	 * persists its current value.
	 */
	boolean showWizard = true;
	private JFrame owner;
	Messages messages;

	public WelcomeDialog(JFrame owner, Messages messages) {

		super(owner, "", true);

		this.owner = owner;

		// need to check whether user decided not to show the wizard anymore
		// A missing or unreadable setting leaves showWizard at its default.
		try (Connection conn = AppUtils.openDefaultConnection()) {
			DbSettings genSettings = new DbSettings();
			genSettings.setKey("SHOW_WIZARD");
			genSettings.load(conn);
			// Only the exact string "false" turns the dialog off; any other stored value keeps
			// showWizard true.
			if (genSettings.getValue().equals("false"))
				showWizard = false;
		} catch (SQLException|DatabaseException e) {
			// keep the default
		}

		this.messages = messages;
		setTitle(messages.getMessage("unregisteredBox.name"));

		// add image on the left
		JPanel leftPanel = new JPanel();
		leftPanel.add(new JLabel(IconLoader.loadIcon("images/icon_96x96.png")));
		Container c = this.getContentPane();
		c.add(leftPanel, BorderLayout.WEST);

		// description text area, not added to the dialog
		String str = messages.getMessage("unregisteredBox.welcometitle");
		JTextArea description = new JTextArea(str);
		description.setFont(new Font(description.getFont().getName(), Font.BOLD, UiUtils.scaleForDpi(12)));
		description.setEditable(false);
		description.setBackground(this.getBackground());

		// text in the middle
		String textColor;
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));

		JCheckBox hideWizardCheckBox = new JCheckBox(messages.getMessage("unregisteredBox.welcomeDontShow"));
		// The box means "don't show", so it starts selected exactly when the loaded flag is false.
		if (!showWizard) {
			hideWizardCheckBox.setSelected(true);
		}
		hideWizardCheckBox.addActionListener(new ShowWizardToggleListener(this, hideWizardCheckBox));
		// Not focusable, so keyboard focus never lands on the check box.
		hideWizardCheckBox.setFocusable(false);
		textColor = "#000000";
		str = "<html><body><br><" +
						"font style='font-family:" + messages.getFontName() + ";" +
						"font-size:10px;" +
						"font-weight:normal;color:" + textColor + "'><" +
						"font style='font-weight:bold;font-size:16px;color:" + textColor + "'>" +
						" " + messages.getMessage("unregisteredBox.welcometitle") + "</font> <br><br> " +
						messages.getMessage("unregisteredBox.welcomeStmt1") +
						"<br><br>" +
						messages.getMessage("unregisteredBox.welcomeStmt4") +
						"<br><br></body></html>";
		centerPanel.add(new JLabel(str));
		centerPanel.add(hideWizardCheckBox);
		c.add(UpdateInfo.createPanel(centerPanel), BorderLayout.CENTER);

		// temporary label to get the system default font
		JLabel defaultLabel = new JLabel();

		// Both button fonts take the default label font name and a DPI-scaled 14-point size; only
		// the style differs: bold for the start button and plain for the guide button.
		Font defaultFont = new Font(defaultLabel.getFont().getName(), Font.BOLD, UiUtils.scaleForDpi(14));
		Font defaultFontPlain = new Font(defaultLabel.getFont().getName(), Font.PLAIN, UiUtils.scaleForDpi(14));

		JButton guideButton = new JButton(messages.getMessage("unregisteredBox.welcomeButtonGuide"));
		RunAndOpenListener guideListener = new RunAndOpenListener(this);
		guideButton.setFont(defaultFontPlain);
		guideButton.addActionListener(guideListener);

		// 'Get Started' default button
		final JButton startButton = new JButton(messages.getMessage("unregisteredBox.welcomeButtonUsing"));
		startButton.setFont(defaultFont);
		startButton.setIcon(IconLoader.loadIcon("images/start20.png"));
		startButton.addActionListener(new RefreshListener(this));

		c.add(UpdateInfo.createButtonBar(startButton, guideButton), BorderLayout.SOUTH);
		pack();

		setResizable(false);
		// Makes Enter press the start button, which is handled by RefreshListener.
		getRootPane().setDefaultButton(startButton);
		startButton.requestFocusInWindow();

		setLocationRelativeTo(owner);

		addWindowListener(new WelcomeWindowListener(this));
	} // end WelcomeDialog

	/**
	 * Stores showWizard as the text "true" or "false", the form the constructor reads back, then
	 * disposes the dialog even if the store failed.
	 */
	final void saveAndClose() {
		try (Connection conn = AppUtils.openDefaultConnection()) {
			DbSettings genSettings = new DbSettings();
			genSettings.setKey("SHOW_WIZARD");
			genSettings.setValue(showWizard + "");
			genSettings.store(conn);
		} catch (SQLException|DatabaseException e) {
			// setting is not saved
		}

		dispose();
	}
}
