/*
 * Stand-in for the absent host framework: the form field id of an object's attribute (minimal; the layout
 * stand-in owns the full one).
 */
package com.cyrarix.element.meta.gui;

import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.model.TLStructuredTypePart;

public class MetaAttributeGUIHelper {

	public static String getAttributeID(String attribute, Wrapper object) {
		return attribute + "_" + object.tIdLocal();
	}

	public static String getAttributeID(TLStructuredTypePart attribute, Wrapper object) {
		return getAttributeID(attribute.getName(), object);
	}
}
