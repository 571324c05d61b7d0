/*
 * Stand-in for the absent host framework: the label of an option or value.
 */
package com.cyrarix.layout;

public interface LabelProvider {

	String getLabel(Object value);
}
