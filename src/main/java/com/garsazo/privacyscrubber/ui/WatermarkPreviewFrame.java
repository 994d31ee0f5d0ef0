/*
 * Full-screen, undecorated viewer for eight guide images, stepped through by First/Prev/Next/Last
 * buttons, arrow keys and a timed slideshow. The package-visible fields are shared state: the
 * listeners read and update pageIndex, swap or cancel slideshowTimer and toggle playButton and
 * stopButton. The constructor sets up the Escape binding and the timer; buildUi must run next,
 * because it creates the image label that showPage updates. showPage loads a page image from the
 * classpath in the language chosen by pageImagePath, stamps its number with drawPageNumber and
 * scales it to the screen.
 */
package com.garsazo.privacyscrubber.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Timer;

import javax.imageio.ImageIO;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class WatermarkPreviewFrame extends JFrame {
    Messages messages;
    private JLabel imageLabel;
    private ImageIcon previewIcon;
    /**
     * Zero-based page on screen, 0 to 7; showPage never sets it, and callers change it only after
     * showPage returns true.
     */
    int pageIndex = 0;
    JButton nextButton;
    JToggleButton playButton;
    JToggleButton stopButton;
    /**
     * Cancelled by Stop, Escape, the close button and window closing; Play swaps in a new timer.
     */
    Timer slideshowTimer;
    /**
     * Seconds between slides; Play schedules the first slide after slideDelay - 1 seconds, e.g. 4,
     * then one every 5.
     */
    int slideDelay = 5;
    private BufferedImage scaledImage;
    /**
     * Pixels taken off each screen dimension before a page is scaled; 200 when UiUtils.isMac() is
     * true.
     */
    private int margin = 100;

    private WindowListener closeListener = new SlideshowCloseAdapter(this);

    public WatermarkPreviewFrame(Messages messages) {
        JRootPane rootPane = getRootPane();
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Bound at the root pane for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape works whichever
        // child has focus.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");

        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new CancelSlideshowAction(this));

        if (UiUtils.isMac()) {
            margin = 200;
        }

        previewIcon = new ImageIcon();
        this.messages = messages;
        slideshowTimer = new Timer();
        addWindowListener(closeListener);


        // Temporary; buildUi switches to DISPOSE_ON_CLOSE before showing the frame.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        // Must precede the first pack or show, because Swing refuses to change decoration once the
        // frame is displayable.
        setUndecorated(true);

    }

    public final void buildUi() {
        // Clearing first keeps a repeated buildUi from stacking a second set of panels.
        getContentPane().removeAll();

        setIconImages(UiUtils.loadIconImages());

        JPanel pnlButtonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        JPanel pnlNav = new JPanel(new FlowLayout(FlowLayout.CENTER));

        JButton firstButton = new JButton(messages.getMessage("button.first"));
        firstButton.setIcon(IconLoader.load("images/first16.png"));
        firstButton.addActionListener(new FirstPageListener(this));

        JButton prevButton = new JButton(messages.getMessage("button.prev"));
        prevButton.setIcon(IconLoader.load("images/prev16.png"));
        prevButton.addActionListener(new PrevPageListener(this));

        nextButton = new JButton(messages.getMessage("button.next"));
        nextButton.setIcon(IconLoader.load("images/next16.png"));
        nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
        nextButton.addActionListener(new NextPageListener(this));

        JButton lastButton = new JButton(messages.getMessage("button.last"));
        lastButton.setIcon(IconLoader.load("images/last16.png"));
        lastButton.setHorizontalTextPosition(SwingConstants.LEFT);
        lastButton.addActionListener(new LastPageListener(this));

        playButton = new JToggleButton(messages.getMessage("button.play"));
        playButton.setIcon(IconLoader.load("images/play16.png"));
        playButton.addActionListener(new PlayListener(this));

        stopButton = new JToggleButton(messages.getMessage("button.stop"));
        stopButton.setIcon(IconLoader.load("images/stop16.png"));
        stopButton.addActionListener(new StopListener(this));
        // No slideshow runs yet, so Stop starts selected and disabled; the ButtonGroup keeps only
        // one of Play and Stop selected.
        stopButton.setSelected(true);
        stopButton.setEnabled(false);

        ButtonGroup buttons = new ButtonGroup();
        buttons.add(playButton);
        buttons.add(stopButton);

        pnlNav.add(firstButton);
        pnlNav.add(prevButton);
        pnlNav.add(playButton);
        pnlNav.add(stopButton);
        pnlNav.add(nextButton);
        pnlNav.add(lastButton);

        JButton btnClose = new JButton();
        btnClose.setContentAreaFilled(false);
        btnClose.setFocusable(false);
        btnClose.setOpaque(true);
        btnClose.setIcon(IconLoader.load("images/close162.png"));
        btnClose.addActionListener(new CloseListener(this));


        pnlButtonBar.add(btnClose);


        // WHEN_IN_FOCUSED_WINDOW lets the arrow keys click Prev and Next whichever component has
        // focus.
        InputMap prevInputMap = prevButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        prevInputMap.put(KeyStroke.getKeyStroke("LEFT"), "Prev");
        prevButton.getActionMap().put("Prev", new ButtonClickAction(prevButton));

        InputMap nextInputMap = nextButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        nextInputMap.put(KeyStroke.getKeyStroke("RIGHT"), "Next");
        nextButton.getActionMap().put("Next", new ButtonClickAction(nextButton));


        getContentPane().add(pnlButtonBar, BorderLayout.NORTH);
        getContentPane().add(pnlNav, BorderLayout.SOUTH);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        try {
            BufferedImage origImage;
            // Page 0 is shown first, read from the classpath under the support package.
            origImage = ImageIO.read(
                    WatermarkPreviewFrame.class.getResourceAsStream("/com/garsazo/privacyscrubber/support/" + pageImagePath(0)));

            origImage = drawPageNumber(0, origImage);

            scaledImage = ImageScaler.scale(origImage,
                                                    (int) (screenSize.getWidth() - margin), (int) (screenSize.getHeight() - margin));
            previewIcon = new ImageIcon(scaledImage);
            imageLabel = new JLabel(previewIcon);
            getContentPane().add(imageLabel, BorderLayout.CENTER);
        } catch (IOException e) {
        }

        // Replaces the constructor's EXIT_ON_CLOSE, so closing the preview disposes this frame
        // instead of exiting the application.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        pack();
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        setVisible(true);
        validate();
        repaint();
    }

    final boolean showPage(int pageIndex) throws IOException {
        // A page out of range (0 to 7 are valid) or already shown returns false with nothing
        // loaded, e.g. 8 from the last page or -1 from the first.
        if (pageIndex < 0 || pageIndex >= 8 || this.pageIndex == pageIndex) {
            return false;
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        BufferedImage origImage = ImageIO.read(
                WatermarkPreviewFrame.class.getResourceAsStream("/com/garsazo/privacyscrubber/support/" + pageImagePath(pageIndex)));

        origImage = drawPageNumber(pageIndex, origImage);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Scaled to the screen minus margin on each axis; a 1920x1080 screen with margin 100
        // passes 1820 by 980.
        scaledImage = ImageScaler.scale(origImage, (int) (screenSize.getWidth() - margin), (int) (screenSize.getHeight() - margin));

        previewIcon = new ImageIcon(scaledImage);
        imageLabel.setIcon(previewIcon);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        validate();
        repaint();

        return true;
    }

    private String pageImagePath(int pageIndex) {
        // Only en, zh and gb have their own images; e.g. zh page 3 is images/qsg-zh-3.jpg, while
        // fr falls back to images/qsg-en-3.jpg.
        if (messages.getLanguage().equalsIgnoreCase("en") || messages.getLanguage().equalsIgnoreCase("zh") || messages.getLanguage().equalsIgnoreCase("gb"))  {
            return "images/qsg-" + messages.getLanguage().toLowerCase() + "-" + pageIndex + ".jpg";
        } else {
            return "images/qsg-en-" + pageIndex + ".jpg";
        }
    }

    /**
     * Copies the page onto a new ARGB image, leaving the input untouched, and writes "n/8" in bold
     * white Dialog at a DPI-scaled size of 30, right-aligned 5 pixels from the right edge with its
     * baseline 10 pixels above the bottom.
     */
    private static BufferedImage drawPageNumber(int pageIndex, BufferedImage origImage) {
        // Draw page number on image
        BufferedImage result = new BufferedImage(origImage.getWidth(), origImage.getHeight(), BufferedImage.TYPE_INT_ARGB);

        Graphics2D g2D = result.createGraphics();
        g2D.drawImage(origImage, 0, 0, null);

        g2D.setPaint(Color.WHITE);
        int fontSize = UiUtils.scaleForDpi(30);
        Font font = new Font("Dialog", Font.BOLD, fontSize);
        g2D.setFont(font);
        // One-based for display: index 2 prints 3/8.
        String pageNumber = (pageIndex + 1) + "/8";
        FontMetrics fm = g2D.getFontMetrics();
        g2D.drawString(pageNumber, result.getWidth() - fm.stringWidth(pageNumber) - 5, result.getHeight() - 10);
        g2D.dispose();

        return result;
    }
}
