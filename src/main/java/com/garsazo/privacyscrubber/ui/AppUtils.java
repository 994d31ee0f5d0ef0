/*
 * Static helpers for a Swing desktop app, covering option dialogs and message panels, browser
 * launch, an embedded HSQLDB connection, string encryption, file copy, append and delete, an HTTPS
 * GET fetch, and look-and-feel setup. Dialogs and labels take their text from Messages and their
 * icons from IconLoader. The database and license paths come from DbSettings.resolvePath.
 * applyLookAndFeel reads a stored zoom level through openDefaultConnection and then pushes one
 * font into every font default of UIManager. Most I/O helpers print stack traces and return an
 * empty or null result instead of throwing, so callers must check what they get back.
 */
package com.garsazo.privacyscrubber.ui;

import com.formdev.flatlaf.FlatLightLaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.FontUIResource;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;

import com.garsazo.privacyscrubber.data.DbSettings;

public class AppUtils {

    /**
     * Three plain string properties that start as empty strings rather than null, so a getter
     * called before its setter returns "".
     */
    private String primary = ""; //$NON-NLS-1$
    private String secondary = ""; //$NON-NLS-1$
    private String tertiary = ""; //$NON-NLS-1$

    public AppUtils() {
    }

    /**
     * Shows a dialog with only the OK button, which just closes it.
     */
    public static void showMessage(Component owner, String title,
            String header, String[] msgs) {
        showMessageWithOptions(owner, title, header, msgs, null, null, null, null, null, null, null);
    }

    public static void showMessageWithOption(Component owner, String title,
            String header, String[] msgs, ActionListener action1,
            String title2, Icon icon2, ActionListener action2) {
        showMessageWithOptions(owner, title, header, msgs, action1, title2, icon2, action2, null, null, null);
    }

    /**
     * Builds a vertical panel with a bold header, a 10-pixel gap, and one label per message line.
     * It then shows it in an option dialog whose buttons are, in order: OK, then the optional
     * second and third buttons. OK is the initial selection. A second or third button appears only
     * when its title is non-null. Its listener may be null, and then the button only closes the
     * dialog.
     */
    public static void showMessageWithOptions(Component owner, String title,
            String header, String[] msgs, ActionListener action1,
            String title2, Icon icon2, ActionListener action2,
            String title3, Icon icon3, ActionListener action3) {
        List<String> lines = new ArrayList<>();
        // Null entries are skipped, and embedded newlines become separate labels. For example
        // {"a\nb", null, "c"} produces the three lines a, b and c.
        if (msgs != null) {
            for (String line : msgs) {
                if (line == null) {
                    continue;
                }
                String[] split = line.split("\n");
                for (String l : split) {
                    lines.add(l);
                }
            }
        }
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(new EmptyBorder(0, 0, 10, 30));
        JLabel head = new JLabel(header);
        head.setFont(head.getFont().deriveFont(Font.BOLD));
        panel.add(head);
        panel.add(Box.createVerticalStrut(10));
        for (String message : lines) {
            panel.add(new JLabel(message));
        }

        List buttons = new ArrayList();
        Messages messages = new Messages();
        String caption = messages.getMessage("button.ok");
        // createDialogButton already tolerates a null listener. Substituting a no-op here keeps
        // OK's listener non-null whatever the caller passes.
        if (action1 == null) {
            action1 = new NoOpActionListener();
        }
        buttons.add(createDialogButton(caption, IconLoader.load("images/ok24.png"), action1));
        if (title2 != null) {
            buttons.add(createDialogButton(title2, icon2, action2));
        }
        if (title3 != null) {
            buttons.add(createDialogButton(title3, icon3, action3));
        }
        // The panel goes in as the message, so JOptionPane lays it out beside the info icon. The
        // custom buttons replace the standard ones, and each button disposes its own window.
        JOptionPane.showOptionDialog(
                owner,
                panel,
                title,
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.DEFAULT_OPTION,
                IconLoader.load("images/info32.png"),
                buttons.toArray(),
                buttons.get(0));
    }

