/*
 * Stand-in for the absent host framework: the defining attribute of an attribute; the stand-in model
 * has no inheritance, so every attribute defines itself.
 */
package com.cyrarix.element.meta.kbbased;

import com.cyrarix.model.TLStructuredTypePart;

public class WrapperMetaAttributeUtil {

	public static TLStructuredTypePart getDefinition(TLStructuredTypePart attribute) {
		return attribute;
	}
}
