/*
 * Stand-in for the absent host framework: the model type of a structure node: node NAME is of the
 * model type NAMEType.
 */
package com.cyrarix.element.structured.util;

import com.cyrarix.element.structured.StructuredElement;
import com.cyrarix.model.TLClass;

public class StructuredElementUtil {

	public static TLClass resolveChildType(StructuredElement parent, String nodeName) {
		return parent.tHandle().getKnowledgeBase().getType(nodeName + "Type");
	}
}
