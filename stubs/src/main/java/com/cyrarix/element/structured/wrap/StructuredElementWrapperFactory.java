/*
 * Stand-in for the absent host framework: the factory of a structure: its root is the one object of the
 * root type in the default knowledge base, made on first use.
 */
package com.cyrarix.element.structured.wrap;

import com.cyrarix.element.structured.StructuredElement;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.service.Branch;
import com.cyrarix.knowledge.service.KnowledgeBase;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.wrap.WrapperFactory;

public class StructuredElementWrapperFactory {

	private String _rootType;

	public void setRootType(String rootType) {
		_rootType = rootType;
	}

	public StructuredElement getRoot() {
		KnowledgeBase kb = KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase();
		for (KnowledgeObject object : kb.getAllKnowledgeObjects()) {
			if (object.getType().getName().equals(_rootType)) {
				return (StructuredElement) WrapperFactory.getWrapper(object);
			}
		}
		KnowledgeObject root = kb.createKnowledgeObject(_rootType);
		root.setAttributeValue("name", _rootType);
		return (StructuredElement) WrapperFactory.getWrapper(root);
	}

	public StructuredElement getRoot(Branch branch) {
		return getRoot();
	}
}
