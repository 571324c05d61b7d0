/*
 * Stand-in for the absent host framework: a filter comparing with an object that can be
 * replaced.
 */
package com.cyrarix.basic.col.filter;

import com.cyrarix.basic.col.Filter;

public interface ReplaceableSearchObjectFilter extends Filter<Object> {

	void setSearchObject(Object searchObject);
}
