/*
 * Stand-in for the absent host framework: the class a nested polymorphic configuration builds
 * when it names none.
 */
package com.cyrarix.basic.config.annotation.defaults;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ImplementationClassDefault {
	Class<?> value();
}
