/*
 * Has two separate jobs: a static helper that scales an image to fit a box, and instance methods
 * that read and write SETTINGS rows, matched on SETTING_KEY, through a DbSettings holding key and
 * value. Each SQLException is wrapped in a DatabaseException, and the caller's Connection is left
 * open.
 */
package com.garsazo.privacyscrubber.ui;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.garsazo.privacyscrubber.data.DbSettings;

/**
 * Scales images to fit a box, and reads and writes the SETTINGS key/value table for DbSettings.
 */
public final class ImageScaler {

    /**
     * Fits the image inside maxWidth x maxHeight, keeping its aspect ratio.
     */
    public static BufferedImage scale(BufferedImage image, int maxWidth, int maxHeight) {
        // The smaller ratio fits both limits. For example, 400x200 into 100x100 gives min(0.25,
        // 0.5) = 0.25, so 100x50; images smaller than the box are enlarged.
        double factor = Math.min((double) maxWidth / image.getWidth(), (double) maxHeight / image.getHeight());
        // Truncation can turn a thin side into 0, which BufferedImage rejects, so each side is
        // kept at least 1.
        int width = Math.max(1, (int) (image.getWidth() * factor));
        int height = Math.max(1, (int) (image.getHeight() * factor));
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = result.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.drawImage(image, 0, 0, width, height, null);
        g2.dispose();
        return result;
    }

    /**
     * Sets the value of the settings' key when the table holds it.
     */
    public final void loadSettings(Connection conn, DbSettings settings) throws DatabaseException {
        try (PreparedStatement pstmt = conn.prepareStatement("SELECT SETTING_VALUE FROM SETTINGS WHERE SETTING_KEY = ?")) {
            pstmt.setString(1, settings.getKey());
            ResultSet rs = pstmt.executeQuery();
            // With no matching row, the settings value keeps whatever it held before.
            if (rs.next()) {
                settings.setValue(rs.getString(1));
            }
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    public final int countKey(Connection conn, String key) throws DatabaseException {
        try (PreparedStatement pstmt = conn.prepareStatement("SELECT COUNT(*) FROM SETTINGS WHERE SETTING_KEY = ?")) {
            pstmt.setString(1, key);
            ResultSet rs = pstmt.executeQuery();
            // COUNT(*) always yields one row, so the result of next() needs no check.
            rs.next();
            return rs.getInt(1);
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    public final void insertSettings(Connection conn, DbSettings settings) throws DatabaseException {
        execute(conn, "INSERT INTO SETTINGS (SETTING_VALUE, SETTING_KEY) VALUES (?, ?)", settings);
    }

    public final void updateSettings(Connection conn, DbSettings settings) throws DatabaseException {
        execute(conn, "UPDATE SETTINGS SET SETTING_VALUE = ? WHERE SETTING_KEY = ?", settings);
    }

    private static void execute(Connection conn, String sql, DbSettings settings) throws DatabaseException {
        try (PreparedStatement pstmt = conn.prepareStatement(sql)) {
            // The INSERT and UPDATE statements both take the value first and the key second,
            // matching these indexes.
            pstmt.setString(1, settings.getValue());
            pstmt.setString(2, settings.getKey());
            pstmt.executeUpdate();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }
}
