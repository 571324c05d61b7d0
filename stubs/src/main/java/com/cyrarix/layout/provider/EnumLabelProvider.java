/*
 * Stand-in for the absent host framework: the label of an enum constant, its resource key
 * (the enum's simple name and the constant's name); a key is its own text.
 */
package com.cyrarix.layout.provider;

import com.cyrarix.layout.LabelProvider;

public class EnumLabelProvider implements LabelProvider {

	public static final EnumLabelProvider INSTANCE = new EnumLabelProvider();

	@Override
	public String getLabel(Object value) {
		Enum<?> constant = (Enum<?>) value;
		return constant.getDeclaringClass().getSimpleName() + "." + constant.name();
	}
}
