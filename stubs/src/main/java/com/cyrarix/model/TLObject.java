/*
 * Stand-in for the absent host framework: an object of the model; its attribute values by name.
 */
package com.cyrarix.model;

public interface TLObject {

	Object tValueByName(String attribute);
}
