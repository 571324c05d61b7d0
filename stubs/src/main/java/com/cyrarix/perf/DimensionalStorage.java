/*
 * Stand-in for the absent host framework: a storage of values at coordinates of several dimensions.
 */
package com.cyrarix.perf;

public interface DimensionalStorage {

	/** The coordinate that matches every value of its dimension. */
	Object ALL = new Object() {
		@Override
		public String toString() {
			return "ALL";
		}
	};
}
