/*
 * Stand-in for the absent host framework: resource keys of the host's form screens.
 */
package com.cyrarix.layout.form.component;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.I18NConstantsBase;

public class I18NConstants extends I18NConstantsBase {

	public static ResKey ERROR_CANNOT_LOCK_OBJECT = legacyKey("layout.form.error.cannotLockObject");
}
