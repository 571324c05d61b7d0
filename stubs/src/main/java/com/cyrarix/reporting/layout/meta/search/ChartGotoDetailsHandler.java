/*
 * Stand-in for the absent host framework: the goto of a chart's point (the link's chartGotoDetails)
 * to the items behind it. The point is the chart's selection as its link names it (series key,
 * series, item); the items are shown with the chart's search result columns.
 */
package com.cyrarix.reporting.layout.meta.search;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.cyrarix.base.chart.component.JFreeChartComponent;
import com.cyrarix.base.services.simpleajax.AJAXCommandHandler;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.util.ResKey;
import com.cyrarix.knowledge.wrap.WrapperAccessor;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.tool.boundsec.HandlerResult;

public class ChartGotoDetailsHandler extends AJAXCommandHandler {

	public ChartGotoDetailsHandler(InstantiationContext context, AJAXCommandHandler.Config config) {
		super(context, config);
	}

	@Override
	public HandlerResult handleCommand(DisplayContext context, LayoutComponent component, Object model,
			Map<String, Object> arguments) {
		if (!(component.getSelected() instanceof List<?> point) || point.size() != 3) {
			return HandlerResult.error(ResKey.legacy("chart.noPointSelected"));
		}
		ChartGotoAware chart = (ChartGotoAware) component;
		List<?> items = chart.getGotoItems((String) point.get(0), (Integer) point.get(1), (Integer) point.get(2));
		List<?> columns = chart.getSearchResultColumns();
		List<String> lines = new ArrayList<>();
		lines.add("goto " + point.get(0) + " " + point.get(2) + ":");
		lines.add(String.join(" | ", columns.stream().map(String::valueOf).toList()));
		for (Object item : items == null ? List.of() : items) {
			lines.add(String.join(" | ", columns.stream()
				.map(column -> MetaResourceProvider.INSTANCE.getLabel(WrapperAccessor.INSTANCE.getValue(item, (String) column)))
				.toList()));
		}
		((JFreeChartComponent) component).setDetails(lines);
		return HandlerResult.DEFAULT_RESULT;
	}
}
