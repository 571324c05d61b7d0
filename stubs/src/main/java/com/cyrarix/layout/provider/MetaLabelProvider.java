/*
 * Stand-in for the absent host framework: the label of any value.
 */
package com.cyrarix.layout.provider;

import com.cyrarix.layout.LabelProvider;

public class MetaLabelProvider implements LabelProvider {

	public static final MetaLabelProvider INSTANCE = new MetaLabelProvider();

	@Override
	public String getLabel(Object value) {
		return MetaResourceProvider.INSTANCE.getLabel(value);
	}
}
