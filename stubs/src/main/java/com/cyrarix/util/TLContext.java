/*
 * Stand-in for the absent host framework: the session context with its current person (none yet).
 */
package com.cyrarix.util;

import com.cyrarix.knowledge.wrap.Wrapper;

public class TLContext {

	private static final TLContext CONTEXT = new TLContext();

	private Wrapper _person;

	public static java.util.Locale getLocale() {
		return java.util.Locale.getDefault();
	}

	public static TLContext getContext() {
		return CONTEXT;
	}

	public Wrapper getCurrentPersonWrapper() {
		return _person;
	}
}
