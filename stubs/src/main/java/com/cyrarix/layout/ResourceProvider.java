/*
 * Stand-in for the absent host framework: the text shown for an object.
 */
package com.cyrarix.layout;

public interface ResourceProvider extends LabelProvider {
}
