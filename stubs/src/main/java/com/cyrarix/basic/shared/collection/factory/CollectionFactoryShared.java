/*
 * Stand-in for the absent host framework: collection factories.
 */
package com.cyrarix.basic.shared.collection.factory;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class CollectionFactoryShared {

	public static <T> Set<T> set(Collection<? extends T> source) {
		return new HashSet<>(source);
	}
}
