/*
 * Stand-in for the absent host framework: the constants of HTML writing (none are used).
 */
package com.cyrarix.mig.html;

public interface HTMLConstants {
	// No constants are used.
}
