/*
 * Stand-in for the absent host framework: the base of cell field providers.
 */
package com.cyrarix.layout.table.model;

public abstract class AbstractFieldProvider implements FieldProvider {
}
