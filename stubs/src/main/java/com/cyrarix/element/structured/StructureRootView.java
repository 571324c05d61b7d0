/*
 * Stand-in for the absent host framework: the tree above the structures: the children of any node
 * are the structure elements no other element holds, in the order they were made (for the "Void"
 * root of a tree table).
 */
package com.cyrarix.element.structured;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.cyrarix.basic.col.TreeView;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.wrap.WrapperFactory;

public class StructureRootView implements TreeView<Object> {

	@Override
	public Iterator<Object> getChildIterator(Object node) {
		List<Object> roots = new ArrayList<>();
		for (KnowledgeObject object : KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase().getAllKnowledgeObjects()) {
			Object wrapper = WrapperFactory.getWrapper(object);
			if (wrapper instanceof StructuredElement && ((StructuredElement) wrapper).isRoot()) {
				roots.add(wrapper);
			}
		}
		return roots.iterator();
	}
}
