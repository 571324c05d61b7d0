/*
 * Stand-in for the absent host framework: the revision of a wrapper. The in-memory knowledge base keeps
 * no history, so every wrapper is current.
 */
package com.cyrarix.knowledge.wrap;

import com.cyrarix.knowledge.service.Revision;

public class WrapperHistoryUtils {

	public static boolean isCurrent(Wrapper wrapper) {
		return getRevision(wrapper).isCurrent();
	}

	public static Revision getRevision(Wrapper wrapper) {
		return Revision.CURRENT;
	}
}
