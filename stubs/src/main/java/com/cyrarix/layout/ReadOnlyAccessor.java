/*
 * Stand-in for the absent host framework: an accessor that cannot write.
 */
package com.cyrarix.layout;

public abstract class ReadOnlyAccessor<T> implements Accessor<T> {

	@Override
	public void setValue(T object, String property, Object value) {
		throw new UnsupportedOperationException("Read only property: " + property);
	}
}
