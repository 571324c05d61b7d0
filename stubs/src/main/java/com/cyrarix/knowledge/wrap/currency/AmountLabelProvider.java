/*
 * Stand-in for the absent host framework: the label of an amount, its number and unit; without
 * its unit in the nested provider.
 */
package com.cyrarix.knowledge.wrap.currency;

import com.cyrarix.layout.LabelProvider;

public class AmountLabelProvider implements LabelProvider {

	public static final AmountLabelProvider INSTANCE = new AmountLabelProvider();

	@Override
	public String getLabel(Object value) {
		return String.valueOf(value);
	}

	public static class NoUnitAmountLabelProvider implements LabelProvider {

		public static final NoUnitAmountLabelProvider INSTANCE = new NoUnitAmountLabelProvider();

		@Override
		public String getLabel(Object object) {
			return object == null ? "" : String.valueOf(((Amount) object).getValue());
		}
	}
}
