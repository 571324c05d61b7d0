/*
 * Stand-in for the absent host framework: a search whose found objects are resolved to their wrappers.
 */
package com.cyrarix.knowledge.search;

import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.service.KnowledgeBase;
import com.cyrarix.knowledge.wrap.WrapperFactory;

import java.util.ArrayList;
import java.util.List;

public class RevisionQuery<T> {

	private final SetExpression _search;

	private final Class<T> _type;

	RevisionQuery(SetExpression search, Class<T> type) {
		_search = search;
		_type = type;
	}

	public List<T> resolve(KnowledgeBase kb) {
		List<T> result = new ArrayList<>();
		for (Object found : _search.eval(kb, null)) {
			result.add(_type.cast(WrapperFactory.getWrapper((KnowledgeObject) found)));
		}
		return result;
	}
}
