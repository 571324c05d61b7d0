/*
 * Stand-in for the absent host framework: a lock token on an object, exclusive or shared.
 */
package com.cyrarix.base.locking.token;

public class Token {

	private final Object _object;

	private final boolean _exclusive;

	private Token(Object object, boolean exclusive) {
		_object = object;
		_exclusive = exclusive;
	}

	public static Token newExclusiveDefaultToken(Object object) {
		return new Token(object, true);
	}

	public static Token newSharedDefaultToken(Object object) {
		return new Token(object, false);
	}

	public Object getObject() {
		return _object;
	}

	public boolean isExclusive() {
		return _exclusive;
	}
}
