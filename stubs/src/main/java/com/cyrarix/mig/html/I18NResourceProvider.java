/*
 * Stand-in for the absent host framework: the text of a name under a resource prefix; a key is
 * its own text.
 */
package com.cyrarix.mig.html;

import com.cyrarix.layout.ResPrefix;
import com.cyrarix.layout.ResourceProvider;

public class I18NResourceProvider implements ResourceProvider {

	private final ResPrefix _prefix;

	public I18NResourceProvider(ResPrefix prefix) {
		_prefix = prefix;
	}

	@Override
	public String getLabel(Object value) {
		return _prefix.key(String.valueOf(value)).toString();
	}
}
