/*
 * Stand-in for the absent host framework: the tooltip of a point is the label of the object
 * its series carries for it.
 */
package com.cyrarix.base.chart.generator.tooltip;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

import com.cyrarix.base.chart.dataset.ExtendedXYSeries;
import com.cyrarix.layout.provider.MetaResourceProvider;

public class WrapperXYSeriesTooltipGenerator implements XYToolTipGenerator {

	@Override
	public String generateToolTip(XYDataset dataset, int series, int item) {
		return getTooltipFor(ExtendedXYSeries.objectOf(dataset, series, item));
	}

	public String getTooltipFor(Object object) {
		return MetaResourceProvider.INSTANCE.getLabel(object);
	}
}
