/*
 * Stand-in for the absent host framework: an attribute of a model type. Its kind (string, text, date,
 * boolean, double, long, list, ref) tells how a value given as text is read; a list attribute
 * names its FastList.
 */
package com.cyrarix.model;

public class TLStructuredTypePart {

	private final String _name;

	private final String _kind;

	private final String _listName;

	public TLStructuredTypePart(String name, String kind, String listName) {
		_name = name;
		_kind = kind;
		_listName = listName;
	}

	public String getName() {
		return _name;
	}

	public String getKind() {
		return _kind;
	}

	/** The stand-in's attribute is its own handle. */
	public Object tHandle() {
		return this;
	}

	public String getListName() {
		return _listName;
	}

	@Override
	public String toString() {
		return _name;
	}
}
