/*
 * Stand-in for the absent host framework: where the labels of a view are looked up.
 */
package com.cyrarix.layout;

public interface ResourceView {

	ResPrefix getResPrefix();
}
