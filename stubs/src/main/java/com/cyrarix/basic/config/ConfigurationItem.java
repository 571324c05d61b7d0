/*
 * Stand-in for the absent host framework: the base of typed configuration interfaces (minimal;
 * the configuration stand-in owns the full one).
 */
package com.cyrarix.basic.config;

public interface ConfigurationItem {
	// Marker.
}
