/*
 * Stand-in for the absent host framework: a configuration naming the class to build.
 */
package com.cyrarix.basic.config;

import com.cyrarix.basic.config.annotation.Name;

public interface PolymorphicConfiguration<T> extends ConfigurationItem {

	@Name("class")
	Class<? extends T> getImplementationClass();
}
