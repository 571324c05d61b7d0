/*
 * Stand-in for the absent host framework: finds model types by name.
 */
package com.cyrarix.element.meta;

import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.model.TLClass;

public class MetaElementFactory {

	private static final MetaElementFactory INSTANCE = new MetaElementFactory();

	public static MetaElementFactory getInstance() {
		return INSTANCE;
	}

	public TLClass getGlobalMetaElement(String name) {
		return KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase().getType(name);
	}

	public TLClass lookupGlobalMetaElement(String name) {
		return getGlobalMetaElement(name);
	}
}
