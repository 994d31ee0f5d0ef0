/*
 * Shows a modal progress dialog while metadata is stripped from a set of files on a background
 * thread. showProgress builds the bar and the OK button and creates a ScrubState for the files and
 * output folder. It then starts a half-second Swing timer that polls that state through
 * ProgressTimerListener, and launches a ProcessTask thread that runs the scrubbing. The timer and
 * the thread start before setVisible(true) because that call blocks until the dialog is closed.
 * Callers read getProcessedFiles after showProgress returns.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import com.garsazo.privacyscrubber.ui.IconLoader;
import com.garsazo.privacyscrubber.ui.Messages;

/**
 * Progress dialog to monitor metadata erasure.
 */
public final class ProcessDialog extends JDialog {

	private JFrame owner;    // main window

	// components
	JProgressBar progressBar;
	Timer refreshTimer;

	// state and processing engine
	ScrubState scrubState;

	private Messages messages;
	private File[] files;
	private File outputDir;

	/**
	 * Stays empty until the timer sees the work done and replaces it with the list from
	 * ScrubState, so reading it earlier returns no files.
	 */
	ArrayList processedFiles = new ArrayList();
	JButton okButton = new JButton();

	public ProcessDialog(JFrame parent, Messages messages, File[] files, File outputDir) {
		super(parent, "", true);

		this.owner = parent;
		this.messages = messages;

		this.files = files;
		this.outputDir = outputDir;
	}

	public final void showProgress() {

		setTitle(messages.getMessage("ccFrame.process"));
		JPanel progressPanel = new JPanel();

		// progress panel
		{
			progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.Y_AXIS));
			progressPanel.setBorder(new CompoundBorder(
					new TitledBorder(new EtchedBorder(), messages.getMessage("ccFrame.progress")),
					new EmptyBorder(10, 10, 10, 10)));

			progressBar = new JProgressBar(0, 1000);
			progressBar.setValue(0);
			progressBar.setStringPainted(true);
			progressBar.setPreferredSize(new Dimension(400, 30));
			progressPanel.add(progressBar);

			getContentPane().add(progressPanel, BorderLayout.CENTER);
		}

		// button panel
		{
			Container c = this.getContentPane();
			JPanel buttonPanel = new JPanel();

			// close button
			JPanel closePanel = new JPanel(new GridLayout(1, 2, 5, 5));
			okButton = new JButton(messages.getMessage("button.ok"));
			okButton.setIcon(IconLoader.loadIcon("images/ok24.png"));
			okButton.addActionListener(new ProcessCloseListener(this));
			okButton.setEnabled(false);
			closePanel.add(okButton);
			buttonPanel.add(closePanel);

			c.add(buttonPanel, BorderLayout.SOUTH);

		}

		pack();

		this.setLocationRelativeTo(this.owner);

		// setup the processing and timer.
		scrubState = new ScrubState(files, outputDir);
		// The bar counts files rather than the 1000 steps it was created with: with 4 files, 2
		// processed shows 50%.
		progressBar.setMaximum(scrubState.getTotal());
		refreshTimer = new Timer(500, new ProgressTimerListener(this));
		refreshTimer.start();

		// start the background task that does the processing.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		new Thread(new ProcessTask(this)).start();

		// The dialog is modal, so this call returns only after the dialog is disposed, for example
		// by the OK button.
		setVisible(true);
	}

	public final ArrayList getProcessedFiles() {
		return processedFiles;
	}
}
