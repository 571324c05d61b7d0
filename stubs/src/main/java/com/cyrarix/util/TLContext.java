/*
 * Stand-in for the absent host framework: the session context with its current person, one
 * "person" object "root" of the current knowledge base, made on first use.
 */
package com.cyrarix.util;

import java.util.Map;

import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.wrap.AbstractWrapper;
import com.cyrarix.knowledge.wrap.Wrapper;

public class TLContext {

	private static final TLContext CONTEXT = new TLContext();

	private Wrapper _person;

	public static java.util.Locale getLocale() {
		return java.util.Locale.getDefault();
	}

	public static TLContext getContext() {
		return CONTEXT;
	}

	public Wrapper getCurrentPersonWrapper() {
		if (_person == null || !_person.tValid()
			|| ((AbstractWrapper) _person).getKnowledgeBase() != KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase()) {
			_person = KnowledgeBaseFactory.newObject("person", "root", null, Map.of());
		}
		return _person;
	}
}
