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

	private final String _name;

	private FastList(String name) {
		_name = name;
	}

	public static FastList create(String name) {
		FastList result = new FastList(name);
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

	public String getName() {
		return _name;
	}

	@Override
	public String toString() {
		return _name;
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

	/** The first element of that name in any list, null if there is none. */
	static FastListElement findElement(String name) {
		for (FastList list : LISTS.values()) {
			FastListElement result = list.getElementByName(name);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	public void add(FastListElement element) {
		_elements.add(element);
		element.setList(this);
	}
}
