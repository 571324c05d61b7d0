/*
 * Stand-in for the absent host framework: a stored document.
 */
package com.cyrarix.knowledge.wrap;

public interface Document extends Wrapper {
	// Only its type is used here.
}
