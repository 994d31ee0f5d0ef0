package com.garsazo.privacyscrubber.ui;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import com.garsazo.privacyscrubber.app.MainWindow;

/**
 * <p>Provides static utility methods that are unique to Swing applications.</p>
 *
 */
@SuppressWarnings("deprecation")
public final class UiUtils {
    
    /** Cached string that holds the OS name of the current OS. Empty if needs to be evaluated. */
    private static String osName = "";

	/**
	 * Scales a size by the configured percentage, or by the screen DPI relative to 96 when none is set.
	 * @param baseSize The base size.
	 * @return The scaled size.
	 */
	public static int scaleForDpi(int baseSize) {
		// A positive zoomFont is taken as a percentage, so base 20 at 150 gives 30. Integer
		// division truncates.
		if (MainWindow.zoomFont > 0) {
			return (baseSize * MainWindow.zoomFont) / 100;
		}
		// Otherwise 96 DPI counts as 100 percent, so base 20 at 144 DPI gives 30.
		return (int)Math.round((double) baseSize * (double) Toolkit.getDefaultToolkit().getScreenResolution() / 96);
	}

	/**
	 * Scales a font size of 12 by the given percentage, or by the screen DPI relative to 96
	 * when the percentage is not positive. The first argument is not used.
	 * @param zoomPercent The percentage to scale by.
	 * @return The scaled size.
	 */
	public static int scaleFontSize(int baseSize, int zoomPercent) {
		// The percentage applies to a fixed size of 12, so 125 gives 15.
		if (zoomPercent > 0) {
			return (zoomPercent * 12) / 100;
		}
		// The integer product is divided by 96.0 and then rounded, so 120 DPI gives 15.
		return (int)Math.round(Toolkit.getDefaultToolkit().getScreenResolution() * 12 / 96.0);
	}

	/**
	 * Scales a size by the screen DPI relative to 96.
	 * @param baseSize The base size.
	 * @return The scaled size.
	 */
	private static int scaleByResolution(int baseSize) {
		return (int)Math.round((double) baseSize * (double) Toolkit.getDefaultToolkit().getScreenResolution() / 96);
	}

