/*
 * Stand-in for the absent host framework: a type of the model with attributes.
 */
package com.cyrarix.model;

public interface TLStructuredType extends TLType {
	// Its attributes: see TLClass.
}
