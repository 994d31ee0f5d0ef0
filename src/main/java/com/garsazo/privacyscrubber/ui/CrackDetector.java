package com.garsazo.privacyscrubber.ui;

/**
 * <p>Checks whether given values look like cracked keys.</p>
 * 
 */
public final class CrackDetector {
    
    private String primaryValue;
    private String secondaryValue;
    
    /**
     * Stores both values and returns true if either of them looks cracked.
     */
    public final boolean isCracked(String value1, String value2) {
        // The last pair checked is kept in these fields.
        primaryValue = value1;
        secondaryValue = value2;
        
        boolean looksCracked = false;
        // value2 is tested only when value1 does not match, so a null value2 is not reached after
        // a match. A null value1 throws.
        if (looksCracked(primaryValue)) {
            looksCracked = true;
        } else if (looksCracked(secondaryValue)) {
            looksCracked = true;
        }
        
        return looksCracked;
    }
    
    private static boolean looksCracked(String key) {
        boolean loo = false;
        
        // The test is case-sensitive: "WWxCRACK" matches, while "wwCRACK" and "xWWCRACK" do not.
        if (key.startsWith("WW") && key.indexOf("CRACK") >= 0) {
            loo = true;
        }            
        
        return loo;
    }
}