    // button that closes its dialog before notifying the listener
    private static JButton createDialogButton(String caption, Icon icon, ActionListener listener) {
        // The window is disposed before the listener runs. Any dialog the listener opens therefore
        // appears after this one has gone, not on top of it.
        JButton button = new JButton(caption, icon);
        button.addActionListener(e -> {
            // The ancestor lookup happens at click time, so it finds whatever window holds the
            // button then, which here is the option dialog.
            Window w = SwingUtilities.getWindowAncestor(button);
            if (w != null) {
                w.dispose();
            }
            if (listener != null) {
                listener.actionPerformed(e);
            }
        });
        return button;
    }

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public String getSecondary() {
        return secondary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public String getTertiary() {
        return tertiary;
    }

    public void setTertiary(String tertiary) {
        this.tertiary = tertiary;
    }

    /**
     * create a panel with leading-aligned label
     *
     * @param caption message key, or the text itself if no message is found
     * @return panel
     */
    static public JPanel createMessagePanel(String caption) {
        Messages messages = new Messages();
        JPanel messagePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        messagePanel.setOpaque(true);
        messagePanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        String msg = messages.getMessage(caption);
        if (msg.trim().length() == 0) {
            msg = caption;
        }
        JLabel message = new JLabel("<html>"
                + UiUtils.replaceAll(msg, "\n", "<br>") + "</html>");
        // Every language branch currently sets the same plain 12-point font, scaled for the screen
        // DPI. A per-language size would be changed in its own branch.
        if (messages.getLanguage().equals("EN")) {
            message.setFont(new Font(null, Font.PLAIN, UiUtils.scaleForDpi(12)));
        } else if (messages.getLanguage().equals("ZH")) {
            message.setFont(new Font(null, Font.PLAIN, UiUtils.scaleForDpi(12)));
        } else if (messages.getLanguage().equals("GB")) {
            message.setFont(new Font(null, Font.PLAIN, UiUtils.scaleForDpi(12)));
        } else {
            message.setFont(new Font(null, Font.PLAIN, UiUtils.scaleForDpi(12)));
        }
        // A transparent label with no border lets the opaque panel's own background show behind
        // the text.
        message.setOpaque(false);
        message.setBackground(new Color(0, 0, 0, 0));
        message.setBorder(null);

        messagePanel.add(message);
        return messagePanel;
    }

    /**
     * Does nothing when the platform has no Desktop support. Browsing failures are swallowed
     * silently.
     */
    public static void openInBrowser(String urlStr) {
        Desktop desktop = null;
        if (Desktop.isDesktopSupported()) {
            desktop = Desktop.getDesktop();
            try {
                URI uri = new URI(urlStr);
                desktop.browse(uri);
            } catch (IOException ioe) {
                // what else can be done?
            } catch (URISyntaxException use) {
                try {
                    // try opening it as a file (as for local documentation)
                    desktop.open(new File(urlStr));
                } catch (IOException ioe2) {
                    // no point going any further here
                }
            }
        }
    }

    /**
     * Opens the application's file-based HSQLDB database in the resolved "db" folder with the
     * default user and an empty password. It returns null when the database files are absent or
     * opening fails.
     */
    static public Connection openDefaultConnection() {
        return openConnection("HSQLDB", "", "",
                DbSettings.resolvePath("db") + "privacyscrubber",
                "sa", "");
    }

    /**
     * Only the HSQLDB type is handled. For any other dbType, and whenever an exception occurs, the
     * method prints the trace and returns null.
     */
    static private Connection openConnection(String dbType, String server, String port,
            String dbName,
            String un, String pw) {
        Connection connection = null;
        try {
            if (dbType.equalsIgnoreCase("HSQLDB")) {
                File file = new File(DbSettings.resolvePath("db") + "privacyscrubber.properties");
                File script = new File(DbSettings.resolvePath("db") + "privacyscrubber.script");
                // A connection is attempted only when both the .properties and .script files of
                // the database already exist. This keeps the call from opening a fresh empty
                // database at that path.
                if (file.exists() && script.exists()) {
                    // Creating a driver instance forces the driver class to load and register with
                    // DriverManager before getConnection is called.
                    Class.forName("org.hsqldb.jdbcDriver").getDeclaredConstructor().newInstance();
                    // With empty server and port, as openDefaultConnection passes, the URL becomes
                    // "jdbc:hsqldb:file:" + "/" + dbName.
                    String url = "jdbc:hsqldb:file:";
                    if (server.length() > 0) {
                        url += (":" + server);
                    }
                    if (port.length() > 0) {
                        url += (":" + port);
                    }
                    url += ("/" + dbName);
                    String charsetString = "";
                    if (charsetString.length() > 0) {
                        url += ("?" + charsetString);
                    }

                    connection = DriverManager.getConnection(url, un, pw);

                }
            }
        } catch (SQLException se) {
            se.printStackTrace();
        } catch (ClassNotFoundException cne) {
            cne.printStackTrace();
        } catch (InstantiationException ie) {
            ie.printStackTrace();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch (SecurityException se) {
            se.printStackTrace();
        }

        return connection;
    }

    /**
     * Chooses the encoding by platform. On Mac it uses the hex variants, elsewhere the Base64
     * variants. Text encrypted on one platform family therefore decodes only through the matching
     * decrypt on the same family.
     */
    static public String encrypt(String secret) throws DatabaseException {
        if (UiUtils.isMac()) {
            return encryptDesHex(secret);
        } else {
            return encryptDes(secret);
        }
    }

    static public String decrypt(String secret) throws DatabaseException {
        if (UiUtils.isMac()) {
            return decryptDesHex(secret);
        } else {
            return decryptDes(secret);
        }
    }

    /**
     * Registers the BouncyCastle providers at the highest priority, then derives a DES key from a
     * SHA1PRNG seeded with a fixed value. It encrypts the platform-default bytes of the string and
     * returns the ciphertext as Base64.
     */
    static public String encryptDes(String secret) {
        try {
            Security.insertProviderAt(new BouncyCastleProvider(), 1);
            Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);

            KeyGenerator keygen;
            keygen = KeyGenerator.getInstance("DES");

            SecureRandom secRand;
            secRand = SecureRandom.getInstance("SHA1PRNG");
            // Encryption and decryption each build their own key. Round trips work only because
            // both seed the generator identically before any output is drawn, so any change to the
            // seed must be made in every method.
            secRand.setSeed(534210L);
            keygen.init(secRand);
            SecretKey key = keygen.generateKey();

            Cipher deCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

            // initialize with specific key/authentication information
            deCipher.init(Cipher.ENCRYPT_MODE, key);

            // perform security operations
            byte[] byteDataToDecrypt = deCipher.doFinal(secret.getBytes());
            return Base64.encodeBase64String(byteDataToDecrypt);
        } catch (InvalidKeyException ike) {
            // sneakyThrow lets the checked DatabaseException leave a method that does not declare
            // it. Callers still receive a DatabaseException at runtime.
            throw sneakyThrow(new DatabaseException(ike));
        } catch (IllegalBlockSizeException ibse) {
            throw sneakyThrow(new DatabaseException(ibse));
        } catch (BadPaddingException bpe) {
            throw sneakyThrow(new DatabaseException(bpe));
        } catch (NoSuchAlgorithmException nsae) {
            throw sneakyThrow(new DatabaseException(nsae));
        } catch (NoSuchPaddingException nspe) {
            throw sneakyThrow(new DatabaseException(nspe));
        }
    }

    /**
     * Mirrors encryptDes step by step. It Base64-decodes the input, decrypts with the same derived
     * key, and builds the string with the platform default charset. Input that was not produced by
     * encryptDes typically fails with a padding error, which is rethrown as DatabaseException.
     */
    static public String decryptDes(String secret) {
        try {
            Security.insertProviderAt(new BouncyCastleProvider(), 1);
            Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);

            KeyGenerator keygen;
            keygen = KeyGenerator.getInstance("DES");

            SecureRandom secRand;
            secRand = SecureRandom.getInstance("SHA1PRNG");
            secRand.setSeed(534210L);
            keygen.init(secRand);
            SecretKey key = keygen.generateKey();

            Cipher deCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

            // initialize with specific key/authentication information
            deCipher.init(Cipher.DECRYPT_MODE, key);

            // perform security operations
            byte[] byteDataToDecrypt = deCipher.doFinal(Base64.decodeBase64(secret));
            return new String(byteDataToDecrypt);
        } catch (InvalidKeyException ike) {
            throw sneakyThrow(new DatabaseException(ike));
        } catch (IllegalBlockSizeException ibse) {
            throw sneakyThrow(new DatabaseException(ibse));
        } catch (BadPaddingException bpe) {
            throw sneakyThrow(new DatabaseException(bpe));
        } catch (NoSuchAlgorithmException nsae) {
            throw sneakyThrow(new DatabaseException(nsae));
        } catch (NoSuchPaddingException nspe) {
            throw sneakyThrow(new DatabaseException(nspe));
        }
    }

