package com.garsazo.privacyscrubber.app;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import com.garsazo.privacyscrubber.ui.Messages;

/**
 * Yes/No question over the owner window.
 */
final class ConfirmDialog {

	private JFrame owner;
	private Messages messages;
	private String question;
	private String title;

	ConfirmDialog(JFrame owner, Messages messages, String question, String title) {
		this.owner = owner;
		this.messages = messages;
		this.question = question;
		this.title = title;
	}

	/**
	 * Returns YES_OPTION only for Yes; No and closing the dialog give NO_OPTION.
	 */
	final int ask() {
		Object[] options = { messages.getMessage("button.yes"), messages.getMessage("button.no") };
		int answer = JOptionPane.showOptionDialog(owner, question, title, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		return answer == JOptionPane.YES_OPTION ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION;
	}
}
