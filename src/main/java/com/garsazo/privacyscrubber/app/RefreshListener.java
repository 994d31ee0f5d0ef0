package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that saves and closes the welcome dialog.
 *
 * <p>Delegates to {@link WelcomeDialog#saveAndClose()}.
 */
final class RefreshListener
    implements ActionListener {

   /** Reference to the parent welcome dialog. */
   private WelcomeDialog controller;

   /**
    * Creates a new listener attached to the given welcome dialog.
    *
    * @param aController the parent welcome dialog instance
    */
   RefreshListener( final WelcomeDialog aController ) {

      // Only the dialog reference is kept; all behaviour lives in saveAndClose.
      this.controller = aController;
   }

   /**
    * {@inheritDoc}
    *
    * <p>Saves and closes the dialog.
    */
   public final void actionPerformed(final ActionEvent event) {

      // This is the only action; saving and closing are decided entirely by
      // WelcomeDialog.saveAndClose.
      this.controller.saveAndClose();
   }
}
