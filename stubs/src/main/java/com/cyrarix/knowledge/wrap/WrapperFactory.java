/*
 * Stand-in for the absent host framework: makes the one wrapper of a knowledge object from the class its
 * type binds.
 */
package com.cyrarix.knowledge.wrap;

import com.cyrarix.basic.TLID;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;

import java.util.Arrays;

public class WrapperFactory {

	public static Wrapper getWrapper(KnowledgeObject ko) {
		if (ko == null) {
			return null;
		}
		Wrapper result = ko.getWrapper();
		if (result == null) {
			try {
				result = (Wrapper) Class.forName(ko.getType().getWrapperClass())
					.getConstructor(KnowledgeObject.class).newInstance(ko);
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException("No wrapper for " + ko, ex);
			}
			ko.setWrapper(result);
		}
		return result;
	}

	/** The wrapper of the object with that id whose type or table is one of the given, if any given. */
	public static Wrapper getWrapper(TLID id, String... types) {
		KnowledgeObject ko = KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase().getObject(id);
		if (ko == null || types.length > 0 && !Arrays.asList(types).contains(ko.getType().getName())
			&& !Arrays.asList(types).contains(ko.getType().getTable().getName())) {
			return null;
		}
		return getWrapper(ko);
	}
}
