/*
 * Stand-in for the absent host framework: the base of form constraints.
 */
package com.cyrarix.layout.form.constraints;

import com.cyrarix.layout.form.Constraint;

public abstract class AbstractConstraint implements Constraint {
	// Subclasses check the value.
}
