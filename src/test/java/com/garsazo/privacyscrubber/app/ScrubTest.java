/*
 * Runs scrubs end to end through the main window: files go into the table model, the output folder
 * field is set, Scrub is pressed, and the progress dialog's OK is awaited. Fixtures are a small
 * JPEG given an EXIF artist tag with Apache Commons Imaging and a one-page PDF with an author and
 * an XMP stream built with PDFBox, so tests can check that outputs lack metadata while sources
 * keep it. Further tests cover choosing the output folder, backing up files that would be
 * overwritten, skipping unreadable files and the two metadata view menu items. find is also used
 * by the dialog and licence tests.
 */
package com.garsazo.privacyscrubber.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.commons.imaging.Imaging;
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScrubTest {

	@TempDir
	File dir;
	MainWindow window;

	@BeforeEach
	void emptyList() throws Exception {
		window = AppHarness.start();
		// The window is shared, so earlier rows are cleared on the event thread first.
		SwingUtilities.invokeAndWait(() -> window.tableModel.clearFiles());
	}

	/**
	 * Writes a plain 40 by 30 JPEG, copies it with an EXIF artist tag added without re-encoding,
	 * then deletes the plain file so only photo.jpg is left in the folder.
	 */
	static File photo(File folder) throws Exception {
		File plain = new File(folder, "plain.jpg");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", plain);
		TiffOutputSet exif = new TiffOutputSet();
		exif.getOrCreateRootDirectory().add(TiffTagConstants.TIFF_TAG_ARTIST, "Jane Doe");
		File photo = new File(folder, "photo.jpg");
		try (OutputStream os = new FileOutputStream(photo)) {
			new ExifRewriter().updateExifMetadataLossless(plain, os, exif);
		}
		plain.delete();
		return photo;
	}

	/**
	 * The XMP packet is an empty xmpmeta element, enough for the catalog to hold a metadata stream
	 * that the scrubbed copy must lose.
	 */
	static File pdf(File folder) throws Exception {
		File pdf = new File(folder, "doc.pdf");
		try (PDDocument doc = new PDDocument()) {
			doc.addPage(new PDPage());
			doc.getDocumentInformation().setAuthor("Jane Doe");
			PDMetadata xmp = new PDMetadata(doc);
			xmp.importXMPMetadata("<x:xmpmeta xmlns:x='adobe:ns:meta/'/>".getBytes());
			doc.getDocumentCatalog().setMetadata(xmp);
			doc.save(pdf);
		}
		return pdf;
	}

	/**
	 * Adds the files and sets the output path on the event thread, then waits for the progress
	 * dialog's OK to become enabled, which marks the end of the run, before pressing it.
	 */
	private void scrub(File outputFolder, File... files) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			window.tableModel.addFiles(files);
			window.outputFolderField.setText(outputFolder.getAbsolutePath());
		});
		AppHarness.click(window.getContentPane(), "Scrub");
		Dialog progress = AppHarness.dialog("Scrub");
		AppHarness.waitFor(() -> AppHarness.button(progress, "OK").isEnabled());
		AppHarness.click(progress, "OK");
		AppHarness.waitFor(() -> !progress.isShowing());
	}

	/**
	 * Selects the row and builds the table's popup menu on the event thread, then clicks the last
	 * item with this text; the dialog it opens is titled Original Metadata or Output Metadata
	 * followed by the file name, and its text area's text is returned.
	 */
	private String viewMetadata(int row, String item) throws Exception {
		JPopupMenu[] menu = new JPopupMenu[1];
		SwingUtilities.invokeAndWait(() -> {
			window.fileTable.setRowSelectionInterval(row, row);
			menu[0] = window.createPopupMenu();
		});
		JMenuItem menuItem = null;
		for (Component c : menu[0].getComponents()) {
			if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) {
				menuItem = (JMenuItem) c;
			}
		}
		// A disabled item opens nothing, so null tells the caller the action isn't available, as
		// for View output before any scrub.
		if (!menuItem.isEnabled()) {
			return null;
		}
		SwingUtilities.invokeLater(menuItem::doClick);
		// Column 0 completes the title, so View source on a photo.jpg row waits for Original
		// Metadata - photo.jpg.
		String name = (String) window.tableModel.getValueAt(row, 0);
		Dialog shown = AppHarness.dialog((item.equals("View source") ? "Original" : "Output") + " Metadata - " + name);
		String text = find(shown, JTextArea.class).getText();
		AppHarness.click(shown, "OK");
		return text;
	}

	/**
	 * Depth-first; the first match in component order is returned, and null when nothing matches.
	 */
	static <T> T find(Container container, Class<T> type) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Container && find((Container) c, type) != null) {
				return find((Container) c, type);
			}
		}
		return null;
	}

	@Test
	void browseSetsTheOutputFolder() throws Exception {
		AppHarness.click(window.getContentPane(), "Browse...");
		// Browse is pressed later on the event thread, and the chooser is then found inside the
		// dialog titled Output Folder.
		JFileChooser chooser = find(AppHarness.dialog("Output Folder"), JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			// Selecting and approving on the event thread closes the chooser as a user's choice
			// would, after which the field and lastOutputFolder update.
			chooser.setSelectedFile(dir);
			chooser.approveSelection();
		});
		AppHarness.waitFor(() -> dir.getAbsolutePath().equals(window.outputFolderField.getText()));
		assertEquals(dir.getAbsolutePath(), MainWindow.lastOutputFolder);
	}

	@Test
	void scrubWritesCleanCopiesAndMovesSameNamedOutputsAside() throws Exception {
		File in = new File(dir, "in");
		File out = new File(dir, "out");
		in.mkdir();
		out.mkdir();
		File photo = photo(in);
		File pdf = pdf(in);
		// A same-named file already in the output folder must be moved aside into a backup folder,
		// not overwritten.
		Files.write(new File(out, "photo.jpg").toPath(), "older".getBytes());

		scrub(out, photo, pdf);

		// Column 3 holds the scrub status; Clear marks a file as done.
		assertEquals("Clear", window.tableModel.getValueAt(0, 3));
		assertEquals("Clear", window.tableModel.getValueAt(1, 3));
		// The source still has its metadata, so the scrub writes copies and leaves its inputs
		// alone.
		assertNotNull(Imaging.getMetadata(photo));
		assertNull(Imaging.getMetadata(new File(out, "photo.jpg")));
		try (PDDocument doc = PDDocument.load(new File(out, "doc.pdf"))) {
			assertNull(doc.getDocumentInformation().getAuthor());
			assertNull(doc.getDocumentCatalog().getMetadata());
		}
		// Exactly one backup-prefixed folder is made, and it holds the old file under its own name
		// with its content unchanged.
		File[] backups = out.listFiles(f -> f.getName().startsWith("Privacy-Scrubber-Backup-"));
		assertEquals(1, backups.length);
		assertEquals("older", new String(Files.readAllBytes(new File(backups[0], "photo.jpg").toPath())));
	}

	@Test
	void anUnreadableFileIsLeftUnscrubbedAndTheRestGoOn() throws Exception {
		File broken = new File(dir, "broken.jpg");
		Files.write(broken.toPath(), "not a photo".getBytes());
		File out = new File(dir, "out");
		out.mkdir();

		scrub(out, broken, photo(dir));

		// The unreadable file gets an empty status and doesn't stop the run, so the second file
		// still ends Clear.
		assertEquals("", window.tableModel.getValueAt(0, 3));
		assertEquals("Clear", window.tableModel.getValueAt(1, 3));
		assertNull(Imaging.getMetadata(new File(out, "photo.jpg")));
	}

	@Test
	void aListedFileInTheOutputFolderIsReadFromItsBackup() throws Exception {
		// Source and output folder are the same, so the listed file is itself the file about to be
		// overwritten.
		File photo = photo(dir);

		scrub(dir, photo);

		assertEquals("Clear", window.tableModel.getValueAt(0, 3));
		// The file in place is now clean while its backup keeps the metadata, so the scrub did not
		// wipe the source before reading it.
		assertNull(Imaging.getMetadata(photo));
		File[] backups = dir.listFiles(f -> f.getName().startsWith("Privacy-Scrubber-Backup-"));
		assertNotNull(Imaging.getMetadata(new File(backups[0], "photo.jpg")));
	}

	@Test
	void scrubWithNoFilesAsksForFiles() throws Exception {
		// With an empty list, Scrub only shows a message and no progress dialog.
		AppHarness.click(window.getContentPane(), "Scrub");
		Dialog message = AppHarness.dialog("Privacy Scrubber");
		assertTrue(AppHarness.hasLabel(message, "Please add the files to scrub first."));
		AppHarness.click(message, "OK");
		AppHarness.waitFor(() -> !message.isShowing());
	}

	@Test
	void viewSourceListsTheMetadataAndViewOutputTheCleanCopy() throws Exception {
		File out = new File(dir, "out");
		out.mkdir();
		File photo = photo(dir);
		SwingUtilities.invokeAndWait(() -> window.tableModel.addFile(photo));
		// Before any scrub, View source lists the EXIF artist and View output is disabled.
		assertTrue(viewMetadata(0, "View source").contains("Artist: 'Jane Doe'"));
		assertNull(viewMetadata(0, "View output"));

		// Cleared because scrub adds its files itself.
		SwingUtilities.invokeAndWait(() -> window.tableModel.clearFiles());
		scrub(out, photo);
		// After the scrub, View output reports the clean copy, while View source still lists
		// metadata rather than that message.
		assertEquals("No Metadata or EXIF data found in this file. It is already clean.", viewMetadata(0, "View output"));
		assertFalse(viewMetadata(0, "View source").contains("clean"));
	}
}
