/*
 * Swing table model in which each row is a File. The name, type and path columns are read from a
 * static cache of AppUtils records keyed by absolute path. The constructor fills the cache for the
 * initial list on a helper thread and joins it, and addFile and addFiles cache each new file as
 * they add it. A row without a cache entry shows Loading.... A separate processedFiles list
 * decides which rows show the clear text in the fourth column. Each method that changes the list
 * ends with fireTableDataChanged.
 */
package com.garsazo.privacyscrubber.app;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

import com.garsazo.privacyscrubber.ui.AppUtils;
import com.garsazo.privacyscrubber.ui.Messages;
import com.garsazo.privacyscrubber.ui.NamedValue;
import com.garsazo.privacyscrubber.ui.UiUtils;

public final class FileTableModel extends AbstractTableModel {
    private NamedValue[] columns = null;

    /**
     * Package-visible so FileInfoLoader can read it. The constructor replaces it with the caller's
     * list, so files added here also appear in that list.
     */
    ArrayList files = new ArrayList();

    private ArrayList processedFiles = new ArrayList();
    private Messages messages;
    /**
     * Static, so every model instance shares it. No method here removes an entry, including
     * removeFile and clearFiles.
     */
    private static HashMap infoCache = new HashMap();
    private boolean ready = false;
    private Object readyLock = Boolean.FALSE;

    public FileTableModel(Messages messages, ArrayList files) {
        this.files = files;
        this.messages = messages;
        this.setupTableColumns();
        this.ready = false;
        // Joining right away means the initial files are cached before the constructor returns. An
        // interrupt prints the trace and stops the wait without stopping the loader.
        Thread thread = new Thread(new FileInfoLoader(this));
        thread.start();

        try {
            thread.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        this.ready = true;

        while (!this.ready) {
            synchronized (this.readyLock) {
                try {
                    this.readyLock.wait();
                } catch (InterruptedException ex) {
                }
            }
        }

    }

    private void setupTableColumns() {
        this.columns = new NamedValue[4];
        // Each column header comes from the message bundle and is read back through
        // NamedValue.getValue in getColumnName.
        this.columns[0] = new NamedValue(this.messages.getMessage("ccFrame.filename"), 20, 4);
        this.columns[1] = new NamedValue(this.messages.getMessage("ccFrame.filetype"), 200, 2);
        this.columns[2] = new NamedValue(this.messages.getMessage("ccFrame.filepath"), 20, 2);
        this.columns[3] = new NamedValue(this.messages.getMessage("ccFrame.processed"), 20, 4);
    }

    /**
     * Synchronized on the cache because it runs on the loader thread and in addFile and addFiles.
     * Every file gets an entry, but name, type and path are set only for an existing .jpg or .pdf
     * file. Example: report.PDF passes the case-insensitive extension check, and because the name
     * is lower-cased before endsWith, its type becomes PDF.
     */
    public final void cacheFileInfo(File file) {
        String absoluteFilename = file.getAbsolutePath();
        synchronized (infoCache) {
            AppUtils info = new AppUtils();
            // Only existing JPG and PDF files get their details filled in
            if (file.exists() && (UiUtils.getFileExtension(file).equalsIgnoreCase("jpg")
                    || UiUtils.getFileExtension(file).equalsIgnoreCase("pdf"))) {
                info.setPrimary(file.getName());
                if (file.getName().toLowerCase().endsWith(".jpg")) {
                    info.setSecondary("JPG");
                } else if (file.getName().toLowerCase().endsWith(".pdf")) {
                    info.setSecondary("PDF");
                }
                info.setTertiary(file.getAbsolutePath());
            }
            infoCache.put(absoluteFilename, info);
        }

    }

    @Override
    public final int getRowCount() {
        return this.files.size();
    }

    @Override
    public final int getColumnCount() {
        return this.columns.length;
    }

    @Override
    public final String getColumnName(int i) {
        return this.columns[i].getValue();
    }

    @Override
    public final Class getColumnClass(int i) {
        // Indexes 4 and 999 lie past the four columns getColumnCount reports. getValueAt answers
        // them with the processed flag and with the row's File.
        switch (i) {
            case 0:
                return String.class;
            case 1:
                return String.class;
            case 2:
                return String.class;
            case 3:
                return String.class;
            case 4:
                return Boolean.class;
            case 999:
                return File.class;
            default:
                return String.class;
        }
    }

    @Override
    public final Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex >= 0 && rowIndex <= this.getRowCount()) {
            File file = (File) this.files.get(rowIndex);
            AppUtils info = (AppUtils) infoCache.get(file.getAbsolutePath());
            if (info == null) {
                return columnIndex == 0 ? "Loading..." : "";
            } else {
                switch (columnIndex) {
                    case 0:
                        return info.getPrimary();
                    case 1:
                        return info.getSecondary();
                    case 2:
                        return info.getTertiary();
                    case 3:
                        if (this.processedFiles.contains(file)) {
                            return this.messages.getMessage("ccFrame.clear");
                        }

                        return "";
                    case 4:
                        return this.processedFiles.contains(file);
                    case 999:
                        return file;
                    default:
                        return "";
                }
            }
        } else {
            return "";
        }
    }

    /**
     * Adds each file that is not already listed (compared with File.equals) and caches its info.
     * Without a license, the loop stops at the first new file that would make a fourth row and
     * returns false, and earlier files stay added. Example: with two files listed and three new
     * ones passed, the first is added, the second meets size 3, and the result is false.
     * Duplicates do not count toward the limit.
     */
    public final boolean addFiles(File[] files) {
        boolean returnValue = true;

        for (int i = 0; i < files.length; ++i) {
            if (!this.files.contains(files[i])) {
                // Unlicensed copies handle at most three files
                if (!MainLauncher.licensed && this.files.size() >= 3) {
                    returnValue = false;
                    break;
                }

                this.files.add(files[i]);
                this.cacheFileInfo(files[i]);
            }
        }

        this.fireTableDataChanged();
        return returnValue;
    }

    /**
     * Single-file form of addFiles. It returns false only when an unlicensed list already holds
     * three files; a duplicate returns true and still refreshes the table.
     */
    public final boolean addFile(File file) {
        if (!this.files.contains(file)) {
            if (!MainLauncher.licensed && this.files.size() >= 3) {
                return false;
            }

            this.files.add(file);
            this.cacheFileInfo(file);
        }

        this.fireTableDataChanged();
        return true;
    }

    /**
     * The file's cache entry and any processed mark stay in place after removal.
     */
    public final void removeFile(File file) {
        if (this.files.contains(file)) {
            this.files.remove(file);
            this.fireTableDataChanged();
        }

    }

    public final void clearFiles() {
        this.files.clear();
        this.processedFiles.clear();
        this.fireTableDataChanged();
    }

    /**
     * Stores the caller's list itself, so later changes to that list decide which rows show as
     * processed.
     */
    public final void setProcessedFiles(ArrayList processedFiles) {
        this.processedFiles = processedFiles;
        this.fireTableDataChanged();
    }
}
