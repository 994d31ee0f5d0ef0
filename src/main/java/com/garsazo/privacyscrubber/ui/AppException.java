package com.garsazo.privacyscrubber.ui;

/**
 * A base exception class through which application-specific exception may be thrown.
 * This will allow the application to easily differentiate between the exceptions it wants
 * to catch and those it doesn't.
 * 
 */
public class AppException extends Exception {

    /**
     * Default constructor.
     */
    public AppException() {};
    
	/**
	 * Protected, so only subclasses and this package can wrap a cause. AppException is a checked
	 * exception.
	 */
	protected AppException(Throwable source) {
        super(source);
    }    
}
