package com.cyrarix.risk;

import com.cyrarix.basic.AbstractVersion;

/**
 * RiskVersion defines the version information for <code>Risk</code>.
 * 
 */
public class RiskVersion extends AbstractVersion {

    /**
     * The private constructor makes this the only instance, shared by every caller.
     */
    public static final RiskVersion INSTANCE = new RiskVersion();

	/** 
	 * Singleton constructor.
	 */
    private RiskVersion() {}
    
    /** 
	 * Print the version information of all dependent products
	 * to the given output stream.
	 */
    public static void main(String[] args) {
    	INSTANCE.printVersions(System.out);
    }
}
