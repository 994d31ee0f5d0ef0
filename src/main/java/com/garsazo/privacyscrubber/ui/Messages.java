/*
 * Looks up localized UI strings in the application's Resources bundle for one language fixed at
 * construction, falling back to the English bundle and finally to the empty string. The
 * two-argument getMessage fills the {1} and {2} placeholders, and getFontName picks a font name by
 * language.
 */
package com.garsazo.privacyscrubber.ui;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import com.garsazo.privacyscrubber.app.MainWindow;

public final class Messages {
    private String language;

    public Messages() {
        this.language = MainWindow.language;
    }

    public Messages(String language) {
        // An empty language falls back to the JVM's user.language property.
        if (language.length() == 0) {
            this.language = System.getProperty("user.language");
        } else {
            this.language = language;
        }
    }

    public final String getMessage(String messageId) {

        String message = "";

        try {
            ResourceBundle rb = ResourceBundle.getBundle("com.garsazo.privacyscrubber.support.resources.Resources", new Locale(language));
            message = rb.getString(messageId);
        } catch (MissingResourceException e) {
            System.out.println("Missing: " + messageId);
            // After printing the missing key, the English bundle is tried; if the key is missing
            // there too, the empty string is returned and no exception escapes.
            try {
                ResourceBundle rb = ResourceBundle.getBundle("com.garsazo.privacyscrubber.support.resources.Resources", new Locale("en"));
                message = rb.getString(messageId);
            } catch (Exception ex) {
            }
        }
        return message;
    }

    public final String getMessage(String messageId, String[] values) {
        String unformattedMessage = getMessage(messageId);
        // Only values[0] and values[1] are used, for {1} and {2}; any further values are ignored.
        for (int i = 0; i < 2 && i < values.length; i++) {
            unformattedMessage = UiUtils.replaceFirst(unformattedMessage, "{" + (i + 1) + "}", values[i]);
        }
        return unformattedMessage;
    }

    public final String getLanguage() {
        return language;
    }

    public final String getFontName() {
        if (language.equalsIgnoreCase("en")) {
            return "Arial";
        } else {
            return "";
        }
    }
}
