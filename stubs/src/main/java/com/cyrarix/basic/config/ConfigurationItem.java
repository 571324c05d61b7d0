/*
 * Stand-in for the absent host framework: the base of typed configuration interfaces.
 */
package com.cyrarix.basic.config;

public interface ConfigurationItem {
}
