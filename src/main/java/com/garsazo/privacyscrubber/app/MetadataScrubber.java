package com.garsazo.privacyscrubber.app;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;

/**
 * All work happens in the constructor, which walks the files in order and updates the state as it
 * goes.
 */
final class MetadataScrubber {

	MetadataScrubber(ScrubState state) {
		try {
			// timestamp for the backup directory name
			DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");
			LocalDateTime now = LocalDateTime.now();
			String dateStamp = dtf.format(now);

			// One backup directory per run, named from the start time in yyyyMMdd-HHmmss form;
			// created only when an output would be overwritten.
			File backupDir = new File(state.outputDir, "Privacy-Scrubber-Backup-" + dateStamp);
			for (int index = 0; index < state.files.length; index++) {

				File inputFile = state.files[index];
				// Only existing .jpg and .pdf files, matched case-insensitively, are scrubbed;
				// others are skipped but still counted.
				if (inputFile.exists() && (inputFile.getName().toLowerCase().endsWith(".jpg") || inputFile.getName().toLowerCase().endsWith(".pdf"))) {
					File outputFile = new File(state.outputDir, inputFile.getName());

					// check whether the file exists. In that case, move to backup directory.
					if (outputFile.exists()) {
						// A same-named file in the output folder is moved aside before being
						// written over.
						backupDir.mkdir();
						File backupFile = new File(backupDir, outputFile.getName());
						outputFile.renameTo(backupFile);
						// A listed file that lies in the output folder itself is read from the
						// moved-aside copy.
						if (outputFile.getAbsoluteFile().equals(inputFile.getAbsoluteFile())) {
							inputFile = backupFile;
						}
					}

					if (inputFile.getName().toLowerCase().endsWith(".jpg")) {

						try(OutputStream os = new FileOutputStream(outputFile)) {
							new ExifRewriter().removeExifMetadata(inputFile, os);
							// keep track of processed files
							state.processedFiles.add(state.files[index]);
						} catch (Exception e) {
							// A file that can't be read or written is left out of the processed
							// list, and the rest go on.
							e.printStackTrace();
						}
					} else if (inputFile.getName().toLowerCase().endsWith(".pdf")) {

						try(PDDocument document = PDDocument.load(inputFile)) {
							// Empty document information plus null catalog metadata drops both the
							// info fields and the XMP stream before saving.
							document.setDocumentInformation(new PDDocumentInformation());

							PDDocumentCatalog catalog = document.getDocumentCatalog();
							catalog.setMetadata(null);
							document.save(outputFile);
							// keep track of processed files
							state.processedFiles.add(state.files[index]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Counted for every input, so the bar reaches total even when files are skipped.
				state.processed++;
			}
			// The progress timer enables OK only once this is set.
			state.done = true;
		} catch (Exception e) {
			// in case something was wrong with file access.
			e.printStackTrace();
		}
	}
}
