/*
 * Stand-in for the absent host framework: the label of a point's object as its tooltip.
 */
package com.cyrarix.base.chart.generator.tooltip;

import com.cyrarix.layout.provider.MetaResourceProvider;

public class WrapperTimeSeriesTooltipGenerator extends ExtendedTimeSeriesCollectionToolTipGenerator {

	@Override
	public String getTooltipFor(Object object) {
		return MetaResourceProvider.INSTANCE.getLabel(object);
	}
}
