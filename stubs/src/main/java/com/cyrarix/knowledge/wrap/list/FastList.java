/*
 * Stand-in for the absent host framework: a named list of classification elements, read from the model
 * file.
 */
package com.cyrarix.knowledge.wrap.list;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FastList {

	private static final Map<String, FastList> LISTS = new HashMap<>();

	private final List<FastListElement> _elements = new ArrayList<>();

	public static FastList create(String name) {
		FastList result = new FastList();
		LISTS.put(name, result);
		return result;
	}

	public static void clear() {
		LISTS.clear();
	}

	public static FastList getFastList(String name) {
		FastList result = LISTS.get(name);
		if (result == null) {
			throw new IllegalArgumentException("No list " + name);
		}
		return result;
	}

	public List<FastListElement> elements() {
		return new ArrayList<>(_elements);
	}

	public FastListElement getElementByName(String name) {
		for (FastListElement element : _elements) {
			if (element.getName().equals(name)) {
				return element;
			}
		}
		return null;
	}

	public void add(FastListElement element) {
		_elements.add(element);
	}
}
