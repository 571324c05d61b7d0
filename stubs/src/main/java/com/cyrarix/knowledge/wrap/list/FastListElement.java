/*
 * Stand-in for the absent host framework: an entry of a named list of the model.
 */
package com.cyrarix.knowledge.wrap.list;

public interface FastListElement {

	String getName();
}
