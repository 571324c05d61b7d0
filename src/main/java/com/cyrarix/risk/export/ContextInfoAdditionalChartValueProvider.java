/*
 * Adds the context values of a chart component's model to a chart's exported values, after the
 * default additional values, through one shared instance.
 */
package com.cyrarix.risk.export;

import com.cyrarix.reporting.flex.chart.component.AbstractChartComponent;
import com.cyrarix.reporting.flex.chart.component.ChartModel;
import com.cyrarix.reporting.flex.chart.component.export.ConfiguredChartExportManager;
import com.cyrarix.reporting.report.model.FilterVO;

import java.util.Map;

/**
 * {@link ConfiguredChartExportManager.DefaultAdditionalChartValueProvider} additionally adding the
 * context information of the model of the {@link AbstractChartComponent}.
 */
public class ContextInfoAdditionalChartValueProvider extends ConfiguredChartExportManager.DefaultAdditionalChartValueProvider {

	/**
	 * Shared instance; the protected constructor still lets subclasses exist.
	 */
	public static final ContextInfoAdditionalChartValueProvider INSTANCE = new ContextInfoAdditionalChartValueProvider();

	protected ContextInfoAdditionalChartValueProvider() {
		// Singleton constructor.
	}

	@Override
	public void exportAdditionalValues(Map<String, Object> valueMap, AbstractChartComponent component,
			ConfiguredChartExportManager.Config configuration) {
		// The default values are added before the context values.
		super.exportAdditionalValues(valueMap, component, configuration);
		Object contextObject= extractContextObject(component.getModel());
		RiskExportSupport.getInstance().exportAdditionalPPTContextValues(valueMap, contextObject);
	}

	/**
	 * Unwraps a chart model and then a filter object, in that order, so a chart model holding a
	 * filter is unwrapped twice; any other model, including null, is returned unchanged.
	 */
	protected Object extractContextObject(Object componentModel) {
		if(componentModel instanceof ChartModel){
			componentModel= ((ChartModel) componentModel).getModel();
		}
		if(componentModel instanceof FilterVO){
			componentModel= ((FilterVO) componentModel).getModel();
		}
		return componentModel;
	}

}
