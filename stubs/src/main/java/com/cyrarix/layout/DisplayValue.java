/*
 * Stand-in for the absent host framework: a text computed when it is displayed.
 */
package com.cyrarix.layout;

public interface DisplayValue {

	String get(DisplayContext context);
}
