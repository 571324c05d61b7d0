/*
 * Stand-in for the absent host framework: maps one value to another.
 */
package com.cyrarix.basic.col;

public interface Mapping {

	Object map(Object input);
}
