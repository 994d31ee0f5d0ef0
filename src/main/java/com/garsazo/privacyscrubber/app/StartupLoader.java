package com.garsazo.privacyscrubber.app;

import java.awt.BorderLayout;
import java.io.File;
import java.sql.SQLException;

import javax.swing.JFrame;

/**
 * Runnable that opens the settings database, loads application
 * settings, builds the main window UI and hands it to
 * {@link com.garsazo.privacyscrubber.ui.SplashWindow}.
 *
 * <p>The following settings are loaded:
 * <ul>
 *   <li>Language preference</li>
 *   <li>Scroll speed, zoom font/icon sizes</li>
 *   <li>Window state and size</li>
 *   <li>Last-used input/output folder paths</li>
 * </ul>
 */
final class StartupLoader
   implements Runnable {

   /** The main application window to initialise. */
   private MainWindow window;

   /**
    * Creates a new startup loader for the given window.
    *
    * @param aWindow the {@link MainWindow} instance to initialise
    */
   StartupLoader( final MainWindow aWindow ) {

      this.window = aWindow;
   }

   /**
    * Loads the settings and builds the main window.
    */
   public final void run() {

      com.garsazo.privacyscrubber.data.DbSettings dbSettings;

      // All settings are read on this one connection, which is committed and closed before any
      // UI is built, and closed on any failure too.
      try (final java.sql.Connection dbConn = com.garsazo.privacyscrubber.ui.AppUtils.openDefaultConnection()) {
         // set icon images
         this.window.setIconImages(com.garsazo.privacyscrubber.ui.UiUtils.loadIconImages());
         dbSettings = new com.garsazo.privacyscrubber.data.DbSettings();

         // language
         MainWindow.language = "en";
         dbSettings.setKey("LANG");
         dbSettings.load(dbConn);
         // An empty value keeps the "en" default set above.
         if (dbSettings.getValue().length() > 0) {
            MainWindow.language = dbSettings.getValue();
         }
         // Created only after MainWindow.language is settled, and before anything below that needs
         // localized text.
         this.window.messages = new com.garsazo.privacyscrubber.ui.Messages();

         // macOS application handlers
         com.garsazo.privacyscrubber.ui.UiUtils.setupMacHandlers(this.window, window.messages);

         // override Cancel button text on JFileChooser
         javax.swing.UIManager.getDefaults().put("FileChooser.cancelButtonText",
             this.window.messages.getMessage("button.cancel"));

         // load scrolling speed
         dbSettings.setKey("SCROLLING_SPEED");
         dbSettings.load(dbConn);
         if (dbSettings.getValue().length() > 0) {
            // A non-numeric stored value makes parseInt throw, which is not caught here, so the
            // window is never built.
            MainWindow.scrollingSpeed = Integer.parseInt(dbSettings.getValue());
         }

         // load zoom font size
         dbSettings.setKey("ZOOM_FONT");
         dbSettings.load(dbConn);
         if (dbSettings.getValue().length() > 0) {
            // ZOOM_FONT goes into zoomFont and ZOOM_ICON into zoomIcon. ZoomSettingsDialog
            // reads them back from there, with 0 meaning auto.
            MainWindow.zoomFont = Integer.parseInt(dbSettings.getValue());
         }

         // load icon size
         dbSettings.setKey("ZOOM_ICON");
         dbSettings.load(dbConn);
         if (dbSettings.getValue().length() > 0) {
            MainWindow.zoomIcon = Integer.parseInt(dbSettings.getValue());
         }

         // load window settings
         String state = "ORIGINAL";
         dbSettings.setKey("WINDOW_STATE");
         dbSettings.load(dbConn);
         if (dbSettings.getValue().length() > 0) {
            state = dbSettings.getValue();
         }

         // load last open folder
         dbSettings.setKey("LAST_OPEN_FOLDER");
         dbSettings.load(dbConn);
         // Assigned even when empty, unlike the settings above.
         MainWindow.lastOpenFolder = dbSettings.getValue();
         dbSettings.setKey("LAST_OUTPUT_FOLDER");
         dbSettings.load(dbConn);
         MainWindow.lastOutputFolder = dbSettings.getValue();

         // load window height and width
         int width = 0;
         int height = 0;
         dbSettings.setKey("WINDOW_WIDTH");
         dbSettings.load(dbConn);
         if (dbSettings.getValue().length() > 0) {
            width = Integer.parseInt(dbSettings.getValue());
         }
         dbSettings.setKey("WINDOW_HEIGHT");
         dbSettings.load(dbConn);
         if (dbSettings.getValue().length() > 0) {
            height = Integer.parseInt(dbSettings.getValue());
         }

         // restrict to screen size
         if (!state.equalsIgnoreCase("MAX")) {
            // Clamped only when the state is not MAX. For example, a 1920 by 1080 screen limits
            // the size to 1900 by 1050.
            if (width > java.awt.Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
               width = java.awt.Toolkit.getDefaultToolkit().getScreenSize().width - 20;
            }
            if (height > java.awt.Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
               height = java.awt.Toolkit.getDefaultToolkit().getScreenSize().height - 30;
            }
         }

         // Committed before closing, so the connection is finished before temp cleanup and UI
         // building.
         dbConn.commit();
         dbConn.close();

         // remove temp files if any
         final File tempFolder = new File(com.garsazo.privacyscrubber.data.DbSettings.resolvePath("temp"));
         // The temp folder is emptied before any UI is built.
         com.garsazo.privacyscrubber.ui.AppUtils.deleteContents(tempFolder);

         // program title
         String progTitle = this.window.messages.getMessage("ccFrame.progTitle");
         if (!MainLauncher.licensed) {
            // Shown in the title whenever the launcher reports no licence.
            progTitle += " - Trial Version ";
         }
         this.window.setTitle(progTitle);

         // create the menu bar
         this.window.setJMenuBar(new MenuBarBuilder(this.window).createMenuBar( this.window.menuListener ));

         // add toolbar
         this.window.getContentPane().add(new CcToolBar(this.window).build(window.messages, this.window.menuListener), BorderLayout.NORTH);

         // add the main panel
         this.window.getContentPane().add(this.window.createContentPanel(), BorderLayout.CENTER);

         // pack dialog
         this.window.pack();

         // open main window
         new com.garsazo.privacyscrubber.ui.SplashWindow(this.window.messages, new JFrame(), this.window, state, width, height);
      } catch (SQLException | com.garsazo.privacyscrubber.ui.DatabaseException err) {
         // Any database error ends the start with a message, as a locked database does, since the
         // menu, content and SplashWindow are never created.
         err.printStackTrace();
         final com.garsazo.privacyscrubber.ui.Messages msgs = new com.garsazo.privacyscrubber.ui.Messages();
         com.garsazo.privacyscrubber.ui.AppUtils.showMessage(new JFrame(), msgs.getMessage("ccFrame.systemError"),
             msgs.getMessage("ccFrame.systemError"), new String[] { err.getMessage() });
         System.exit(0);
      }
   }
}
