/*
 * Stand-in for the absent host framework: an object of the model.
 */
package com.cyrarix.model;

public interface TLObject {
	// Marker: every wrapper is one.
}
