/*
 * Stand-in for the absent host framework: fills the form group of a tree node (none headless).
 */
package com.cyrarix.layout.form.model;

public interface NodeGroupInitializer {

	NodeGroupInitializer EMPTY_GROUP_INITIALIZER = new NodeGroupInitializer() {
		// Adds nothing.
	};
}
