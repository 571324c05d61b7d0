/*
 * Stand-in for the absent host framework: reads and writes a named property of a row object.
 */
package com.cyrarix.layout;

public interface Accessor<T> {

	Object getValue(T object, String property);

	void setValue(T object, String property, Object value);
}
