/*
 * Stand-in for the absent host framework: knowledge base helpers.
 */
package com.cyrarix.knowledge.service;

import com.cyrarix.basic.TLID;
import com.cyrarix.knowledge.wrap.Wrapper;

public class KBUtils {

	public static TLID getWrappedObjectName(Wrapper wrapper) {
		return wrapper.tHandle().getObjectName();
	}
}
