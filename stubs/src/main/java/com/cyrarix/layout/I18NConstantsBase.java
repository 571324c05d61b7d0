/*
 * Stand-in for the absent host framework: the base of a module's resource key constants.
 */
package com.cyrarix.layout;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.basic.util.ResKey1;

public class I18NConstantsBase {

	protected static ResKey legacyKey(String key) {
		return ResKey.legacy(key);
	}

	protected static ResKey1 legacyKey1(String key) {
		return new ResKey1(key);
	}

	protected static ResPrefix legacyPrefix(String prefix) {
		return ResPrefix.legacyString(prefix);
	}

	/**
	 * The host checks the constants of the given class here; the keys are their own text.
	 */
	protected static void initConstants(Class<?> constants) {
		// Nothing to load: there are no message files.
	}
}
