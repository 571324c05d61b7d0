package com.cyrarix.risk.workflow.structure;

import com.cyrarix.element.structured.StructuredElement;

/**
 * An object related to a node of the structure tree.
 */
public interface StructuredElementRelated {

	/**
	 * The related node; <code>null</code> if there is none.
	 */
	StructuredElement getRelatedStructuredElement();
}
