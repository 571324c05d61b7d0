/*
 * Stand-in for the absent host framework: a type of the knowledge base.
 */
package com.cyrarix.dob;

public interface MetaObject {

	String getName();

	boolean isSubtypeOf(String name);
}
