/*
 * Stand-in for the absent host framework: orders named objects by their names.
 */
package com.cyrarix.basic;

import java.util.Comparator;

import com.cyrarix.model.TLType;

public class NamedComparator implements Comparator<TLType> {

	public static final NamedComparator INSTANCE = new NamedComparator();

	@Override
	public int compare(TLType first, TLType second) {
		return first.getName().compareTo(second.getName());
	}
}
