/*
 * Stand-in for the absent host framework: a filter on objects.
 */
package com.cyrarix.basic.col;

public interface Filter<T> {

	boolean accept(T anObject);
}
