/*
 * Stand-in for the absent host framework: a table configuration provider for subclasses.
 */
package com.cyrarix.layout.table.model;

public abstract class NoDefaultColumnAdaption implements TableConfigurationProvider {
}
