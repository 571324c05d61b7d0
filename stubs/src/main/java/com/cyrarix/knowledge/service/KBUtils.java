/*
 * Stand-in for the absent host framework: knowledge base helpers.
 */
package com.cyrarix.knowledge.service;

import com.cyrarix.model.TLStructuredTypePart;
import com.cyrarix.basic.TLID;
import com.cyrarix.knowledge.wrap.Wrapper;

public class KBUtils {

	/** The key a search compares attribute links with: the attribute itself. */
	public static Object getWrappedObjectKey(TLStructuredTypePart attribute) {
		return attribute;
	}

	public static TLID getWrappedObjectName(Wrapper wrapper) {
		return wrapper.tHandle().getObjectName();
	}
}
