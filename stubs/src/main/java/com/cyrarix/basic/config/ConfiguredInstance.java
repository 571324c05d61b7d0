/*
 * Stand-in for the absent host framework: an instance built from a configuration, which it gives
 * back.
 */
package com.cyrarix.basic.config;

public interface ConfiguredInstance<C> {

	C getConfig();
}