    /**
     * Uses the same seeded key derivation as the Base64 pair, but without registering providers
     * and with the plain "DES" transformation. The ciphertext is written as uppercase hex, two
     * characters per byte.
     */
    static public String encryptDesHex(String secret) throws DatabaseException {
        try {
            KeyGenerator keygen;
            keygen = KeyGenerator.getInstance("DES");

            SecureRandom secRand;
            secRand = SecureRandom.getInstance("SHA1PRNG");
            secRand.setSeed(534210L);
            keygen.init(secRand);
            SecretKey key = keygen.generateKey();

            Cipher deCipher = Cipher.getInstance("DES");
            deCipher.init(Cipher.ENCRYPT_MODE, key);

            byte[] byteDataToEncrypt = deCipher.doFinal(secret.getBytes());

            StringBuffer buf = new StringBuffer();
            for (int n = 0; n < byteDataToEncrypt.length; n++) {
                // Masking with 0xFF turns the signed byte into 0 to 255 before formatting. For
                // example byte -1 becomes "ff", which is output as "FF", and byte 10 becomes "a",
                // which is padded to "0A".
                String hex = Integer.toHexString(0xFF & byteDataToEncrypt[n]);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                buf.append(hex.toUpperCase());
            }
            return buf.toString();
        } catch (InvalidKeyException ike) {
            throw new DatabaseException(ike);
        } catch (IllegalBlockSizeException ibse) {
            throw new DatabaseException(ibse);
        } catch (BadPaddingException bpe) {
            throw new DatabaseException(bpe);
        } catch (NoSuchAlgorithmException nsae) {
            throw new DatabaseException(nsae);
        } catch (NoSuchPaddingException nspe) {
            throw new DatabaseException(nspe);
        }
    }

