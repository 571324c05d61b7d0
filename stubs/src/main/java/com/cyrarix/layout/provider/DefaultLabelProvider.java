/*
 * Stand-in for the absent host framework: labels an object by its text.
 */
package com.cyrarix.layout.provider;

import com.cyrarix.layout.LabelProvider;

public class DefaultLabelProvider implements LabelProvider {

	public static final DefaultLabelProvider INSTANCE = new DefaultLabelProvider();

	@Override
	public String getLabel(Object object) {
		return MetaResourceProvider.INSTANCE.getLabel(object);
	}
}
