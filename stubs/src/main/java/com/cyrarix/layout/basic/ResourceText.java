/*
 * Stand-in for the absent host framework: the text of a resource key (the key itself).
 */
package com.cyrarix.layout.basic;

import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.SimpleDisplayValue;

public class ResourceText extends SimpleDisplayValue {

	private final ResKey _key;

	public ResourceText(ResKey key) {
		_key = key;
	}

	@Override
	public String get(DisplayContext context) {
		return _key.getKey();
	}
}
