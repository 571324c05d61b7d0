/*
 * Stand-in for the absent host framework: the label of any object, enums by their EnumLabelProvider label.
 */
package com.cyrarix.layout.provider;

import com.cyrarix.layout.LabelProvider;

public class MetaLabelProvider implements LabelProvider {

	public static final MetaLabelProvider INSTANCE = new MetaLabelProvider();

	@Override
	public String getLabel(Object value) {
		return value instanceof Enum ? EnumLabelProvider.INSTANCE.getLabel(value) : MetaResourceProvider.INSTANCE.getLabel(value);
	}
}
