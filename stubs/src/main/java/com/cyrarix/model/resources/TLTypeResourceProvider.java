/*
 * Stand-in for the absent host framework: labels of model types; a type's label is its name.
 */
package com.cyrarix.model.resources;

import com.cyrarix.model.TLStructuredType;

public class TLTypeResourceProvider {

	public static String getMetaElementLabel(TLStructuredType type) {
		return type.getName();
	}
}
