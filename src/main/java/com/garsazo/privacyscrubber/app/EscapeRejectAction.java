package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing {@link AbstractAction} that silently rejects the update dialog when
 * the user presses ESC.
 */
final class EscapeRejectAction
   extends AbstractAction {

   /** The update dialog this action is bound to. */
   private UpdateConfirmDialog dialog;

    /**
     * Creates a new escape-reject action bound to the given dialog.
     *
     * @param aDialog the parent update dialog
     */
   EscapeRejectAction( final UpdateConfirmDialog aDialog ) {

      // Bound once in the dialog's constructor to the ESC key.
      dialog = aDialog;
   }

    /**
     * {@inheritDoc}
     *
     * <p>Marks the dialog as unconfirmed and closes it.
     */
   public final void actionPerformed(final ActionEvent event) {

      // The flag is set in the same event, before the modal setVisible in display() returns, so
      // callers still see false.
      dialog.dispose();
      dialog.confirmed = false;
   }
}