	/**
	 * Scales an icon by the configured icon percentage, or by the screen DPI when none is set.
	 * @param baseIcon The base icon.
	 * @return The scaled icon.
	 */
	public static ImageIcon scaleIcon(ImageIcon baseIcon) {
    	Image currentImage = baseIcon.getImage();
    	Image resizedImage = null;
		// A positive zoomIcon is taken as a percentage of the icon's own size, so a 32x32 icon
		// at 150 becomes 48x48.
		if (MainWindow.zoomIcon > 0) {
	    	int width = (baseIcon.getIconWidth() * MainWindow.zoomIcon) / 100;
	    	int height = (baseIcon.getIconHeight() * MainWindow.zoomIcon) / 100;
	    	resizedImage = currentImage.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH);
		} else {
			// Otherwise the icon is scaled by screen DPI alone, ignoring zoomFont.
			int width = scaleByResolution(baseIcon.getIconWidth());
			int height = scaleByResolution(baseIcon.getIconHeight());
			resizedImage = currentImage.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH);
		}
    	return new ImageIcon(resizedImage);
	}

	/**
     * <p>Loads the application icon in its available sizes.</p>
     */
    public static ArrayList loadIconImages() {
        ArrayList iconImages = new ArrayList();
        iconImages.add(IconLoader.load("images/icon_16x16.png").getImage());
        iconImages.add(IconLoader.load("images/icon_32x32.png").getImage());
        iconImages.add(IconLoader.load("images/icon_128x128.png").getImage());
        return iconImages;
    }
    
    /**
     * Formats a YYYYMMDD date as YYYY-MM-DD.
     */
    public static String formatDate(String date) {
        // Input needs at least eight characters or substring throws; "12345678" becomes
        // "1234-56-78".
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
    }

    /**
     * <p>Convert the given timestamp to a string representation.</p>
     * 
     * @param time
     * @param format
     * @return
     */
    public static String formatTimestamp(Timestamp time, String format) {
        
        // Zero, the epoch, formats as an empty string. A null time throws.
        if (time.getTime() == 0) { return ""; }
        
        String s = null;
        String y = null;
        String m = null;
        String d = null;
        String h = null;
        String n = null;
        String c = null;
        
        // Uses the JVM's default time zone and locale.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time.getTime());
        
        // Add one to the month because the return value is zero-based.
        y = ""+cal.get(Calendar.YEAR);
        // Every field except the year is zero-padded to two digits.
        if ((1+cal.get(Calendar.MONTH)) < 10) {
            m = "0"+(1+cal.get(Calendar.MONTH));
        } else {
            m = ""+(1+cal.get(Calendar.MONTH));
        }
        
        if (cal.get(Calendar.DAY_OF_MONTH) < 10) {
            d = "0"+cal.get(Calendar.DAY_OF_MONTH);
        } else {
            d = ""+cal.get(Calendar.DAY_OF_MONTH);
        }

        if (cal.get(Calendar.HOUR_OF_DAY) < 10) {
            h = "0"+cal.get(Calendar.HOUR_OF_DAY);
        } else {
            h = ""+cal.get(Calendar.HOUR_OF_DAY);
        }
        
        if (cal.get(Calendar.MINUTE) < 10) {
            n = "0"+cal.get(Calendar.MINUTE);
        } else {
            n = ""+cal.get(Calendar.MINUTE);
        }   

        if (cal.get(Calendar.SECOND) < 10) {
            c = "0"+cal.get(Calendar.SECOND);
        } else {
            c = ""+cal.get(Calendar.SECOND);
        }   
        
        // Each replacement is case-sensitive and affects only the first occurrence. "M" is month,
        // "m" is minute, and one "Y" stands for the whole year. Inserted values are digits, so no
        // later pass can match them.
        s = replaceFirst(format, "Y", y);
        s = replaceFirst(s, "M", m);
        s = replaceFirst(s, "D", d);
        s = replaceFirst(s, "h", h);
        s = replaceFirst(s, "m", n);
        s = replaceFirst(s, "s", c);
        
        return s;
    }
    
    /**
     * Parses a six-digit hex color, with or without a leading '#'.
     */
    public static Color parseHexColor(String hex) {
        
        // The leading '#' is optional. Six hex digits must follow or substring throws.
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        
        String r1 = hex.substring(0, 1);
        String r2 = hex.substring(1, 2);
        String g1 = hex.substring(2, 3);
        String g2 = hex.substring(3, 4);
        String b1 = hex.substring(4, 5);
        // Takes the rest of the string as the last digit.
        String b2 = hex.substring(5);
        
        // The high digit is shifted by 4 and the low digit added, so "99" gives 9*16+9 = 153.
        int r = (parseHexDigit(r1) << 4) + parseHexDigit(r2);
        int g = (parseHexDigit(g1) << 4) + parseHexDigit(g2);
        int b = (parseHexDigit(b1) << 4) + parseHexDigit(b2);
        
        return new Color(r, g, b);
    }
    
    private static int parseHexDigit(String digit) {
        int d;
        
        if (digit.equalsIgnoreCase("A")) {
            d = 10;
        } else if (digit.equalsIgnoreCase("B")) {
            d = 11;
        } else if (digit.equalsIgnoreCase("C")) {
            d = 12;
        } else if (digit.equalsIgnoreCase("D")) {
            d = 13;
        } else if (digit.equalsIgnoreCase("E")) {
            d = 14;
        } else if (digit.equalsIgnoreCase("F")) {
            d = 15;
        } else {
            // Any character other than A-F or a decimal digit makes parseInt throw
            // NumberFormatException.
            d = Integer.parseInt(digit);
        }
        
        return d;
    }
    
    /**
     * Get the extension of a file.
     * @param f
     * @return
     */
    public static String getFileExtension(File f) {
        String s = "";
        String filename = f.getName();
        // A dot at position 0 or at the end yields "". ".profile" and "name." have no extension;
        // "Report.PDF" gives "pdf".
        int i = filename.lastIndexOf('.');

        if (i > 0 && i < filename.length() - 1) {
            s = filename.substring(i+1).toLowerCase();
        }
        
        return s;
    }

    /**
     * Get the extension of a file name string.
     * @param filename
     * @return
     */
    public static String getExtension(String filename) {
        String s = "";
        // Same rules as getFileExtension, applied to the bare name.
        int i = filename.lastIndexOf('.');

        if (i > 0 && i < filename.length() - 1) {
            s = filename.substring(i+1).toLowerCase();
        }
        
        return s;
    }

    /**
     * <p>Short-hand string replace methods.</p>
     * 
     * @param source
     * @param search
     * @param replace
     * @return
     */
    public static String replaceFirst(String source, String search, String replace) {
        // Any null argument returns source unchanged.
        if ((source == null) || (search == null) || (replace == null)) {
            return source;
        }
        
         if (source.indexOf(search) == -1) {
             return source;
         }
        
        // Only the first match is replaced, so replaceFirst("a-b-c", "-", "+") gives "a+b-c".
        StringBuffer before = new StringBuffer(source.substring(0, source.indexOf(search)));
        StringBuffer after  = new StringBuffer(source.substring(source.indexOf(search) + (search.length())));
        return before.toString() + replace + after.toString();
    }
    
    public static String replaceAll(String source, String search, String replace) {
        String target = source;
        if (source == null) {
            return target;
        }
        
        // Each pass replaces the leftmost match after the previous replacement, so a replacement
        // that holds the search text is not matched again.
        int from = 0;
        while (target.indexOf(search, from) != -1) {
               StringBuffer before = new StringBuffer(target.substring(0, target.indexOf(search, from)));
               StringBuffer after  = new StringBuffer(target.substring(target.indexOf(search, from) + search.length()));
               
               target = before.toString() + replace + after.toString();
               from = before.length() + replace.length();
        }
        
        return target;
    }

    public static String escapeAmpersand(String cell) {
    	// String.replaceAll takes a regex, but "&" and the replacement contain no special
    	// characters, so "A&B" gives "A:_:_:B". Null input throws.
    	return cell.replaceAll("&", ":_:_:");
    }
    
    /**
     * Function to tell us if we're running on Windows or not.
     * @return
     */
    public static boolean isWindows() {
    	// The cached name is set only on a match, so on other systems the property is read on
    	// every call. Once either method caches a name, the other answers from it.
    	if (osName.length() == 0) {
			String os = System.getProperty("os.name").toLowerCase();
			if (os.indexOf("win") >= 0) {
				osName = "WINDOWS";
			}
    	}
		return osName.equals("WINDOWS");
	}

    /**
     * Function to tell us if we're running on OS X or not.
     * @return
     */
    public static boolean isMac() {
    	// Shares the osName cache with isWindows.
    	if (osName.length() == 0) {
			String os = System.getProperty("os.name").toLowerCase();
			if (os.indexOf("mac") >= 0) {
				osName = "MAC";
			}
    	}
		return osName.equals("MAC");
	}

    /**
     * An arch suffix, useful for determining if an image has a version specific to the OS
     * architecture you are running.
     * @return The recognized architecture as a string, useful in appending to images. If unknown, empty string is returned.
     */
    public static String getArchSuffix() {
    	String archName = System.getProperty("os.arch");
    	// Only these four os.arch values are recognised; "amd64", for example, gives "-x86_64".
    	if ("aarch64".equals(archName) || "arm64".equals(archName)) {
        	return "-arm64";
    	} else if ("x86_64".equals(archName) || "amd64".equals(archName)) {
        	return "-x86_64";
    	}
    	return "";
    }

    /**
     * <p>Place-holder; does nothing.</p>
     */
    public static void initialize() {
    }
    
	/**
	 * Installs the macOS quit and about handlers; does nothing on other systems.
	 * @param frame the main application window; must be a {@link MainWindow}.
	 * @param messages application localizations, passed to the about dialog.
	 */
    public static void setupMacHandlers(JFrame frame, Messages messages) {
		// Other systems get no handlers.
		if (!isMac()) return;

		// Failures from Desktop are swallowed. A handler set before the failure stays installed.
		try {
			final Desktop desktop = Desktop.getDesktop();
			// frame must be a MainWindow. MacQuitHandler casts it when a quit request arrives, not
			// here.
			desktop.setQuitHandler(new MacQuitHandler(frame));
			desktop.setAboutHandler(new MacAboutHandler(frame, messages));
		} catch (Exception e) {
			// eat
		}
	}

}
