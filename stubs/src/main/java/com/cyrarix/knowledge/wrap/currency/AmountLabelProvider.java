/*
 * Stand-in for the absent host framework: the label of an amount, its number and unit.
 */
package com.cyrarix.knowledge.wrap.currency;

import com.cyrarix.layout.LabelProvider;

public class AmountLabelProvider implements LabelProvider {

	public static final AmountLabelProvider INSTANCE = new AmountLabelProvider();

	@Override
	public String getLabel(Object value) {
		return String.valueOf(value);
	}
}
