/*
 * Stand-in for the absent host framework: builds a JFreeChart bar chart of a flex chart tree. The
 * configured dataset builder makes the dataset; the chart is made, adapted and its plot modified,
 * then the renderer (the one in the plot by then) gets the colours, tooltips and links.
 */
package com.cyrarix.reporting.flex.chart.config.chartbuilder.bar;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.PolymorphicConfiguration;
import com.cyrarix.basic.config.annotation.InstanceFormat;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.config.annotation.defaults.ClassDefault;
import com.cyrarix.basic.config.annotation.defaults.InstanceDefault;
import com.cyrarix.layout.LabelProvider;
import com.cyrarix.layout.provider.MetaLabelProvider;
import com.cyrarix.reporting.flex.chart.config.chartbuilder.ChartContext;
import com.cyrarix.reporting.flex.chart.config.chartbuilder.ChartData;
import com.cyrarix.reporting.flex.chart.config.color.ColorProvider;
import com.cyrarix.reporting.flex.chart.config.dataset.DatasetBuilder;
import com.cyrarix.reporting.flex.chart.config.dataset.PartitionDatasetBuilder;
import com.cyrarix.reporting.flex.chart.config.model.ChartTree;
import com.cyrarix.reporting.flex.chart.config.url.JFreeChartURLGenerator;

import java.awt.Color;
import java.awt.Paint;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.CategoryDataset;

public class BarChartBuilder {

	public interface Config extends PolymorphicConfiguration<BarChartBuilder> {

		@Override
		@Name("class")
		@ClassDefault(BarChartBuilder.class)
		Class<? extends BarChartBuilder> getImplementationClass();

		ColorProvider getColorProvider();

		boolean getShowLegend();

		String getTitle();

		String getXAxisLabel();

		String getYAxisLabel();

		@InstanceFormat
		@InstanceDefault(PartitionDatasetBuilder.class)
		DatasetBuilder<CategoryDataset> getDatasetBuilder();
	}

	private final Config _config;

	private final Map<Object, String> _labels = new HashMap<>();

	public BarChartBuilder(InstantiationContext context, Config config) {
		_config = config;
	}

	public Config getConfig() {
		return _config;
	}

	public ChartData<CategoryDataset> createChartData(ChartTree tree) {
		return new ChartData<>(tree, getConfig().getDatasetBuilder().getDataset(tree));
	}

	public JFreeChart createChart(ChartContext context, ChartData<CategoryDataset> data) {
		JFreeChart chart = createJFreeChart(data.getDataset());
		adaptChart(chart, context, data);
		modifyPlot(chart, context, data);
		CategoryPlot plot = (CategoryPlot) chart.getPlot();
		CategoryDataset dataset = data.getDataset();
		for (int row = 0; row < dataset.getRowCount(); row++) {
			Paint paint = getColor(dataset.getRowKey(row));
			if (paint != null) {
				plot.getRenderer().setSeriesPaint(row, paint);
			}
		}
		setTooltipGenerator(chart, context, data);
		setUrlGenerator(chart, context, data);
		return chart;
	}

	protected JFreeChart createJFreeChart(CategoryDataset dataSet) {
		return ChartFactory.createBarChart(getTitle(), getXAxisLabel(), getYAxisLabel(), dataSet, getOrientation(),
			getConfig().getShowLegend(), false, false);
	}

	protected void adaptChart(JFreeChart model, ChartContext context, ChartData<CategoryDataset> chartData) {
		model.setBackgroundPaint(Color.WHITE);
		model.getPlot().setBackgroundPaint(Color.WHITE);
	}

	public void modifyPlot(JFreeChart model, ChartContext context, ChartData<CategoryDataset> chartData) {
		// Nothing to change in a plain bar chart.
	}

	protected void setTooltipGenerator(JFreeChart model, ChartContext context, ChartData<CategoryDataset> chartData) {
		((CategoryPlot) model.getPlot()).getRenderer().setDefaultToolTipGenerator(new StandardCategoryToolTipGenerator());
	}

	protected void setUrlGenerator(JFreeChart model, ChartContext context, ChartData<CategoryDataset> chartData) {
		CategoryItemRenderer renderer = ((CategoryPlot) model.getPlot()).getRenderer();
		renderer.setDefaultItemURLGenerator(new JFreeChartURLGenerator(context, chartData.getModel()));
	}

	protected PlotOrientation getOrientation() {
		return PlotOrientation.VERTICAL;
	}

	protected String getTitle() {
		return getConfig().getTitle();
	}

	protected String getXAxisLabel() {
		return getConfig().getXAxisLabel();
	}

	protected String getYAxisLabel() {
		return getConfig().getYAxisLabel();
	}

	public LabelProvider getLabelProvider(int index) {
		return MetaLabelProvider.INSTANCE;
	}

	public void setLabelProvider(LabelProvider provider, List<?> keys) {
		for (Object key : keys) {
			_labels.put(key, provider.getLabel(key));
		}
	}

	public String getLabel(Object key) {
		return _labels.containsKey(key) ? _labels.get(key) : String.valueOf(key);
	}

	public Paint getColor(Comparable<?> key) {
		ColorProvider colors = getConfig().getColorProvider();
		return colors == null ? null : colors.getColor(key);
	}
}
