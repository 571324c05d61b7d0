package com.cyrarix.risk.layout.report.filter;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.I18NConstantsBase;

/**
 * Internationalization constants for the package
 * <code>com.cyrarix.risk.layout.report.filter</code>.
 */
public class I18NConstants extends I18NConstantsBase {

	/**
	 * Key for the refresh command.
	 */
	public static ResKey REFRESH = legacyKey("tl.command.refresh");

	static { 
	    // Static initializers run in textual order, so REFRESH is already assigned when this runs.
	    initConstants(I18NConstants.class); 
	}
	
}
