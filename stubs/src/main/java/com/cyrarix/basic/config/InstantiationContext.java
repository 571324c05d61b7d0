/*
 * Stand-in for the absent host framework: builds instances from their configuration.
 */
package com.cyrarix.basic.config;

public interface InstantiationContext {

	<T> T getInstance(PolymorphicConfiguration<? extends T> config);
}
