/*
 * Stand-in for the absent host framework: the tree of the knowledge base: the children of an
 * object are the objects of its associations, in the order of its type's attributes.
 */
package com.cyrarix.knowledge.wrap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.cyrarix.basic.col.TreeView;
import com.cyrarix.model.TLStructuredTypePart;

public class AssociationTreeView implements TreeView<Object> {

	@Override
	public Iterator<Object> getChildIterator(Object node) {
		List<Object> children = new ArrayList<>();
		Wrapper wrapper = (Wrapper) node;
		for (TLStructuredTypePart part : wrapper.tType().getAllParts()) {
			if ("assoc".equals(part.getKind())) {
				wrapper.tHandle().getOutgoingAssociations(part.getName())
					.forEachRemaining(link -> children.add(WrapperFactory.getWrapper(link.getDestinationObject())));
			}
		}
		return children.iterator();
	}
}
