/*
 * Stand-in for the absent host framework: named values for a new object.
 */
package com.cyrarix.knowledge.wrap;

import java.util.Set;

public interface ValueProvider {

	void setValue(String attribute, Object value);

	Object getValue(String attribute);

	Set<String> getAttributeNames();
}
