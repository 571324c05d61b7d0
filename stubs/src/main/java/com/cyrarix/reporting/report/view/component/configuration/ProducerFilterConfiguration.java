/*
 * Stand-in for the absent host framework: the filter form of a chart screen, which sets the
 * objects that pass it into the chart context.
 */
package com.cyrarix.reporting.report.view.component.configuration;

import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.reporting.report.control.producer.ChartContext;

public interface ProducerFilterConfiguration {

	void fill(Object model, FormContext context);

	void fill(FormContext context, ChartContext chartContext);
}
