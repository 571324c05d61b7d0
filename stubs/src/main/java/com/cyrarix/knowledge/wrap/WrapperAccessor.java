/*
 * Stand-in for the absent host framework: reads an attribute of a wrapper by its name.
 */
package com.cyrarix.knowledge.wrap;

import com.cyrarix.layout.ReadOnlyAccessor;

public class WrapperAccessor extends ReadOnlyAccessor<Object> {

	public static final WrapperAccessor INSTANCE = new WrapperAccessor();

	@Override
	public Object getValue(Object object, String property) {
		return object instanceof Wrapper ? ((Wrapper) object).getValue(property) : null;
	}
}
