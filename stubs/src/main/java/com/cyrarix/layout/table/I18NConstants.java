/*
 * Stand-in for the absent host framework: resource keys of tables.
 */
package com.cyrarix.layout.table;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.I18NConstantsBase;

public class I18NConstants extends I18NConstantsBase {

	public static ResKey REMOVE_ROW_DISABLED = legacyKey("layout.table.removeRowDisabled");
}
