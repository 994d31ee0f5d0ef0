package com.garsazo.privacyscrubber.ui;

import java.util.logging.Level;

/**
 * A trivial extension of {@link Level} to define two new custom levels.
 * 
 */
public final class ConsoleLevel extends Level {
    
    /**
     * Custom level named STDOUT.
     */
    public static Level stdout = new ConsoleLevel("STDOUT", Level.INFO.intValue() + 53);

    /**
     * Custom level named STDERR.
     */
    public static Level stderr = new ConsoleLevel("STDERR", Level.INFO.intValue() + 54);
    
    /**
     * INFO is 800, so STDOUT is 853 and STDERR 854, above INFO and below WARNING (900). The
     * constructor is private, so only these two exist.
     */
    private ConsoleLevel(String name, int level) {
        super(name, level);
    }
    
}
