/*
 * Stand-in for the absent host framework: labels looked up under a resource prefix.
 */
package com.cyrarix.layout.resources;

import com.cyrarix.layout.ResPrefix;
import com.cyrarix.layout.ResourceView;

public class DefaultResourceView implements ResourceView {

	private final ResPrefix _prefix;

	public DefaultResourceView(ResPrefix prefix) {
		_prefix = prefix;
	}

	@Override
	public ResPrefix getResPrefix() {
		return _prefix;
	}
}
