/*
 * Stand-in for the absent host framework: makes the one wrapper of a knowledge object from the class its
 * type binds.
 */
package com.cyrarix.knowledge.wrap;

import com.cyrarix.knowledge.objects.KnowledgeObject;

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
}
