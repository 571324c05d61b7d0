/*
 * Stand-in for the absent host framework: a search expression, evaluated for one context object.
 */
package com.cyrarix.knowledge.search;

import com.cyrarix.knowledge.service.KnowledgeBase;

public interface Expression {

	Object eval(KnowledgeBase kb, Object context);
}
