/*
 * Stand-in for the absent host framework: the key of an object: its table and its id.
 */
package com.cyrarix.dob.identifier;

import com.cyrarix.basic.TLID;
import com.cyrarix.dob.MetaObject;

public class ObjectKey {

	private final MetaObject _type;

	private final TLID _name;

	public ObjectKey(MetaObject type, TLID name) {
		_type = type;
		_name = name;
	}

	public MetaObject getObjectType() {
		return _type;
	}

	public TLID getObjectName() {
		return _name;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ObjectKey && ((ObjectKey) obj)._name.equals(_name);
	}

	@Override
	public int hashCode() {
		return _name.hashCode();
	}
}