    /**
     * Reverses encryptDesHex by parsing the hex string back into bytes and decrypting them with
     * the same seeded key. Failures surface as a declared DatabaseException.
     */
    static public String decryptDesHex(String secret) throws DatabaseException {
        try {
            KeyGenerator keygen;
            keygen = KeyGenerator.getInstance("DES");

            SecureRandom secRand;
            secRand = SecureRandom.getInstance("SHA1PRNG");
            secRand.setSeed(534210L);
            keygen.init(secRand);
            SecretKey key = keygen.generateKey();

            Cipher deCipher = Cipher.getInstance("DES");
            deCipher.init(Cipher.DECRYPT_MODE, key);

            String content = secret;
            byte[] encryptedContent = null;
            if (content.length() > 0) {
                // Each pair of characters forms one byte, the first shifted left four bits plus
                // the second. For example "4F" gives (4 << 4) + 15 = 79. With an odd length the
                // last character is ignored by the integer division.
                encryptedContent = new byte[content.length() / 2];
                for (int i = 0; i < content.length() / 2; i++) {
                    encryptedContent[i] = (byte) ((Integer.parseInt(content.substring((i << 1), (i << 1) + 1), 16) << 4) + Integer.parseInt(content.substring((i << 1) + 1, (i << 1) + 2), 16));
                }
            }
            byte[] buff = deCipher.doFinal(encryptedContent);
            return new String(buff);
        } catch (InvalidKeyException ike) {
            throw new DatabaseException(ike);
        } catch (IllegalBlockSizeException ibse) {
            throw new DatabaseException(ibse);
        } catch (BadPaddingException bpe) {
            throw new DatabaseException(bpe);
        } catch (NoSuchAlgorithmException nsae) {
            throw new DatabaseException(nsae);
        } catch (NoSuchPaddingException nspe) {
            throw new DatabaseException(nspe);
        }
    }

