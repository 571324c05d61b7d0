/*
 * Stand-in for the absent host framework: a named type of the model.
 */
package com.cyrarix.model;

public interface TLType {

	String getName();
}
