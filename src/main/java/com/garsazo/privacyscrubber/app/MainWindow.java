/*
 * Builds the main window of a tool that lists JPEG and PDF files, shows their embedded metadata,
 * and hands them to a processing dialog that writes results into a chosen output folder. The
 * constructor creates the file table. createContentPanel then wires it to a FileTableModel over
 * the same selectedFiles list, so the list, the model rows and selectedRow all share one index.
 * checkRegistration and checkForUpdates talk to the licensing and update services and adjust the
 * menu, title and local license file. confirmQuit saves window and folder settings to the settings
 * database, then shuts that database down before the JVM exits.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import org.apache.commons.imaging.Imaging;
import org.apache.commons.imaging.common.ImageMetadata;
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;

import com.garsazo.privacyscrubber.data.DbSettings;

public final class MainWindow extends JFrame {

  /**
   * Public static settings shared across the application; they are read and written outside this
   * class as well as here.
   */
  static public int scrollingSpeed = 20;

  /**
   * Saved under LAST_OPEN_FOLDER by confirmQuit.
   */
  static public String lastOpenFolder = "";

  /**
   * Saved under LAST_OUTPUT_FOLDER by confirmQuit; createContentPanel replaces an empty value with
   * the user's home directory before showing it.
   */
  static public String lastOutputFolder = "";

  MenuActionListener menuListener = null;

  static public int zoomFont = 0;

  static public int zoomIcon = 0;

  static public String language="en";

  /**
   * Localized text source used for every label and dialog; createContentPanel and the dialogs call
   * it directly, so it must be set before they run.
   */
  com.garsazo.privacyscrubber.ui.Messages messages;

  /**
   * Holds the output folder path; processFiles and the "view output" menu action both read the
   * trimmed text of this field.
   */
  JTextField outputFolderField;

  ListSelectionModel selectionModel;

  /**
   * Built in createContentPanel over selectedFiles, so it is null until that method has run.
   */
  FileTableModel tableModel;

  JTable fileTable;

  /**
   * Holds File objects whose positions match the table rows; selectedRow is used directly as an
   * index into it.
   */
  ArrayList selectedFiles = new ArrayList();

  /**
   * Lower-case extensions without a dot.
   */
  ArrayList supportedExtensions = new ArrayList();

  /**
   * Row index set by selection handling; -1 means no row, and the popup actions then do nothing.
   */
  int selectedRow = -1;

  /**
   * Replaced by a new checkbox in createContentPanel; processFiles reads whichever instance is
   * current.
   */
  private JCheckBox openFolderCheckBox = new JCheckBox();

  protected WindowListener windowHandler = new WindowCloseAdapter(this);

  protected WindowStateListener windowStateHandler = new WindowStateSaver(this);

  
  
  public MainWindow() { 
		this.menuListener = new MenuActionListener(this);
		this.outputFolderField = new JTextField(20);
    
        // Registered in lower case, matching the lower-cased name checks in createPopupMenu.
        supportedExtensions.add("jpg");
        supportedExtensions.add("jpeg");
        supportedExtensions.add("pdf");
        
        // create the file table
        fileTable = new FileTable(this, 0, 5);
      
    	
  }
  
  /**
   * Runs registration through LicenseManager and reacts to its status string. Most statuses are
   * compared exactly, ignoring case. EXPIRED is matched by prefix because the status carries extra
   * text after it; that suffix is kept for the expiry-date line. On success the window is turned
   * into the licensed version in place.
   */
  public final void checkRegistration() {
      LicenseManager lm = new LicenseManager(this, messages);
      
      if (!lm.register()) {
        // Status is fetched again for each comparison rather than stored, so each branch sees what
        // getStatus returns at that moment.
        if (lm.getStatus().equalsIgnoreCase(LicenseManager.CONNECTION_FAIL)) {
          String mesg[] = {messages.getMessage("ccFrame.connectionFailMesg1"), messages.getMessage("ccFrame.connectionFailMesg2")};
          com.garsazo.privacyscrubber.ui.AppUtils.showMessage(this, messages.getMessage("ccFrame.connectionFail"), messages.getMessage("ccFrame.connectionFail"), mesg);
          
        }
        else if (lm.getStatus().equalsIgnoreCase(LicenseManager.DOUBLE_REGISTRATION)) {
          String mesg[] = {messages.getMessage("ccFrame.doubleRegistrationFailMesg1"), messages.getMessage("ccFrame.doubleRegistrationFailMesg2")};
          com.garsazo.privacyscrubber.ui.AppUtils.showMessage(this, messages.getMessage("ccFrame.doubleRegistrationFail"), messages.getMessage("ccFrame.doubleRegistrationFail"), mesg);
        }
        else if (lm.getStatus().equalsIgnoreCase(LicenseManager.INVALID_LICENSE)) {
          String mesg[] = {messages.getMessage("ccFrame.invalidLicenseMesg1")};
          com.garsazo.privacyscrubber.ui.AppUtils.showMessage(this, messages.getMessage("ccFrame.invalidLicense"), messages.getMessage("ccFrame.invalidLicense"), mesg);
        }
        else if (lm.getStatus().startsWith(LicenseManager.EXPIRED)) {
          try {
            String mesg[] = {messages.getMessage("ccFrame.expireLicenseMesg1"), messages.getMessage("ccFrame.expireLicenseMesg2") + com.garsazo.privacyscrubber.ui.UiUtils.formatDate(com.garsazo.privacyscrubber.ui.LicenseKeyFormatter.implementationTitle) + "\n" + messages.getMessage("ccFrame.expireLicenseMesg3") + com.garsazo.privacyscrubber.ui.UiUtils.formatDate(com.garsazo.privacyscrubber.ui.UiUtils.replaceFirst(lm.getStatus(), LicenseManager.EXPIRED, "")) + messages.getMessage("ccFrame.expireLicenseMesg4")};
            OpenWebsiteListener orderUpgradeListener = null;
            String language = messages.getLanguage();
            // The upgrade page is chosen by UI language: "en", "zh" and "gb" each have their own
            // page, and any other language falls back to the English one.
            String link = "";
            if (language.equalsIgnoreCase("en")) {
              link = "https://www.vendor.example/eng/order-upgrade.php?id=";
            }
            else if (language.equalsIgnoreCase("zh")) {
              link = "https://www.vendor.example/chi/order-upgrade.php?id=";
            }
            else if (language.equalsIgnoreCase("gb")) {
              link = "https://www.vendor.example/s_chi/order-upgrade.php?id=";
            }
            else {
              link = "https://www.vendor.example/eng/order-upgrade.php?id=";
            }
            
            // The license id is encrypted before it is appended as the id query value.
            link += com.garsazo.privacyscrubber.ui.AppUtils.encrypt(lm.getLicenseId());
            orderUpgradeListener = new OpenWebsiteListener(this,link);
            com.garsazo.privacyscrubber.ui.AppUtils.showMessageWithOption(this, messages.getMessage("ccFrame.expireLicense"), messages.getMessage("ccFrame.expireLicense"), mesg, null, messages.getMessage("ccFrame.purchaseUpgrade"), com.garsazo.privacyscrubber.ui.IconLoader.loadIcon("images/purchase_upgrade.png"), orderUpgradeListener);
          }
          catch (Exception ee) {
            return;
          }
        }
        else if (lm.getStatus().equalsIgnoreCase(LicenseManager.NO_SERIAL)) {
          // With no serial entered, nothing is shown.
          return;
        }

        
      }
      else {
        // from here on, we know the user has successfully registered
        MainLauncher.licensed = true;
        this.setJMenuBar(new MenuBarBuilder(this).createMenuBar(this.menuListener));        
        String title = this.getTitle();
        // Removes the trial marker from the window title; a title without it is left unchanged.
        title = com.garsazo.privacyscrubber.ui.UiUtils.replaceFirst(title, " - Trial Version ", "");
        this.setTitle(title);        
        // pack, validate and repaint make the new menu bar and title visible at once.
        this.pack();
        this.validate();
        this.repaint();
        String reg[] = {messages.getMessage("ccFrame.registrationCompleteMesg1")};
        com.garsazo.privacyscrubber.ui.AppUtils.showMessage(this, messages.getMessage("ccFrame.registrationComplete"), messages.getMessage("ccFrame.registrationComplete"), reg);
      }
    }
  
  /**
   * Asks the update server what to do for this license and version. The reply is either a keyword
   * (REINSTALL, CHARGEBACK, EXPIRE_REGISTRATION…) or a dotted version number. A newer version may
   * launch an external updater process and exit this JVM. Each path resets the wait cursor set
   * below, and any exception, including a reply that is not a number, ends in the
   * connection-failure message.
   */
  public final void checkForUpdates() {
    try {
      // Without a stored license id the check is skipped quietly, with no cursor change and no
      // message.
      if (com.garsazo.privacyscrubber.ui.AppUtils.getLicenseProperty("LICENSE_ID") == null || com.garsazo.privacyscrubber.ui.AppUtils.getLicenseProperty("LICENSE_ID").length() == 0) {
        return;
      }
      String upgradeFile = "upgrade.jar";
      String product = "PSC";
      this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
      HashMap params = new HashMap();
      params.put("cmd", "CHECK");
      params.put("product", product);
      try {
        // Normally the id is sent encrypted together with the V2 flag; if encryption throws, the
        // plain id is sent and V2 is left out.
        params.put("LICENSE_ID", com.garsazo.privacyscrubber.ui.AppUtils.encrypt(com.garsazo.privacyscrubber.ui.AppUtils.getLicenseProperty("LICENSE_ID")));
        params.put("V2", "true");
      }
      catch (Exception e) {
        e.printStackTrace();
        params.put("LICENSE_ID", com.garsazo.privacyscrubber.ui.AppUtils.getLicenseProperty("LICENSE_ID"));

      }
      params.put("ver", com.garsazo.privacyscrubber.ui.LicenseKeyFormatter.implementationVersion);
	  params.put("reinstall", "support");
      String newVersion = com.garsazo.privacyscrubber.ui.AppUtils.fetchHttpsResponse("www.vendor.example/upgrade/get.php", params,true);
      // A "P2-" prefix selects a different updater jar and is stripped, so "P2-1.3.0" becomes
      // upgradeFile "upgrade-2.0.1.jar" and newVersion "1.3.0".
      if (newVersion.toUpperCase().startsWith("P2-")) {
        upgradeFile = "upgrade-2.0.1.jar";
        newVersion = newVersion.substring(3);
      }
      
      if (newVersion.equalsIgnoreCase("REINSTALL")) {
        ReinstallDialog rd = new ReinstallDialog(this, messages);
        rd.setVisible(true);
        this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
        return;
      }
      else if (newVersion.equalsIgnoreCase("CHARGEBACK")) {
        try {
          File f = new File(DbSettings.resolvePath("license.properties"));
          if (f.exists()) {
            f.delete();
          }
          f.createNewFile();
        }
        catch (IOException ee) {
          ee.printStackTrace();
        }
        this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
        return;
      }
      else if (newVersion.startsWith("EXPIRE_REGISTRATION")) {
        try {
          HashMap p = new HashMap();
          p.put("cmd", "UPDATE_DATE");
          p.put("product", product);
          
          String updateDate = com.garsazo.privacyscrubber.ui.AppUtils.fetchHttpsResponse("www.vendor.example/upgrade/get.php", p,true);
          String orderUpgradeURL = "";
          String readChangeLogURL = "";
          String language = messages.getLanguage();
          
          if (language.equalsIgnoreCase("en")) {
            orderUpgradeURL = "https://www.vendor.example/eng/order-upgrade.php?id=";
            readChangeLogURL = "https://www.vendor.example/eng/privacy-scrubber-history.php";
          }
          else if (language.equalsIgnoreCase("zh")) {
            orderUpgradeURL = "https://www.vendor.example/chi/order-upgrade.php?id=";
            readChangeLogURL = "https://www.vendor.example/chi/privacy-scrubber-history.php";
          }
          else if (language.equalsIgnoreCase("gb")) {
            orderUpgradeURL = "https://www.vendor.example/s_chi/order-upgrade.php?id=";
            readChangeLogURL = "https://www.vendor.example/s_chi/privacy-scrubber-history.php";
          }
          else {
            orderUpgradeURL = "https://www.vendor.example/eng/order-upgrade.php?id=";
            readChangeLogURL = "https://www.vendor.example/eng/privacy-scrubber-history.php";
          }
          
          orderUpgradeURL += com.garsazo.privacyscrubber.ui.AppUtils.encrypt(com.garsazo.privacyscrubber.ui.AppUtils.getLicenseProperty("LICENSE_ID"));

          OpenLinkListener opl = new OpenLinkListener(this, orderUpgradeURL);
          OpenHelpListener ohl = new OpenHelpListener(this, readChangeLogURL);

          String upgradeVersion = "";
          // The text from the first "v" onward is taken as the offered version only when that "v"
          // is not the first character. For example, a reply of "Xv2.0" gives "v2.0"; with no "v",
          // the string stays empty.
          if (newVersion.indexOf("v") > 0) {
            upgradeVersion = newVersion.substring(newVersion.indexOf("v"));
          }

          String mesg[] = {messages.getMessage("ccFrame.expireLicenseMesgUpdate1", new String[] {upgradeVersion, com.garsazo.privacyscrubber.ui.LicenseKeyFormatter.implementationVersion}), messages.getMessage("ccFrame.expireLicenseMesgUpdate2") + updateDate + "\n" + messages.getMessage("ccFrame.expireLicenseMesgUpdate3") + com.garsazo.privacyscrubber.ui.UiUtils.formatDate(com.garsazo.privacyscrubber.ui.UiUtils.replaceFirst(newVersion, LicenseManager.EXPIRED, "")) + messages.getMessage("ccFrame.expireLicenseMesgUpdate4")};
          com.garsazo.privacyscrubber.ui.AppUtils.showMessageWithOptions(this, messages.getMessage("ccFrame.expireLicenseUpdate"), messages.getMessage("ccFrame.expireLicenseUpdate"), mesg, null, messages.getMessage("ccFrame.purchaseUpgrade"), com.garsazo.privacyscrubber.ui.IconLoader.loadIcon("images/purchase_upgrade.png"), opl, messages.getMessage("ccFrame.viewLatestChanges"), com.garsazo.privacyscrubber.ui.IconLoader.loadIcon("images/search16.png"), ohl);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
        return;
      }
      
      // Versions are compared as integers made by dropping the dots. An implementation version
      // "1.2.3-abc" is cut at "-" to "1.2.3", giving 123. A reply "1.3.0" gives 130, and 130 > 123
      // offers the update. A CONSOLE build keeps currentV 0, so any positive reply counts as
      // newer.
      int currentV = 0;
      String realCurrentV = com.garsazo.privacyscrubber.ui.LicenseKeyFormatter.implementationVersion;
      if (!com.garsazo.privacyscrubber.ui.LicenseKeyFormatter.implementationVersion.equalsIgnoreCase("CONSOLE")) {
        currentV = Integer.parseInt(com.garsazo.privacyscrubber.ui.UiUtils.replaceAll(realCurrentV = com.garsazo.privacyscrubber.ui.LicenseKeyFormatter.implementationVersion.substring(0, com.garsazo.privacyscrubber.ui.LicenseKeyFormatter.implementationVersion.indexOf("-")), ".", ""));
      }
      int newV = Integer.parseInt(com.garsazo.privacyscrubber.ui.UiUtils.replaceAll(newVersion, ".", ""));

      if (newV > currentV) {
        this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));

        UpdateConfirmDialog ud = new UpdateConfirmDialog(this, messages, realCurrentV, newVersion);
        ud.display();
        if (ud.isConfirmed()) {
          Preferences prefs = Preferences.userRoot();
          if (!com.garsazo.privacyscrubber.ui.UiUtils.isMac()) {
            // Windows launches the updater jar with the bundled runtime through relative paths;
            // the last argument is the first four characters of the implementation title, so that
            // title must be at least four characters long.
            ProcessBuilder pb = new ProcessBuilder("..\\runtime\\bin\\javaw.exe", "-jar", "." + "\\" + upgradeFile, product, "PrivacyScrubber.exe", "U5718416838658981669", com.garsazo.privacyscrubber.ui.LicenseKeyFormatter.implementationTitle.substring(0, 4));
            pb.start();
          }
          else {
            // Elsewhere, the "java" found on the path runs the jar from the configured Java
            // directory, and the base directory is passed as an extra argument.
            ProcessBuilder pb = new ProcessBuilder("java", "-jar", DbSettings.getJavaDir() + File.separator + upgradeFile, product, "PrivacyScrubber.cfg", "U5718416838658981669", com.garsazo.privacyscrubber.ui.LicenseKeyFormatter.implementationTitle.substring(0, 4), DbSettings.getBaseDir());
            pb.start();
          }
          // Gives the launched process half a second before the preference is checked.
          Thread.sleep(500);

          // The update only continues if this user preference reads "init" after the wait; it is
          // then set to "false". Any other value shows the cannot-initialise message and keeps the
          // application running.
          if (prefs.get("U5718416838658981669", "").equalsIgnoreCase("init")) {
            prefs.put("U5718416838658981669", "false");
          }          
          else {
            String mesg[] = {messages.getMessage("ccFrame.updateCannotInit")};
            com.garsazo.privacyscrubber.ui.AppUtils.showMessage(this, messages.getMessage("updateFrame.update"), messages.getMessage("ccFrame.updateFail"), mesg);
            this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
            return;
          }
          
          Thread.sleep(500);
          this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
          this.dispose();

          // shut down the database before exiting
          try {
            // The database is shut down before exit; an SQL failure here is ignored so that the
            // exit still happens.
            Connection conn = com.garsazo.privacyscrubber.ui.AppUtils.openDefaultConnection();
            PreparedStatement sql = conn.prepareStatement("Shutdown");
            sql.executeUpdate();
            sql.close();
            conn.close();
          }
          catch (SQLException se) {
          }

          System.exit(0);
        }
        this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
        return;
      }
      else {
        String mesg[] = {messages.getMessage("updateFrame.isLatest")};
        com.garsazo.privacyscrubber.ui.AppUtils.showMessage(this, messages.getMessage("updateFrame.update"), messages.getMessage("updateFrame.update"), mesg);
        this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
        return;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      String mesg[] = {messages.getMessage("ccFrame.connectionFailMesg2")};
      com.garsazo.privacyscrubber.ui.AppUtils.showMessage(this, messages.getMessage("updateFrame.update"), messages.getMessage("ccFrame.updateFail"), mesg);
    }
    this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
    return;
  } 

  /**
   * Configures the table created in the constructor and builds the window's main panel: the
   * scrollable file table in the centre, with the output-folder row below it. The model wraps the
   * shared selectedFiles list, so code that adds to or removes from that list changes what the
   * model serves.
   */
  final JPanel createContentPanel() {
    this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));

    tableModel = new FileTableModel(messages, selectedFiles);

    fileTable.setAutoCreateColumnsFromModel(true);
    fileTable.getTableHeader().setReorderingAllowed(false);
    // Row height starts at 20 and is scaled for screen DPI.
    fileTable.setRowHeight(com.garsazo.privacyscrubber.ui.UiUtils.scaleForDpi(20));
    
    fileTable.setModel(tableModel);
    fileTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    fileTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    selectionModel = fileTable.getSelectionModel();
    // Selection changes reach SelectionTracker, which receives this window; the popup actions
    // depend on selectedRow being kept current from here.
    selectionModel.addListSelectionListener(new SelectionTracker(this));
    
    fileTable.setDefaultRenderer(Object.class, new com.garsazo.privacyscrubber.util.AlignedCellRenderer(new int[]{2, 0, 2, 0}));
    fileTable.addMouseListener(new TablePopupMouseListener(this));
    fileTable.addKeyListener(new DeleteKeyListener(this));
    
    // Files dropped onto the table are passed to DroppedFilesListener.
    new com.garsazo.privacyscrubber.util.FileDropHandler(fileTable, new DroppedFilesListener(this));
    fileTable.setOpaque(false);
    
    // bottom panel
    JPanel outputFolderPanel = new JPanel(new com.garsazo.privacyscrubber.util.VerticalLayout());
    outputFolderPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    JLabel outputLabel = new JLabel(messages.getMessage("ccFrame.outputFolder") + " : ");
    Font originalFont = outputLabel.getFont();
    // The label's existing style is kept and bold is added with a bitwise OR.
    Font updatedFont = originalFont.deriveFont(originalFont.getStyle() | Font.BOLD);
    outputLabel.setFont(updatedFont);
    outputFolderPanel.add(outputLabel);
    
    if (lastOutputFolder.length() == 0) {
      lastOutputFolder = (new File(System.getProperty("user.home"))).getAbsolutePath();
    }
    
    JPanel outputFolderFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    outputFolderField = new JTextField(20);
    outputFolderField.setText(lastOutputFolder);
    // The path field is read-only to the user, so its text comes from lastOutputFolder or from
    // code that sets it.
    outputFolderField.setEditable(false);
    outputFolderFieldPanel.add(outputFolderField);
    JButton browseButton = new JButton(com.garsazo.privacyscrubber.ui.IconLoader.loadIcon("images/folder24.png"));
    browseButton.setText(messages.getMessage("button.browse"));
    browseButton.setSize(20, 20);
    browseButton.setMargin(new java.awt.Insets(0, 5, 0, 5));
    browseButton.setToolTipText(messages.getMessage("tip.clickToOpen"));
    browseButton.setBorderPainted(true);
    browseButton.addActionListener(new ChooseOutputFolderListener(this));
    outputFolderFieldPanel.add(browseButton);
    openFolderCheckBox = new JCheckBox(messages.getMessage("ccFrame.openFolder"));
    openFolderCheckBox.setFont(updatedFont);
    // Opening the output folder after processing is on by default.
    openFolderCheckBox.setSelected(true);
    outputFolderFieldPanel.add(Box.createHorizontalStrut(10));
    outputFolderFieldPanel.add(openFolderCheckBox);
    outputFolderPanel.add(outputFolderFieldPanel);

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new com.garsazo.privacyscrubber.util.TableScrollPane(fileTable), BorderLayout.CENTER);
    panel.add(outputFolderPanel, BorderLayout.SOUTH);
    
    return panel;
  }

  /**
   * Checks that there are files and an output folder, then runs ProcessDialog over a copy of
   * selectedFiles as an array. Processed-file results are cleared before the run and replaced with
   * the dialog's list afterwards. Errors are only printed, with no message to the user.
   */
  final void processFiles() {
    try {
      if (selectedFiles.size() == 0) {
        String mesg[] = {messages.getMessage("ccFrame.selectImage")};
        com.garsazo.privacyscrubber.ui.AppUtils.showMessage(this, messages.getMessage("ccFrame.progTitle"), messages.getMessage("ccFrame.progTitle"), mesg);
        return;
      }

      // A blank or whitespace-only output path is rejected before any processing starts.
      if (outputFolderField.getText().trim().length() == 0) {
        String mesg[] = {messages.getMessage("ccFrame.selectOutput")};
        com.garsazo.privacyscrubber.ui.AppUtils.showMessage(this, messages.getMessage("ccFrame.progTitle"), messages.getMessage("ccFrame.outputFolder"), mesg);
        return;
      }
      
      tableModel.setProcessedFiles(new ArrayList());
      
      ProcessDialog progDlg = new ProcessDialog(this, messages, (File[]) selectedFiles.toArray(new File[0]), new File(outputFolderField.getText().trim()));
      progDlg.showProgress();
      
      tableModel.setProcessedFiles(progDlg.getProcessedFiles());
      
      if (openFolderCheckBox.isSelected()) {
        // If desktop integration is unavailable, the folder is simply not opened.
        if (!Desktop.isDesktopSupported()) return;
        Desktop desktop = Desktop.getDesktop();
        desktop.open(new File(outputFolderField.getText()));
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Saves window size, both folders and the version to the settings table, then asks the user to
   * confirm. The settings are saved even when the user declines. On confirmation an unlicensed
   * user first sees the trial dialog, then the window closes, the database is set up and shut
   * down, and the JVM exits.
   */
  public final boolean confirmQuit() {
    try (Connection conn = com.garsazo.privacyscrubber.ui.AppUtils.openDefaultConnection()) {
      // One DbSettings object is reused: each key/value pair is set and stored before the next
      // overwrites it.
      DbSettings s = new DbSettings();
      s.setKey("WINDOW_WIDTH");
      s.setValue(this.getWidth() + "");
      s.store(conn); 
      s.setKey("WINDOW_HEIGHT");
      s.setValue(this.getHeight() + "");
      s.store(conn);
      s.setKey("LAST_OPEN_FOLDER");
      s.setValue(lastOpenFolder);
      s.store(conn);
      s.setKey("LAST_OUTPUT_FOLDER");
      s.setValue(lastOutputFolder);
      s.store(conn);
      s.setKey("VERSION");
      s.setValue(com.garsazo.privacyscrubber.ui.LicenseKeyFormatter.implementationVersion + "");
      s.store(conn);
    }
    catch (com.garsazo.privacyscrubber.ui.DatabaseException dbe) {
      dbe.printStackTrace();
    }
    catch (SQLException sqle) {
      sqle.printStackTrace();
    }

    ConfirmDialog cd = new ConfirmDialog(this, messages, messages.getMessage("ccFrame.quit"), messages.getMessage("ccFrame.confirmation"));

    if (cd.ask() == JOptionPane.YES_OPTION) {
      if (!LicenseManager.isLicensed()) {
        TrialDialog td = new TrialDialog(this, messages);
        td.setVisible(true);
      }
      this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
      this.dispose();
      try {
        Connection conn = com.garsazo.privacyscrubber.ui.AppUtils.openDefaultConnection();
        String type = "COMPRESSED";
        // CONSOLE builds save the database script as TEXT and all others as COMPRESSED; the format
        // is set and committed on its own connection before a second connection shuts the database
        // down.
        if (com.garsazo.privacyscrubber.ui.LicenseKeyFormatter.implementationVersion.equalsIgnoreCase("CONSOLE")) {
          type = "TEXT";
        }
        
        PreparedStatement sql = conn.prepareStatement("SET FILES SCRIPT FORMAT " + type);
        sql.executeUpdate();
        sql.close();
        conn.close();

        // shut down the database before exiting

        conn = com.garsazo.privacyscrubber.ui.AppUtils.openDefaultConnection();
        sql = conn.prepareStatement("Shutdown");
        sql.executeUpdate();
        sql.close();
        conn.close();
      }
      catch (SQLException se) {
      }

      System.exit(0);
      return true;
    }
    else {
      return false;
    }
  }
  
  /**
   * Deferred to the event thread so the table has a real width once layout has run; a width of
   * zero or less falls back to 800. With 800 the ratios give preferred widths 240, 80, 400 and 80.
   */
  public final void resizeColumns() {
    SwingUtilities.invokeLater(() -> {
      int totalWidth = fileTable.getWidth();
      if (totalWidth <= 0) {
        totalWidth = 800; // fallback default
      }
      
      float[] widthRatios = {0.30f, 0.10f, 0.50f, 0.10f};
      
      for (int i = 0; i < fileTable.getColumnCount(); i++) {
        TableColumn column = fileTable.getColumnModel().getColumn(i);
        int preferredWidth = Math.round(totalWidth * widthRatios[i]);
        column.setPreferredWidth(preferredWidth);
      }
    });
  }
  
  /**
   * Builds a new popup for each request. The listeners read selectedRow when clicked, while the
   * "view output" item is enabled from the Boolean in column 4 of the row selected when the menu
   * is built.
   */
  final JPopupMenu createPopupMenu() {
    JPopupMenu pop = new JPopupMenu();

    JMenuItem viewMetadata = new JMenuItem(messages.getMessage("ccFrame.viewSource"));
    viewMetadata.addActionListener(e -> {
      if (selectedRow != -1) {
        File f = (File) selectedFiles.get(selectedRow);
        if (f.exists()) {
          String metadata = "";
          // The format is chosen from the lower-cased file name extension, not from the file
          // contents.
          if (f.getName().toLowerCase().endsWith(".jpg") || f.getName().toLowerCase().endsWith(".jpeg")) {
            metadata = readImageMetadata(f);
          } else if (f.getName().toLowerCase().endsWith(".pdf")) {
            metadata = readPdfMetadata(f);
          } else {
            metadata = "Unsupported file format.";
          }
          
          JTextArea textArea = new JTextArea(metadata);
          textArea.setEditable(false);
          textArea.setRows(15);
          textArea.setColumns(50);
          Object[] options = {messages.getMessage("button.ok")};
          JOptionPane.showOptionDialog(null, new JScrollPane(textArea), "Original Metadata - " + f.getName(), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
        }
      }
    });

    JMenuItem viewOutput = new JMenuItem(messages.getMessage("ccFrame.viewOutput"));
    viewOutput.addActionListener(e -> {
      if (selectedRow != -1) {
        File origFile = (File) selectedFiles.get(selectedRow);
        // The output file is looked up by the same name in the current output folder; if no such
        // file exists, nothing is shown.
        File scrubbedFile = new File(new File(outputFolderField.getText().trim()), origFile.getName());
        if (scrubbedFile.exists()) {
          String metadata = "";
          if (scrubbedFile.getName().toLowerCase().endsWith(".jpg") || scrubbedFile.getName().toLowerCase().endsWith(".jpeg")) {
            metadata = readImageMetadata(scrubbedFile);
          } else if (origFile.getName().toLowerCase().endsWith(".pdf")) {
            metadata = readPdfMetadata(scrubbedFile);
          } else {
            metadata = "Unsupported file format.";
          }
          
          JTextArea textArea = new JTextArea(metadata);
          textArea.setEditable(false);
          textArea.setRows(15);
          textArea.setColumns(50);
          Object[] options = {messages.getMessage("button.ok")};
          JOptionPane.showOptionDialog(null, new JScrollPane(textArea), "Output Metadata - " + origFile.getName(), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
        }
      }
    });

    boolean processed = (Boolean)tableModel.getValueAt(selectedRow, 4);
    if (processed) {
      viewOutput.setEnabled(true);
    }
    else {
      viewOutput.setEnabled(false);
    }

    pop.add(viewMetadata);
    pop.addSeparator();
    pop.add(viewOutput);
    
    return pop;
  }

  /**
   * Returns readable text in every case: a "clean" note when there is no metadata or the JPEG item
   * list is empty, one line per metadata item otherwise, a note for non-JPEG metadata, and the
   * exception message if reading fails.
   */
  private static String readImageMetadata(File file) {
    StringBuilder sb = new StringBuilder();
    try {
      ImageMetadata metadata = Imaging.getMetadata(file);
      if (metadata == null) {
        return "No Metadata or EXIF data found in this file. It is already clean.";
      }

      if (metadata instanceof JpegImageMetadata) {
        final JpegImageMetadata jpegMetadata = (JpegImageMetadata) metadata;
        
        List<? extends ImageMetadata.ImageMetadataItem> metaItems = jpegMetadata.getItems();
        if (metaItems.isEmpty()) {
          return "No Metadata or EXIF data found in this file. It is already clean.";
        }
        for (ImageMetadata.ImageMetadataItem metaItem : metaItems) {
          sb.append(metaItem.toString()).append("\n");
        }
      } else {
        sb.append("Format not supported for detailed EXIF extraction.");
      }
    } catch (Exception e) {
      sb.append("Error reading metadata: ").append(e.getMessage());
    }
    return sb.toString();
  }
  
  /**
   * Lists the non-blank standard information fields, both dates and every key in the information
   * dictionary that has a string value. The try-with-resources block closes the document on every
   * path, and errors come back as text rather than being thrown.
   */
  private String readPdfMetadata(File pdfFile) {
    try (PDDocument document = PDDocument.load(pdfFile)) {
      PDDocumentInformation info = document.getDocumentInformation();
      if (info == null) {
        return "No Document Information found in this PDF. It is already clean.";
      }
      
      StringBuilder metadata = new StringBuilder();
      
      appendField(metadata, "Title", info.getTitle());
      appendField(metadata, "Author", info.getAuthor());
      appendField(metadata, "Subject", info.getSubject());
      appendField(metadata, "Keywords", info.getKeywords());
      appendField(metadata, "Creator", info.getCreator());
      appendField(metadata, "Producer", info.getProducer());
      
      if (info.getCreationDate() != null) {
        // getTime turns the Calendar into a Date, and the appended text is that Date's default
        // string form.
        metadata.append("Creation Date: ").append(info.getCreationDate().getTime()).append("\n");
      }
      if (info.getModificationDate() != null) {
        metadata.append("Modification Date: ").append(info.getModificationDate().getTime()).append("\n");
      }
      
      // getMetadataKeys covers every key in the information dictionary, so standard fields such as
      // Title can appear again as Custom lines.
      for (String key : info.getMetadataKeys()) {
        String value = info.getCustomMetadataValue(key);
        if (value != null) {
          metadata.append("Custom [").append(key).append("]: ").append(value).append("\n");
        }
      }
      
      // The builder stays empty only when no field, date or key produced a line.
      if (metadata.length() == 0) {
        return "Metadata dictionary exists, but all fields are completely empty. It is clean.";
      }
      
      return metadata.toString();
      
    } catch (Exception e) {
      return "Error reading PDF metadata: " + e.getMessage();
    }
  }
  
  /**
   * Skips null values and values that are empty or contain only whitespace, so blank fields add no
   * line.
   */
  private static void appendField(StringBuilder builder, String fieldName, String value) {
    if (value != null && !value.trim().isEmpty()) {
      builder.append(fieldName).append(": ").append(value).append("\n");
    }
  }
  
  /**
   * Shows the trial-limit message under the program title.
   */
  final void showTrialLimit() {
    String mesg[] = {messages.getMessage("ccFrame.trialLimit")};
    com.garsazo.privacyscrubber.ui.AppUtils.showMessage(this, messages.getMessage("ccFrame.progTitle"), messages.getMessage("unregisteredBox.trialVersion"), mesg);
  }

}