    /**
     * Directories are mirrored by creating the missing target directory and recursing into each
     * child name. Files are copied with copyFile. mkdir creates one level only, so the target's
     * parent must already exist.
     */
    public static void copyRecursively(File source, File target) throws IOException {
        if (source.isDirectory()) {
            if (!target.exists()) {
                target.mkdir();
            }
            String[] sources = source.list();
            for (int i = 0; i < sources.length; i++) {
                copyRecursively(new File(source, sources[i]), new File(target, sources[i]));
            }
        } else {
            copyFile(source, target);
        }
    }

    /**
     * Overwrites the target with the string's platform-default bytes. A missing or unwritable path
     * is reported as a plain IOException carrying the original message.
     */
    public static void writeFile(File target, String content) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(target)) {
            fos.write(content.getBytes());
            fos.flush();
        } catch (FileNotFoundException fnfe) {
            throw new IOException(fnfe.getMessage());
        }
    }

    /**
     * Opening in "rw" mode creates the file if needed. Seeking to the current length makes the
     * write append after the existing content. Errors are printed, not thrown.
     */
    public static void appendLine(File file, String text) {
        try {
            RandomAccessFile rafile = new RandomAccessFile(file, "rw");
            rafile.seek(rafile.length());
            rafile.write((text + "\n").getBytes());
            rafile.close();

        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Same as appendLine but ends the line with CR LF, for files that need Windows line endings.
     */
    public static void appendLineCrlf(File file, String text) {
        try {
            RandomAccessFile rafile = new RandomAccessFile(file, "rw");
            rafile.seek(rafile.length());
            rafile.write((text + "\r\n").getBytes());
            rafile.close();

        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public static void copyFile(File source, File target) throws IOException {
        // Copying a file onto itself would truncate it when the output stream opens, before
        // anything is read. Equal absolute paths therefore return without touching the file.
        if (source.getAbsolutePath().equals(target.getAbsolutePath())) {
            return;
        }
        try (FileInputStream fis = new FileInputStream(source);
                FileOutputStream fos = new FileOutputStream(target)) {
            FileChannel sourceFC = fis.getChannel();
            FileChannel targetFC = fos.getChannel();
            // Copies the whole source through the channels from position 0 to its current size.
            sourceFC.transferTo(0, sourceFC.size(), targetFC);
        }
    }

    /**
     * collect all files from the directory or subdirectories
     *
     * @param folder
     * @param files receives the files found
     */
    static public void collectFiles(File folder, ArrayList files) {
        if (folder.isDirectory()) {
            String[] sources = folder.list();
            for (int i = 0; i < sources.length; i++) {
                File file = new File(folder, sources[i]);
                if (file.isFile()) {
                    if (file.getAbsolutePath().toLowerCase().indexOf(".appledouble") < 0) {
                        files.add(file);
                    }
                } else if (file.isDirectory()) {
                    collectFiles(file, files);
                }
            }
        }
    }

    /**
     * Returns "" when the file is missing or is not a regular file. Otherwise each line is trimmed
     * and followed by "\n". For example "  a \r\nb" becomes "a\nb\n", so indentation and the
     * original line endings are lost.
     */
    static public String readFileText(File file) throws IOException {
        StringBuffer text = new StringBuffer();
        if (file.exists() && file.isFile()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    text.append(line.trim() + "\n");
                }
            }
        }
        return text.toString();
    }

    //	Deletes dir together with all files and subdirectories under it.
    //	Returns true if dir itself was deleted.
    static public boolean deleteRecursively(File dir) {
        // Children are removed first, because File.delete only removes empty directories. The
        // boolean reports only whether dir itself went away.
        if (dir.exists()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteRecursively(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return dir.delete();
    }

    //	Deletes all files and subdirectories under dir.
    static public void deleteContents(File dir) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteRecursively(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * Reads license.properties from the resolved path on each call. It returns "" when the file
     * cannot be read, and null when the file loads but lacks the key, since Properties.getProperty
     * returns null for a missing key.
     */
    static public String getLicenseProperty(String propertyName) {
        String retval = "";
        Properties properties = new Properties();
        try {
            FileInputStream istream = new FileInputStream(DbSettings.resolvePath("license.properties"));
            properties.load(istream);
            istream.close();

            retval = properties.getProperty(propertyName);
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return retval;
    }

    /**
     * Builds an HTTPS GET URL from the host-and-path string and the parameter map. It reads the
     * whole response body and decodes it with the platform default charset. On any URL or I/O
     * error it prints the trace and returns "", because retval is assigned only after a complete
     * read.
     */
    static public String fetchHttpsResponse(String url, HashMap params, boolean makeResponseReadable) {
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
        Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);

        String retval = "";
        InputStream istream = null;
        try {
            // compose the parm string
            StringBuffer parmString = new StringBuffer();
            Iterator keys = params.keySet().iterator();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = (String) params.get(key);
                parmString.append(key + "=" + value + "&");
            }
            String parms = parmString.toString();
            URL callURL = null;
            // Only spaces are escaped, and the replacement runs over the whole URL, host and path
            // included.
            callURL = new URL(UiUtils.replaceAll("https://" + url + "?" + parms, " ", "%20"));
            istream = callURL.openStream();
            DataInputStream iDataStream = new DataInputStream(new BufferedInputStream(istream));

            int bufsize = 10 * 1024;
            byte[] b = new byte[bufsize];
            int count = 0;
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            BufferedOutputStream oStream = new BufferedOutputStream(byteOut, bufsize);
            // Reads in 10 KB chunks until read returns -1 at end of stream. The buffered output
            // must be flushed before byteOut holds all the data.
            while (true) {
                count = iDataStream.read(b, 0, bufsize);
                if (count == -1) {
                    break;
                }
                oStream.write(b, 0, count);
            }
            oStream.flush();
            oStream.close();
            retval = byteOut.toString();

            iDataStream.close();
        } catch (MalformedURLException me) {
            me.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                if (istream != null) {
                    istream.close();
                }
            } catch (IOException ioe) {
            }
        }

        return retval;
    }

    /**
     * Loads the ZOOM_FONT setting and scales a 12-point Dialog font by it. It installs
     * FlatLightLaf and applies that font to every font default. Any failure, including a
     * non-numeric zoom value, is only printed, and the look and feel stays unchanged.
     */
    public static void applyLookAndFeel() {
        // read the zoom font size from the settings table
        try (Connection db = openDefaultConnection()) {
            DbSettings settings = new DbSettings();
            settings.setKey("ZOOM_FONT");
            settings.load(db);
            int zoomCount = 0;
            // An empty stored value leaves the zoom count at 0, which is the unzoomed size passed
            // to scaleFontSize.
            if (settings.getValue().length() > 0) {
                zoomCount = Integer.parseInt(settings.getValue());
            }
            if (UiUtils.isMac()) {
                // On Mac the menu-bar and application-name system properties are set before the
                // look and feel is installed.
                System.setProperty("apple.laf.useScreenMenuBar", "true");
                System.setProperty(
                        "com.apple.mrj.application.apple.menu.about.name",
                        "Privacy Scrubber");
                UIManager.setLookAndFeel(new FlatLightLaf());

                applyFontToDefaults(new FontUIResource("Dialog", Font.PLAIN, UiUtils.scaleFontSize(12, zoomCount)));
            } else {
                UIManager.setLookAndFeel(new FlatLightLaf());
                applyFontToDefaults(new FontUIResource("Dialog", Font.PLAIN, UiUtils.scaleFontSize(12, zoomCount)));
            }
        } catch (Exception e) {
            System.out.println("Error setting plastic LAF: " + e);
        }
    }

    /**
     * Replaces every UIManager default whose value is a FontUIResource with the given font. Fonts
     * set explicitly on components are plain Font objects, not resources, so those components keep
     * their own fonts.
     */
    private static void applyFontToDefaults(FontUIResource fOriginal)
    {
        Enumeration keys = UIManager.getDefaults().keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            if (value != null && value instanceof FontUIResource) {
                UIManager.put(key, fOriginal);
            }
        }
    }

    // throws a checked exception from a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original checked exception is thrown
        // unchanged. Declaring RuntimeException as the return type lets callers write "throw
        // sneakyThrow(...)", which tells the compiler the branch ends.
        throw (T) thrown;
    }
}
