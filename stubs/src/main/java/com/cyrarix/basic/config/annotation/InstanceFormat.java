/*
 * Stand-in for the absent host framework: marks a config property given as an instance spec
 * (ConfigProxy reads every property of a non-basic type that way).
 */
package com.cyrarix.basic.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InstanceFormat {
}
