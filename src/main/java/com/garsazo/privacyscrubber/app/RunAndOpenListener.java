package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * ActionListener that saves and closes the welcome dialog and then opens a
 * {@link com.garsazo.privacyscrubber.ui.WatermarkPreviewFrame} on the
 * Swing event-dispatch thread via {@link SwingUtilities#invokeLater}.
 */
final class RunAndOpenListener
   implements ActionListener {

   /** Reference to the parent welcome dialog. */
   private WelcomeDialog controller;

   /**
    * Creates a new listener attached to the given welcome dialog.
    *
    * @param aController the parent welcome dialog instance
    */
   RunAndOpenListener( final WelcomeDialog aController ) {

      // The dialog is kept so the deferred task below can still read its messages after it has
      // closed.
      this.controller = aController;
   }

   /**
    * {@inheritDoc}
    *
    * <p>Saves and closes the dialog, then schedules the preview frame
    * to open on the event-dispatch thread.
    */
   public final void actionPerformed(final ActionEvent event) {

      // save and close dialog
      this.controller.saveAndClose();

      // open preview frame
      SwingUtilities.invokeLater(()-> {

         // Runs later on the event-dispatch thread, so saveAndClose has already returned before
         // the preview frame is built.
         com.garsazo.privacyscrubber.ui.WatermarkPreviewFrame frame
             = new com.garsazo.privacyscrubber.ui.WatermarkPreviewFrame(this.controller.messages);
         frame.buildUi();
      });

   }
}
