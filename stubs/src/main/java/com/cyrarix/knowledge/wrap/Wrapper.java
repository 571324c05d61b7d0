/*
 * Stand-in for the absent host framework: an object of the knowledge base with named attributes.
 */
package com.cyrarix.knowledge.wrap;

public interface Wrapper {

	String getName();

	Object getValue(String attribute);
}
