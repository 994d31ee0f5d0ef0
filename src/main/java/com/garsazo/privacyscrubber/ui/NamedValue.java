package com.garsazo.privacyscrubber.ui;

/**
 * <p>Holds a single string value; the two numbers passed to the
 * constructor are not kept.</p>
 * 
 */
public final class NamedValue {
    
    private String value;
    
    /**
     * index and choices are discarded. Only value is kept, and it may be null.
     */
    public NamedValue(String value, 
                      int    index, 
                      int    choices) {
        this.value = value;
    }
    
    public final String getValue() {
        return value;
    }
    
}
