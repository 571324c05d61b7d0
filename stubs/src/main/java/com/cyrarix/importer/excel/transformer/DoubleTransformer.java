/*
 * Stand-in for the absent host framework: reads a cell (a number or its text) as a Double; an
 * empty cell gives null unless the column is mandatory.
 */
package com.cyrarix.importer.excel.transformer;

public class DoubleTransformer implements Transformer<Double> {

	private final boolean _mandatory;

	public DoubleTransformer(boolean mandatory) {
		_mandatory = mandatory;
	}

	@Override
	public Double transform(Object cell) {
		if (cell == null || cell.toString().isBlank()) {
			if (_mandatory) {
				throw new IllegalArgumentException("A value is needed.");
			}
			return null;
		}
		if (cell instanceof Number) {
			return ((Number) cell).doubleValue();
		}
		return Double.valueOf(cell.toString().trim());
	}
}
