/*
 * Stand-in for the absent host framework: tuples of coordinates, ordered position by position.
 */
package com.cyrarix.basic.col;

public class TupleFactory {

	public interface Tuple extends Comparable<Tuple> {

		Object[] asVector();
	}

	public static int compare(Tuple a, Tuple b) {
		Object[] x = a.asVector();
		Object[] y = b.asVector();
		for (int n = 0; n < Math.min(x.length, y.length); n++) {
			int result = String.valueOf(x[n]).compareTo(String.valueOf(y[n]));
			if (result != 0) {
				return result;
			}
		}
		return Integer.compare(x.length, y.length);
	}
}
