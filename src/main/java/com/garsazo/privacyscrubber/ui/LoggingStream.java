/*
 * Buffers bytes until a newline, then logs the buffered text as one record at the fixed level, so
 * each printed line becomes one log entry.
 */
package com.garsazo.privacyscrubber.ui;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Output stream that logs each finished line at the given level.
 */
public final class LoggingStream extends OutputStream {

    private final Logger logger;
    private final Level level;
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();

    public LoggingStream(Logger logger, Level level) {
        this.logger = logger;
        this.level = level;
    }

    @Override
    public final synchronized void write(int b) {
        if (b == '\n') {
            logger.log(level, line.toString());
            line.reset();
        } else if (b != '\r') {
            line.write(b);
        }
    }
}
