package com.garsazo.privacyscrubber.ui;

import javax.swing.ImageIcon;

/**
 * Loads images from the support folder on the class path.
 */
public final class IconLoader {

    /**
     * Loads the image at its own size, e.g. "images/ok24.png".
     */
    public static ImageIcon load(String path) {
        return new ImageIcon(IconLoader.class.getResource("/com/garsazo/privacyscrubber/support/" + path));
    }

    /**
     * Loads the image scaled by the icon size setting.
     */
    public static ImageIcon loadIcon(String path) {
        return UiUtils.scaleIcon(load(path));
    }
}
