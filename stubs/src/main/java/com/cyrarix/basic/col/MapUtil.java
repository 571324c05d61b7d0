/*
 * Stand-in for the absent host framework: maps of collections.
 */
package com.cyrarix.basic.col;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapUtil {

	public static <K, V> void addObjectToSet(Map<K, Set<V>> map, K key, V value) {
		map.computeIfAbsent(key, k -> new HashSet<>()).add(value);
	}

	public static <K, V> void addObject(Map<K, List<V>> map, K key, V value) {
		map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
	}
}
