/*
 * Stand-in for the absent host framework: a structure node whose children are held by its "children"
 * association.
 */
package com.cyrarix.element.structured.wrap;

import com.cyrarix.basic.col.Filter;
import com.cyrarix.element.structured.StructuredElement;
import com.cyrarix.knowledge.objects.KnowledgeAssociation;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.AbstractWrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AttributedStructuredElementWrapper extends AbstractWrapper implements StructuredElement {

	public static final String CHILDREN = "children";

	public AttributedStructuredElementWrapper(KnowledgeObject ko) {
		super(ko);
	}

	@Override
	public StructuredElement getParent() {
		Iterator<KnowledgeAssociation> it = tHandle().getIncomingAssociations(CHILDREN);
		return it.hasNext() ? (StructuredElement) WrapperFactory.getWrapper(it.next().getSourceObject()) : null;
	}

	@Override
	public List<? extends StructuredElement> getChildren(Filter<? super StructuredElement> filter) {
		List<StructuredElement> result = new ArrayList<>();
		for (Iterator<KnowledgeAssociation> it = tHandle().getOutgoingAssociations(CHILDREN); it.hasNext();) {
			StructuredElement child = (StructuredElement) WrapperFactory.getWrapper(it.next().getDestinationObject());
			if (filter == null || filter.accept(child)) {
				result.add(child);
			}
		}
		return result;
	}
}
