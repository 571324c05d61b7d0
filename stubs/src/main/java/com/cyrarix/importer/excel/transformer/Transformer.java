/*
 * Stand-in for the absent host framework: turns the raw value of an imported cell into a value.
 */
package com.cyrarix.importer.excel.transformer;

public interface Transformer<T> {

	T transform(Object cell);
}
