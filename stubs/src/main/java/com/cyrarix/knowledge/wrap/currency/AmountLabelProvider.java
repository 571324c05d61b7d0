/*
 * Stand-in for the absent host framework: labels of amounts.
 */
package com.cyrarix.knowledge.wrap.currency;

import com.cyrarix.layout.LabelProvider;

public class AmountLabelProvider {

	public static class NoUnitAmountLabelProvider implements LabelProvider {

		public static final NoUnitAmountLabelProvider INSTANCE = new NoUnitAmountLabelProvider();

		@Override
		public String getLabel(Object object) {
			return object == null ? "" : String.valueOf(((Amount) object).getValue());
		}
	}
}
