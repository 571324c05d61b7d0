/*
 * Stand-in for the absent host framework: identifiers made from numbers.
 */
package com.cyrarix.basic;

public class LongID {

	public static TLID valueOf(long id) {
		return new TLID(id);
	}
}
