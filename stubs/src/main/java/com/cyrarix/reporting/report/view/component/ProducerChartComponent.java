/*
 * Stand-in for the absent host framework: a chart screen with a filter form. The form comes from
 * the configured filter configuration; the chart from the configured producer, drawn from the
 * model and the objects the filter lets pass. "save FILE" writes the chart as PNG; "show" prints
 * the form and, one line a series, each point's label, tooltip and coordinates.
 */
package com.cyrarix.reporting.report.view.component;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;

import com.cyrarix.basic.config.ConfigProxy;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.SimpleInstantiationContext;
import com.cyrarix.basic.config.annotation.Mandatory;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.layout.form.component.FormComponent;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.reporting.report.control.producer.AbstractChartProducer;
import com.cyrarix.reporting.report.control.producer.ChartContext;
import com.cyrarix.reporting.report.view.component.configuration.ProducerFilterConfiguration;

public class ProducerChartComponent extends FormComponent {

	public interface Config extends FormComponent.Config {

		@Name("filterConfiguration")
		@Mandatory
		ProducerFilterConfiguration getFilterConfiguration();

		@Name("producer")
		@Mandatory
		Class<?> getProducer();
	}

	private final AbstractChartProducer _producer;

	public ProducerChartComponent(InstantiationContext context, Config config) throws ConfigurationException {
		super(context, config);
		Class<?> type = config.getProducer();
		_producer = (AbstractChartProducer) new SimpleInstantiationContext().newInstance(type,
			ConfigProxy.create(SimpleInstantiationContext.configType(type), Map.of()));
	}

	private ProducerFilterConfiguration filterConfiguration() {
		return ((Config) getConfig()).getFilterConfiguration();
	}

	@Override
	public FormContext createFormContext() {
		FormContext context = new FormContext(this);
		filterConfiguration().fill(getModel(), context);
		return context;
	}

	/** The chart of the model's objects the filter form lets pass. */
	public JFreeChart getChart() {
		ChartContext context = new ChartContext();
		context.setModel(getModel());
		filterConfiguration().fill(getFormContext(), context);
		if (!_producer.supports(context)) {
			throw new IllegalStateException(getName() + ": the producer cannot draw " + context.getFilteredObjects());
		}
		return _producer.produceChart(context);
	}

	@Override
	public void save(File file) throws Exception {
		ChartUtils.saveChartAsPNG(file, getChart(), 800, 600);
	}

	@Override
	public List<String> show() {
		List<String> lines = super.show();
		JFreeChart chart = getChart();
		if (!(chart.getPlot() instanceof XYPlot)) {
			return lines;
		}
		XYPlot plot = (XYPlot) chart.getPlot();
		XYDataset data = plot.getDataset();
		for (int series = 0; data != null && series < data.getSeriesCount(); series++) {
			StringBuilder line = new StringBuilder("series " + data.getSeriesKey(series) + ":");
			for (int item = 0; item < data.getItemCount(series); item++) {
				XYItemLabelGenerator labels = plot.getRenderer().getItemLabelGenerator(series, item);
				XYToolTipGenerator tooltips = plot.getRenderer().getToolTipGenerator(series, item);
				line.append(" ").append(labels == null ? "" : labels.generateLabel(data, series, item) + " ")
					.append(tooltips == null ? "" : tooltips.generateToolTip(data, series, item) + " ")
					.append("(").append(data.getXValue(series, item)).append(", ").append(data.getYValue(series, item)).append(")");
			}
			lines.add(line.toString());
		}
		return lines;
	}
}
