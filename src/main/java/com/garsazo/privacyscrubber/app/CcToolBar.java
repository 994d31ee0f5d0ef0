/*
 * Fills a toolbar with four buttons: add file, remove selected and remove all, then a separator
 * and process. Every button reports to the one listener passed in. The listener tells the buttons
 * apart by their action commands: ADD_FILE, REMOVE_SELECTED, REMOVE_ALL and PROCESS. Icons come
 * from IconLoader and labels from the ccFrame message keys.
 */
package com.garsazo.privacyscrubber.app;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

import com.garsazo.privacyscrubber.ui.IconLoader;
import com.garsazo.privacyscrubber.ui.ToolbarBuilder;
import com.garsazo.privacyscrubber.ui.ToolbarButton;

final class CcToolBar extends ToolbarBuilder {
    @Override
    protected final void addButtons(ActionListener listener) {
        // A floatable toolbar can be dragged out of its window, and alignment 0.0 places it at the
        // left in a box layout.
        this.toolBar.setFloatable(true);
        this.toolBar.setAlignmentX(0.0F);
        ImageIcon icon = IconLoader.loadIcon("images/add24.png");
        String text = this.messages.getMessage("ccFrame.addFile");
        ToolbarButton addFileButton = this.createButton(icon, text, "ADD_FILE", "", listener);
        this.toolBar.add(addFileButton);
        icon = IconLoader.loadIcon("images/remove24.png");
        text = this.messages.getMessage("ccFrame.removeSelected");
        ToolbarButton removeSelectedButton = this.createButton(icon, text, "REMOVE_SELECTED", "", listener);
        this.toolBar.add(removeSelectedButton);
        // Both remove buttons load remove24.png, so only their text and action command differ.
        icon = IconLoader.loadIcon("images/remove24.png");
        text = this.messages.getMessage("ccFrame.removeAll");
        ToolbarButton removeAllButton = this.createButton(icon, text, "REMOVE_ALL", "", listener);
        this.toolBar.add(removeAllButton);
        this.toolBar.addSeparator();
        icon = IconLoader.loadIcon("images/scrub24.png");
        text = this.messages.getMessage("ccFrame.process");
        ToolbarButton processButton = this.createButton(icon, text, "PROCESS", "", listener);
        this.toolBar.add(processButton);
    }

    CcToolBar(MainWindow owner) {
    }
}
