/*
 * Stand-in for the absent host framework: the label of any object, as MetaResourceProvider gives it.
 */
package com.cyrarix.layout.provider;

public class MetaLabelProvider {

	public static final MetaLabelProvider INSTANCE = new MetaLabelProvider();

	public String getLabel(Object object) {
		return MetaResourceProvider.INSTANCE.getLabel(object);
	}
}
