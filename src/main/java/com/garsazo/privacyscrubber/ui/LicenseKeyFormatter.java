/*
 * Turns a key of separated parts into a display string: the parts are shuffled into a fixed order,
 * joined, encrypted through AppUtils and upper-cased, and each character outside 0-9 and A-Z is
 * replaced by a filler chosen by its position. A key with no ':' or '-', or a failed encryption,
 * yields null.
 */
package com.garsazo.privacyscrubber.ui;

public class LicenseKeyFormatter {
    /**
     * Destination slot of each incoming part: part i goes to position indexOrder[i].
     */
    public static final int[] indexOrder = new int[] { 5, 1, 3, 0, 2, 4 };
    public static String implementationTitle = LicenseKeyFormatter.class.getPackage().getImplementationTitle();
    public static String implementationVersion = LicenseKeyFormatter.class.getPackage().getImplementationVersion();

    public static String formatKey(String origKey) {
        String[] keyParts = null;
        String[] destParts;

        // ':' wins when both separators occur, so a '-' inside a ':'-separated part stays in that
        // part.
        if (origKey.indexOf(":") >= 0) {
            keyParts = origKey.split(":");
        } else if (origKey.indexOf("-") >= 0) {
            keyParts = origKey.split("-");
        }

        if (keyParts == null) {
            return null;
        }

        destParts = new String[keyParts.length];

        // Reorder the key parts before encrypting them
        for (int i = 0; i < keyParts.length && i < indexOrder.length; i++) {
            // E.g. parts A,B,C,D,E,F join as D:B:E:C:F:A, since A goes to slot 5, B to 1, C to 3,
            // D to 0, E to 2 and F to 4.
            destParts[indexOrder[i]] = keyParts[i];
        }

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < destParts.length; i++) {
            buffer.append(destParts[i]);
            if (i != destParts.length - 1) {
                buffer.append(":");
            }
        }

        String strKey = buffer.toString();

        char[] key = null;
        try {
            key = AppUtils.encrypt(UiUtils.replaceAll(strKey, ":", "")).toUpperCase().toCharArray();

            // Replace every non-alphanumeric character by '0', '-' or '1' depending on its position
            for (int i = 0; i < key.length; i++) {
                // Tests the ASCII gaps around 0-9, A-Z and a-z; e.g. a '+' at index 4 becomes '-'
                // because 4 % 3 is 1.
                if (key[i] < 48 || key[i] > 122 || (key[i] > 57 && key[i] < 65) || (key[i] > 90 && key[i] < 97)) {
                    if (i % 3 == 0) {
                        key[i] = '0';
                    } else if (i % 3 == 1) {
                        key[i] = '-';
                    } else if (i % 3 == 2) {
                        key[i] = '1';
                    }
                }
            }
        } catch (DatabaseException e) {
            e.printStackTrace();
        }

        if (key == null) {
            return null;
        } else {
            return new String(key);
        }
    }
}
