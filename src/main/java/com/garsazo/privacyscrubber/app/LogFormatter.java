package com.garsazo.privacyscrubber.app;

import java.sql.Timestamp;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import com.garsazo.privacyscrubber.ui.UiUtils;

/**
 * One line per log record: time, level and message, e.g. "2026-12-17 09:05:01 STDOUT DB-P:1.0".
 */
final class LogFormatter extends Formatter {

	LogFormatter(MainLauncher launcher) {
	}

	@Override
	public final String format(LogRecord record) {
		return UiUtils.formatTimestamp(new Timestamp(record.getMillis()), "Y-M-D h:m:s") + " " + record.getLevel() + " "
				+ formatMessage(record) + System.lineSeparator();
	}
}
