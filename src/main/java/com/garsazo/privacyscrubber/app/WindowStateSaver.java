package com.garsazo.privacyscrubber.app;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;

/**
 * Adapter that persists the window JFrame state (normal vs. maximized)
 * to the settings database whenever it changes.
 */
final class WindowStateSaver
   extends WindowAdapter {

   /**
    * Creates a new window-state listener attached to the given main window.
    *
    * @param aWindow the parent main window instance (unused)
    */
   WindowStateSaver( final MainWindow aWindow ) {

   }

   /**
    * {@inheritDoc}
    *
    * <p>Persists the new maximized/normal state to the settings database;
    * errors are ignored.
    */
   public final void windowStateChanged(final WindowEvent event) {

      // Only transitions into or out of maximisation are stored. Masking with MAXIMIZED_BOTH also
      // counts horizontal-only or vertical-only maximisation as maximised.
      final int oldState = event.getOldState();
      final int newState = event.getNewState();

      // maximized
      if (((oldState & Frame.MAXIMIZED_BOTH) == 0) && ((newState & Frame.MAXIMIZED_BOTH) != 0)) {
         // MAX is the value StartupLoader compares case-insensitively to skip clamping the saved
         // size.
         try (final java.sql.Connection dbConn = com.garsazo.privacyscrubber.ui.AppUtils.openDefaultConnection()) {
            final com.garsazo.privacyscrubber.data.DbSettings dbSettings = new com.garsazo.privacyscrubber.data.DbSettings();

            // max state
            dbSettings.setKey("WINDOW_STATE");
            dbSettings.setValue("MAX");
            dbSettings.store(dbConn);
         } catch (SQLException err) {
            // ignore
         } catch (com.garsazo.privacyscrubber.ui.DatabaseException err) {
            // ignore
         }
      } else // original
         if (((oldState & Frame.MAXIMIZED_BOTH) != 0) && ((newState & Frame.MAXIMIZED_BOTH) == 0)) {
         // Any state other than MAX makes StartupLoader clamp the saved size to the screen.
         try (final java.sql.Connection dbConn = com.garsazo.privacyscrubber.ui.AppUtils.openDefaultConnection()) {
            final com.garsazo.privacyscrubber.data.DbSettings dbSettings = new com.garsazo.privacyscrubber.data.DbSettings();

            // original state
            dbSettings.setKey("WINDOW_STATE");
            dbSettings.setValue("ORIGINAL");
            dbSettings.store(dbConn);
         } catch (SQLException err) {
            // ignore
         } catch (com.garsazo.privacyscrubber.ui.DatabaseException err) {
            // ignore
         }
      }
   }
}
