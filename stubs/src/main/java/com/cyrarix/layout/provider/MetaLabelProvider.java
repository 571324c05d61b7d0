/*
 * Stand-in for the absent host framework: the label of any object, as the screens show it.
 */
package com.cyrarix.layout.provider;

import com.cyrarix.layout.LabelProvider;

public class MetaLabelProvider implements LabelProvider {

	public static final MetaLabelProvider INSTANCE = new MetaLabelProvider();

	@Override
	public String getLabel(Object object) {
		return MetaResourceProvider.INSTANCE.getLabel(object);
	}
}
