/*
 * Stand-in for the absent host framework: the format of a list of names given as one
 * comma-separated text (ConfigProxy reads every List property that way).
 */
package com.cyrarix.basic.config;

public class CommaSeparatedStrings {
}
