/*
 * Stand-in for the absent host framework: a search expression whose value is a set of objects.
 */
package com.cyrarix.knowledge.search;

import com.cyrarix.knowledge.service.KnowledgeBase;

import java.util.Collection;

public interface SetExpression extends Expression {

	@Override
	Collection<?> eval(KnowledgeBase kb, Object context);
}
