package com.garsazo.privacyscrubber.ui;

/**
 * Exception used when there is a critical error communicating
 * with the database.
 * 
 */
public final class DatabaseException extends AppException {

    public DatabaseException() {
        super();
    }

    /**
     * Wraps the underlying cause. As an AppException this is a checked exception.
     */
    public DatabaseException(Throwable source) {
        super(source);
    }
    
}
