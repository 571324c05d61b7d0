package com.cyrarix.risk.layout.approachingcurve;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.basic.util.ResKey1;
import com.cyrarix.layout.I18NConstantsBase;
import com.cyrarix.layout.ResPrefix;

/**
 * Resource keys of the curve screens.
 */
public class I18NConstants extends I18NConstantsBase {

	/** Prefix of the curve errors, the same as the assistant's (the error dialog reads it too). */
	public static ResPrefix ERROR = legacyPrefix("risk.curve.error.");

	/** A curve of another date type (the argument) exists for the indicator. */
	public static ResKey1 CURVE_OF_OTHER_TYPE_EXISTING = legacyKey1("risk.curve.curveOfOtherTypeExisting");

	/** Question before a local curve is deleted. */
	public static ResKey CONFIRM_DELETE_LOCAL = legacyKey("risk.curve.confirmDeleteLocal");

	/** Prefix of the fields of the curves overview. */
	public static ResPrefix FIELD = legacyPrefix("risk.curve.table.field.");

	/** Prefix of the definitions (global or local) shown in the curves overview. */
	public static ResPrefix DEFINITION = legacyPrefix("risk.curve.table.definition.");

	static {
		initConstants(I18NConstants.class);
	}
}
