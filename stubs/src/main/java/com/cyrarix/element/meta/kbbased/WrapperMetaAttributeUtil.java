/*
 * Stand-in for the absent host framework: finds the objects by the value of an attribute; the
 * defining attribute of an attribute (the stand-in model has no inheritance, so every attribute
 * defines itself).
 */
package com.cyrarix.element.meta.kbbased;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.model.TLStructuredTypePart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WrapperMetaAttributeUtil {

	/** The objects whose attribute holds the value, alone or in a collection. */
	public static Collection<Wrapper> getWrappersWithValue(TLStructuredTypePart attribute, Object value) {
		List<Wrapper> result = new ArrayList<>();
		for (KnowledgeObject object : KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase().getAllKnowledgeObjects()) {
			if (object.getType().getPart(attribute.getName()) != attribute) {
				continue;
			}
			Wrapper wrapper = WrapperFactory.getWrapper(object);
			Object held = wrapper.getValue(attribute.getName());
			if (value.equals(held) || (held instanceof Collection && ((Collection<?>) held).contains(value))) {
				result.add(wrapper);
			}
		}
		return result;
	}

	public static TLStructuredTypePart getDefinition(TLStructuredTypePart attribute) {
		return attribute;
	}
}
