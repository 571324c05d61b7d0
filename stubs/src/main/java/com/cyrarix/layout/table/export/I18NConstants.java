/*
 * Stand-in for the absent host framework: resource keys of the table exports.
 */
package com.cyrarix.layout.table.export;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.I18NConstantsBase;

public class I18NConstants extends I18NConstantsBase {

	public static ResKey ERROR_CREATING_EXPORT = legacyKey("layout.table.export.errorCreatingExport");
}
