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
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.model.TLClass;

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
	public List<? extends StructuredElement> getChildren() {
		return getChildren(null);
	}

	/** A new child of the given type and name, last of the children. */
	public StructuredElement createChild(String name, TLClass type) {
		KnowledgeObject child = tHandle().getKnowledgeBase().createKnowledgeObject(type);
		child.setAttributeValue("name", name);
		tHandle().addAssociation(child, CHILDREN);
		return (StructuredElement) WrapperFactory.getWrapper(child);
	}

	@Override
	public void tDelete() {
		tHandle().delete();
	}

	public Long getLong(String attribute) {
		return (Long) getValue(attribute);
	}

	public String getString(String attribute) {
		return (String) getValue(attribute);
	}

	/** Setting "children" reorders the children to the given list. */
	@Override
	public void setValue(String attribute, Object value) {
		if (!CHILDREN.equals(attribute)) {
			super.setValue(attribute, value);
			return;
		}
		List<KnowledgeObject> handles = new ArrayList<>();
		for (Object child : (List<?>) value) {
			handles.add(((Wrapper) child).tHandle());
		}
		super.setValue(CHILDREN, handles);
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
