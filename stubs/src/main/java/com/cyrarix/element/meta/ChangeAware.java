/*
 * Stand-in for the absent host framework: a wrapper that hears of an attribute change before it is applied.
 */
package com.cyrarix.element.meta;

public interface ChangeAware {

	void notifyPreChange(String attribute, Object newValue);
}
