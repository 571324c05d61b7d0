/*
 * Stand-in for the absent host framework: column types of SQL tables.
 */
package com.cyrarix.basic.sql;

public enum DBType {

	ID(20, 0);

	private final int _size;

	private final int _precision;

	DBType(int size, int precision) {
		_size = size;
		_precision = precision;
	}

	public int getDefaultSQLSize() {
		return _size;
	}

	public int getDefaultSQLPrecision() {
		return _precision;
	}
}
