/*
 * Stand-in for the absent host framework: the filter accepting everything.
 */
package com.cyrarix.basic.col.filter;

import com.cyrarix.basic.col.Filter;

public class TrueFilter implements Filter<Object> {

	public static final TrueFilter INSTANCE = new TrueFilter();

	@Override
	public boolean accept(Object anObject) {
		return true;
	}
}
