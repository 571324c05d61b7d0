/*
 * Stand-in for the absent host framework: the label of a model type, its name.
 */
package com.cyrarix.model.resources;

import com.cyrarix.model.TLStructuredType;

public class TLTypeResourceProvider {

	public static String getMetaElementLabel(TLStructuredType type) {
		return type.getName();
	}
}
