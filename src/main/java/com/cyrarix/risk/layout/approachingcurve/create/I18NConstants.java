/*
 * Holds the resource prefixes and keys used by the curve creation screens as static fields, which
 * are passed to initConstants once the class is initialized.
 */
package com.cyrarix.risk.layout.approachingcurve.create;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.I18NConstantsBase;
import com.cyrarix.layout.ResPrefix;

public class I18NConstants extends I18NConstantsBase {

    public static ResPrefix ADMIN_CURVE = legacyPrefix("admin.curve.");

    public static ResPrefix ERROR = legacyPrefix("risk.curve.error.");

    public static ResPrefix ERROR_TEMPLATE = legacyPrefix("errorTemplate");

    public static ResPrefix RISK_CURVE = legacyPrefix("risk.curve.");

    public static ResKey DELTA = legacyKey("risk.curve.delta");

    public static ResKey INFO = legacyKey("admin.curve.choose.tooltip");

    public static ResKey INFO_NO_INDICATOR = legacyKey("admin.curve.choose.infoNoIndicator");

    static {
        // Static initialization runs in textual order, so every field above is already set when
        // this block hands the class to initConstants.
        initConstants(I18NConstants.class);
    }
}
