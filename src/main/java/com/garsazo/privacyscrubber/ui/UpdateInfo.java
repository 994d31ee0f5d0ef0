/*
 * Holds one version entry of an update list, with its number, date and update texts, and builds
 * such entries from XML: parseUpdates parses the string and collectVersions walks the tree
 * recursively. It also hosts static Swing helpers that wrap content in a padded panel and build a
 * right-aligned OK/alternative button bar.
 */
package com.garsazo.privacyscrubber.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

public class UpdateInfo {

    private String number = "";
    private String date = "";
    /**
     * Update texts in document order, filled through getUpdates.
     */
    private ArrayList updates = new ArrayList();


    public static PaddedPanel createPanel(JComponent panel) {
        JPanel pnlContent = wrapWithPadding(panel, false);
        PaddedPanel pnlRoot = new PaddedPanel(pnlContent);
        pnlRoot.setBorder(null);
        return pnlRoot;
    }

    public static JPanel createButtonBar(JButton btnOk) {
        return createButtonBar(btnOk, null);
    }

    /**
     * A button that doesn't paint focus gets FocusButtonUI, so focus still shows as a blue frame.
     * When UiUtils.isMac() is true the alternative button goes left of OK; otherwise OK comes
     * first.
     */
    public static JPanel createButtonBar(JButton btnOk, JButton btnAlt) {
        JPanel pnlOuter = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // One grid row gives the buttons equal widths with a 5-pixel gap.
        JPanel pnlInnerLeft = new JPanel(new GridLayout(1, 2, 5, 5));

        if (!btnOk.isFocusPainted()) {
            btnOk.setUI(new FocusButtonUI());
        }
        if (btnAlt != null && !btnAlt.isFocusPainted()) {
            btnAlt.setUI(new FocusButtonUI());
        }

        if (UiUtils.isMac()) {
            if (btnAlt != null) {
                pnlInnerLeft.add(btnAlt);
            }
            pnlInnerLeft.add(btnOk);
        } else {
            pnlInnerLeft.add(btnOk);
            if (btnAlt != null) {
                pnlInnerLeft.add(btnAlt);
            }
        }
        pnlOuter.add(pnlInnerLeft);

        return wrapWithPadding(pnlOuter, false);
    }

    private static JPanel wrapWithPadding(JComponent comp, boolean full) {
        JPanel pnlUnderLine = new JPanel(new BorderLayout());

        JPanel pnInner = new JPanel(new BorderLayout());
        // 10 pixels of padding top and bottom, 15 left and right.
        pnInner.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
        pnInner.add(comp, BorderLayout.CENTER);
        // NORTH keeps the padded content at its preferred height at the top instead of stretching
        // it over the whole panel.
        pnlUnderLine.add(pnInner, BorderLayout.NORTH);

        return pnlUnderLine;
    }

    public static ArrayList parseUpdates(String xmlString) {

        StringReader reader = new StringReader(xmlString);
        ArrayList updatesList = new ArrayList();
        // Blank or whitespace-only input returns an empty list without parsing.
        if (xmlString.trim().length() > 0)  {
            SAXBuilder builder = new SAXBuilder();
            // External general and parameter entities are switched off, so the parser does not
            // read external entities.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = null;
            try {
                doc = builder.build(reader);
                // Placeholder record for text outside any version element; it is never added to
                // the list.
                UpdateInfo updateInfo = new UpdateInfo();
                collectVersions(updatesList, updateInfo, "", doc, 0);
            } catch (JDOMException e) {
                // A parse or read error is printed, and the list comes back empty.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return updatesList;
    }

    /**
     * A version element starts a fresh record that its descendants fill; text is routed by the
     * name of its direct parent. E.g.
     * <version><number>2.1</number><update>A</update><update>B</update></version> yields number
     * 2.1 and updates [A, B].
     */
    private static void collectVersions(ArrayList updatesList, UpdateInfo updateInfo, String parentTag, Object obj, int level) {
        if (obj instanceof Element) {
            Element elem = (Element)obj;
            if (elem.getName().equals("version")) {
                updateInfo = new UpdateInfo();
            }
            String parentTagName = elem.getName();
            List children = elem.getContent();
            Iterator iter = children.iterator();
            while (iter.hasNext()) {
                Object childObj = iter.next();
                collectVersions(updatesList, updateInfo, parentTagName, childObj, level+1);
            }
            // Added after its children, so the record is complete; a nested version is added
            // before the one enclosing it.
            if (elem.getName().equalsIgnoreCase("version")) {
                updatesList.add(updateInfo);
            }
        } else if (obj instanceof Document) {
            Document doc = (Document)obj;
            List children = doc.getContent();
            Iterator iter = children.iterator();
            while (iter.hasNext()) {
                Object childObj = iter.next();
                collectVersions(updatesList, updateInfo, parentTag, childObj, level+1);
            }
        } else if (obj instanceof Text) {
            Text txt = (Text)obj;
            if (parentTag.equals("number")) {
                updateInfo.setNumber(txt.getText());
            } else if (parentTag.equals("date")) {
                updateInfo.setDate(txt.getText());
            } else if (parentTag.equals("update")) {
                updateInfo.getUpdates().add(txt.getText());
            }
        }
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the live list, which collectVersions appends to.
     */
    public ArrayList getUpdates() {
        return updates;
    }
}
