/*
 * Stand-in for the absent host framework: revisions of wrappers. The stand-in keeps no history: every
 * wrapper is of the current revision.
 */
package com.cyrarix.knowledge.wrap;

import com.cyrarix.knowledge.objects.identifier.ObjectReference;
import com.cyrarix.knowledge.service.Revision;

public class WrapperHistoryUtils {

	public static boolean isCurrent(Wrapper wrapper) {
		return getRevision(wrapper).isCurrent();
	}

	public static Revision getRevision(Wrapper wrapper) {
		return Revision.CURRENT;
	}

	public static Wrapper getWrapper(Revision revision, Wrapper wrapper) {
		return wrapper;
	}

	public static ObjectReference getUnversionedIdentity(Wrapper wrapper) {
		return new ObjectReference(wrapper.tTable().getName(), wrapper.tIdLocal());
	}
}
