/*
 * Stand-in for the absent host framework: a type of the model with attributes.
 */
package com.cyrarix.model;

public interface TLStructuredType extends TLType {
	// The type of classes; nothing more is called.
}
