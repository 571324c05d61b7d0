/*
 * Stand-in for the absent host framework: model helpers.
 */
package com.cyrarix.model.util;

import com.cyrarix.model.TLClass;
import com.cyrarix.model.TLType;
import com.cyrarix.model.TLStructuredTypePart;

import java.util.List;

public class TLModelUtil {

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void addPartNames(List names, TLClass type) {
		for (TLStructuredTypePart part : type.getAllParts()) {
			if (!names.contains(part.getName())) {
				names.add(part.getName());
			}
		}
	}

	public static String qualifiedNameDotted(TLType type) {
		return type.getName();
	}
}
