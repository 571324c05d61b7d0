/*
 * Stand-in for the absent host framework: accepts or rejects an object.
 */
package com.cyrarix.basic.col;

public interface Filter<T> {

	boolean accept(T object);
}
