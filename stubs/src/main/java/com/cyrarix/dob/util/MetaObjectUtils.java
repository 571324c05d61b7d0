/*
 * Stand-in for the absent host framework: table helpers.
 */
package com.cyrarix.dob.util;

import com.cyrarix.dob.MOAttribute;
import com.cyrarix.dob.MetaObject;
import com.cyrarix.dob.meta.MOStructure;

public class MetaObjectUtils {

	public static boolean hasAttribute(MetaObject type, String name) {
		return getAttribute(type, name) != null;
	}

	public static MOAttribute getAttribute(MetaObject type, String name) {
		return type instanceof MOStructure ? ((MOStructure) type).getAttribute(name) : null;
	}
}
