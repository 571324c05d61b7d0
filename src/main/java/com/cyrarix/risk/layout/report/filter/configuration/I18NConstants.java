/*
 * Holds the resource key for the fieldset title of the risk filter configurations; the static
 * block passes this class to initConstants when it loads.
 */
package com.cyrarix.risk.layout.report.filter.configuration;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.I18NConstantsBase;

/**
 * I18N-Keys for this package.
 * 
 */
public class I18NConstants extends I18NConstantsBase {

    /**
     * The fieldset title.
     */
    public static ResKey TITLE = legacyKey("risk.reporting.risk.riskAnalysis.legend.title");
	static {
		initConstants (I18NConstants.class);
	}
	
}
