package com.cyrarix.risk.base.approachingcurve;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.I18NConstantsBase;

/**
 * This class contains I18N values for approaching curves
 * 
 * 
 */
public class I18NConstants extends I18NConstantsBase {

    /**
     * Localized key "risk.curve.kind.milestones"
     */
    public static ResKey MILESTONES = legacyKey("risk.curve.kind.milestones");

    /**
     * Localized key "risk.curve.kind.month"
     */
    public static ResKey MONTH = legacyKey("risk.curve.kind.month");

    static {
        // Must stay after the key fields. Static initializers run in text order, so the fields are
        // assigned before this call.
        initConstants(I18NConstants.class);
    }
}
