/*
 * Stand-in for the absent host framework: filters comparing a number cell (or an amount) with
 * zero, one for each operator; an empty cell passes none.
 */
package com.cyrarix.layout.table.filter;

import java.util.ArrayList;
import java.util.List;

import com.cyrarix.knowledge.wrap.currency.Amount;
import com.cyrarix.layout.table.TableViewModel;
import com.cyrarix.layout.table.component.AbstractTableFilterProvider;

public class NumberTableFilterProvider extends AbstractTableFilterProvider {

	private final AllOperatorsProvider _operators;

	public NumberTableFilterProvider(boolean showNoValue, AllOperatorsProvider operators) {
		_operators = operators;
	}

	@Override
	protected List<ConfiguredFilter> createFilterList(TableViewModel viewModel, String filterPosition) {
		List<ConfiguredFilter> result = new ArrayList<>();
		for (String operator : _operators.getOperators()) {
			FilterConfiguration config = new FilterConfiguration(operator + " 0");
			result.add(new ConfiguredFilter() {

				@Override
				public boolean accept(Object cell) {
					Double value = cell instanceof Amount ? (Double) ((Amount) cell).getValue()
						: cell instanceof Number ? (Double) ((Number) cell).doubleValue() : null;
					return value != null && "<=>".charAt(Integer.signum(Double.compare(value, 0)) + 1) == operator.charAt(0);
				}

				@Override
				public FilterConfiguration getFilterConfiguration() {
					return config;
				}
			});
		}
		return result;
	}
}
