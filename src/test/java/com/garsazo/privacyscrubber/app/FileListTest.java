/*
 * Checks how files reach the main window's list and leave it: the Add File dialog's filter,
 * addFiles and addFile on the table model, dropped folders, and removal by button, by Delete key
 * and by Remove All. Each test starts from the shared program with the list cleared on the event
 * thread and builds one-byte files in a fresh temporary folder. The trial caps the list at three
 * rows, and several tests check that adding past that is refused or announced.
 */
package com.garsazo.privacyscrubber.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileListTest {

	@TempDir
	File dir;
	MainWindow window;

	@BeforeEach
	void emptyList() throws Exception {
		window = AppHarness.start();
		// The window is shared, so clearing first keeps rows from an earlier test out of every
		// count.
		SwingUtilities.invokeAndWait(() -> window.tableModel.clearFiles());
	}

	/**
	 * Parent folders are made first so names like folder/inner/photo.jpg work; one byte of content
	 * is enough because only names and types are checked.
	 */
	private File file(String name) throws Exception {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[] { 1 });
		return f;
	}

	/**
	 * Reads one column of every row: 0 is the name, 1 the type and 2 the full path, as the checks
	 * below show.
	 */
	private List<Object> column(int col) {
		return java.util.stream.IntStream.range(0, window.tableModel.getRowCount())
				.mapToObj(row -> window.tableModel.getValueAt(row, col)).collect(Collectors.toList());
	}

	@Test
	void addFileOffersJpgJpegAndPdfAndListsTheChosenFiles() throws Exception {
		// Add File opens a FileDialog, found by polling since it appears through the event thread.
		AppHarness.click(window.getContentPane(), "Add File");
		FileDialog fd = AppHarness.showing(FileDialog.class);
		// The file-field pattern and the FilenameFilter both limit the types; the filter ignores
		// case, as b.JPEG passes.
		assertEquals("*.jpg; *.jpeg; *.pdf", fd.getFile());
		assertTrue(fd.isMultipleMode());
		for (String name : new String[] { "a.jpg", "b.JPEG", "c.pdf" }) {
			assertTrue(fd.getFilenameFilter().accept(dir, name), name);
		}
		assertFalse(fd.getFilenameFilter().accept(dir, "d.png"));
		// Disposed without a choice; the chosen files are then added straight through the model
		// instead of through the native dialog.
		SwingUtilities.invokeAndWait(fd::dispose);

		File[] chosen = { file("one.jpg"), file("two.pdf") };
		SwingUtilities.invokeAndWait(() -> assertTrue(window.tableModel.addFiles(chosen)));
		assertEquals(Arrays.asList("one.jpg", "two.pdf"), column(0));
		assertEquals(Arrays.asList("JPG", "PDF"), column(1));
		assertEquals(Arrays.asList(chosen[0].getAbsolutePath(), chosen[1].getAbsolutePath()), column(2));
	}

	@Test
	void theTrialListHoldsThreeFiles() throws Exception {
		File[] batch = { file("1.jpg"), file("2.jpg"), file("3.jpg"), file("4.jpg") };
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(window.tableModel.addFiles(Arrays.copyOf(batch, 2)));
			// Already listed files don't count; the batch stops at the first new file past three.
			assertFalse(window.tableModel.addFiles(new File[] { batch[0], batch[2], batch[3] }));
			// A file already listed returns true without adding a row, while a fourth new file is
			// refused, which leaves three rows.
			assertTrue(window.tableModel.addFile(batch[0]));
			assertFalse(window.tableModel.addFile(batch[3]));
		});
		assertEquals(3, window.tableModel.getRowCount());
	}

	@Test
	void droppedFoldersAreExpandedWithoutUnsupportedOrListedFilesUpToTheTrialLimit() throws Exception {
		File listed = file("listed.pdf");
		File folder = new File(dir, "folder");
		file("folder/notes.txt");
		file("folder/inner/photo.jpg");
		// The listener is built and called directly, so no drag gesture is needed.
		DroppedFilesListener drop = new DroppedFilesListener(window);
		SwingUtilities.invokeAndWait(() -> window.tableModel.addFile(listed));

		File gif = file("x.gif");
		// From the folder only inner/photo.jpg is taken, found a level down; notes.txt, the gif
		// and the already listed pdf are skipped, which gives two rows.
		SwingUtilities.invokeAndWait(() -> drop.onFilesDropped(new File[] { folder, listed, gif }));
		assertEquals(Arrays.asList("listed.pdf", "photo.jpg"), column(0));

		file("more/a.jpg");
		file("more/b.jpg");
		// invokeLater, unlike above, because with two rows one new file fills the third and the
		// other goes past the cap, whose notice could block invokeAndWait.
		SwingUtilities.invokeLater(() -> drop.onFilesDropped(new File[] { new File(dir, "more") }));
		Dialog notice = AppHarness.dialog("Privacy Scrubber");
		assertTrue(AppHarness.hasLabel(notice, "The trial version scrubs up to three files at a time. Please order the full version for more."));
		AppHarness.click(notice, "OK");
		AppHarness.waitFor(() -> AppHarness.dialogOrNull("Privacy Scrubber") == null);
		assertEquals(3, window.tableModel.getRowCount());
	}

	@Test
	void removeSelectedByButtonAndDeleteKeyAndRemoveAll() throws Exception {
		File[] files = { file("1.jpg"), file("2.jpg"), file("3.jpg") };
		SwingUtilities.invokeAndWait(() -> {
			window.tableModel.addFiles(files);
			// The selection is set on the event thread before Remove Selected reads it.
			window.fileTable.setRowSelectionInterval(0, 0);
		});
		AppHarness.click(window.getContentPane(), "Remove Selected");
		AppHarness.waitFor(() -> window.tableModel.getRowCount() == 2);
		assertEquals(Arrays.asList("2.jpg", "3.jpg"), column(0));

		SwingUtilities.invokeAndWait(() -> {
			window.fileTable.setRowSelectionInterval(1, 1);
			// Delete removes the selected row, 3.jpg at index 1; the check right after
			// invokeAndWait shows the removal happens during dispatch.
			window.fileTable.dispatchEvent(new KeyEvent(window.fileTable, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
					KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
		});
		assertEquals(Arrays.asList("2.jpg"), column(0));

		AppHarness.click(window.getContentPane(), "Remove All");
		AppHarness.waitFor(() -> window.tableModel.getRowCount() == 0);
	}
}
