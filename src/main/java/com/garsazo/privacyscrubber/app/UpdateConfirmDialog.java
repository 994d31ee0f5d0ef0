package com.garsazo.privacyscrubber.app;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Modal update notification dialog.
 *
 * <p>Displays the current and latest version strings with Update/Cancel
 * buttons.  ESC cancels the dialog.
 */
public final class UpdateConfirmDialog
   extends JDialog {

   /** Parent frame. */
   private JFrame owner;
   /** Localized message store. */
   private com.garsazo.privacyscrubber.ui.Messages messages;
   /** Version string of the currently installed application. */
   private String currentVersion;
   /** Version string of the latest version. */
   private String latestVersion;
   /** {@code true} only if the user clicked the Update button. */
   boolean confirmed;
   // action listener for the update button
   private ActionListener updateListener;
   // action listener for the cancel button
   private ActionListener cancelListener;

   /**
    * Only stores its arguments and wires the key and button handlers; nothing is laid out until
    * display() runs.
    */
   public UpdateConfirmDialog( final JFrame aParent,
                               final com.garsazo.privacyscrubber.ui.Messages aMessageStore,
                               final String aCurrentVersion,
                               final String aNewVersion ) {

      // The title is empty here because display() sets the localized one. The true flag makes the
      // dialog modal, so setVisible in display() blocks.
      super(aParent, "", true);

      // ESC is bound for focus anywhere inside the dialog, not only on the root pane itself.
      getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
          .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
      getRootPane().getActionMap().put("escape", new EscapeRejectAction(this));

      // Starts false, so any close that does not pass through ConfirmListener reads as declined.
      this.confirmed      = false;
      this.updateListener = new ConfirmListener(this);
      this.cancelListener = new CancelDialogListener(this);

      this.owner          = aParent;
      this.messages       = aMessageStore;
      this.currentVersion = aCurrentVersion;
      this.latestVersion  = aNewVersion;
   }

   /**
    * Builds the UI and displays the dialog centered over its owner window.
    *
    * <p>Blocks the calling thread until the dialog is dismissed.
    */
   public final void display() {

      // dialog title
      this.setTitle(this.messages.getMessage("updateFrame.update"));

      // message panel
      final JPanel panel = new JPanel();
      panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
      panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

      // message to user
      panel.add(com.garsazo.privacyscrubber.ui.AppUtils.createMessagePanel("textMesg.update"));

      // version information
      final JPanel versionFields = new JPanel(new com.garsazo.privacyscrubber.ui.WrapLayout());
      versionFields.add(new JLabel(this.messages.getMessage("updateFrame.currentVersion") + " : "));
      // The version fields are read-only, so the strings can be selected but not edited.
      final JTextField current = new JTextField(20);
      current.setEditable(false);
      current.setText(this.currentVersion);
      versionFields.add(current);
      versionFields.add(new JLabel(this.messages.getMessage("updateFrame.latestVersion") + " : "));
      final JTextField latest  = new JTextField(20);
      latest.setEditable(false);
      latest.setText(this.latestVersion);
      versionFields.add(latest);
      panel.add(versionFields);

      // add to content pane
      this.getContentPane().add(com.garsazo.privacyscrubber.ui.UpdateInfo.createPanel(panel), BorderLayout.CENTER);

      // button pane
      final JButton update = new JButton(this.messages.getMessage("button.update"));
      update.setIcon(com.garsazo.privacyscrubber.ui.IconLoader.loadIcon("images/ok24.png"));
      update.addActionListener(this.updateListener);

      final JButton cancel = new JButton(this.messages.getMessage("button.cancel"));
      cancel.setIcon(com.garsazo.privacyscrubber.ui.IconLoader.loadIcon("images/cancel24.png"));
      cancel.addActionListener(this.cancelListener);

      this.getContentPane().add(com.garsazo.privacyscrubber.ui.UpdateInfo.createButtonBar(update, cancel), BorderLayout.SOUTH);

      // pack() must come before positioning so the dialog's size is known when it is centred.
      this.pack();

      // calculate center of main window
      final int x = this.owner.getToolkit().getScreenSize().width / 2 -
           this.owner.getWidth() / 2;
      final int y = this.owner.getToolkit().getScreenSize().height / 2 -
           this.owner.getHeight() / 2;

      this.setLocation(x, y);
      // This call sets the final position, centring over owner. It replaces the x and y applied on
      // the line above.
      this.setLocationRelativeTo(this.owner);
      // Blocks until a listener or the ESC action disposes the dialog. isConfirmed() is meaningful
      // only after this returns.
      this.setVisible(true);
   }

   /**
    * Accessor for {@link #confirmed}.
    *
    * @return {@code true} if the user clicked the Update button
    */
   public final boolean isConfirmed() {
      // Reflects the last button or key that closed the dialog.
      return this.confirmed;
   }
}
