/*
 * Stand-in for the absent host framework: the label of any object shown on a screen.
 */
package com.cyrarix.layout.provider;

import java.util.Collection;
import java.util.stream.Collectors;

import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.layout.ResourceProvider;

public class MetaResourceProvider implements ResourceProvider {

	public static final MetaResourceProvider INSTANCE = new MetaResourceProvider();

	@Override
	public String getLabel(Object object) {
		if (object == null) {
			return "";
		}
		if (object instanceof Wrapper) {
			return ((Wrapper) object).getName();
		}
		if (object instanceof Collection) {
			return ((Collection<?>) object).stream().map(this::getLabel).collect(Collectors.joining(", "));
		}
		return object.toString();
	}
}
