/*
 * Stand-in for the absent host framework: the flexible chart screen, headless, showing a flex
 * chart of its business model. The chart's objects are that model's attribute "objects" (as
 * wrappers); the partition functions split them level by level, the aggregation gives the
 * leaves' values, and the builder (a builder class, or the configuration interface of one, built
 * by its default class) draws the chart. It shows the chart's items with their tooltips and the
 * objects their links lead to.
 */
package com.cyrarix.reporting.flex.chart.component;

import com.cyrarix.basic.config.ConfigProxy;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.PolymorphicConfiguration;
import com.cyrarix.basic.config.annotation.Mandatory;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.reporting.flex.chart.config.aggregation.AggregationFunction;
import com.cyrarix.reporting.flex.chart.config.chartbuilder.ChartContext;
import com.cyrarix.reporting.flex.chart.config.chartbuilder.ChartData;
import com.cyrarix.reporting.flex.chart.config.chartbuilder.bar.BarChartBuilder;
import com.cyrarix.reporting.flex.chart.config.model.ChartNode;
import com.cyrarix.reporting.flex.chart.config.model.ChartTree;
import com.cyrarix.reporting.flex.chart.config.model.Partition;
import com.cyrarix.reporting.flex.chart.config.partition.PartitionFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.urls.CategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;

public class FlexChartComponent extends AbstractChartComponent {

	public interface Config extends AbstractChartComponent.Config {

		@Name("objects")
		@Mandatory
		String getObjects();

		@Name("partitions")
		List<String> getPartitions();

		@Name("aggregation")
		@Mandatory
		AggregationFunction getAggregation();

		@Name("builder")
		@Mandatory
		String getBuilder();
	}

	private final InstantiationContext _context;

	private final ChartContext _chartContext = new ChartContext();

	private ChartData<?> _data;

	private JFreeChart _chart;

	public FlexChartComponent(InstantiationContext context, Config config) throws ConfigurationException {
		super(context, config);
		_context = context;
	}

	@Override
	public Config getConfig() {
		return (Config) super.getConfig();
	}

	@Override
	protected void clearViewModel() {
		_chart = null;
		_data = null;
	}

	@Override
	public JFreeChart getChart() throws ConfigurationException {
		Object model = getBusinessModel();
		if (_chart == null && model != null) {
			List<PartitionFunction> levels = new ArrayList<>();
			for (String spec : getConfig().getPartitions()) {
				levels.add((PartitionFunction) ConfigProxy.instanceOf(spec));
			}
			Object objects = ((Wrapper) model).getValue(getConfig().getObjects());
			List<Object> wrapped = new ArrayList<>();
			for (Object object : objects == null ? List.of() : (Collection<?>) objects) {
				wrapped.add(object instanceof KnowledgeObject ? WrapperFactory.getWrapper((KnowledgeObject) object) : object);
			}
			Partition root = new Partition(null, model, wrapped);
			root.put(model);
			ChartTree tree = new ChartTree(root, levels, getConfig().getAggregation());
			BarChartBuilder builder = builder();
			ChartData<CategoryDataset> data = builder.createChartData(tree);
			_chart = builder.createChart(_chartContext, data);
			_data = data;
		}
		return _chart;
	}

	private BarChartBuilder builder() throws ConfigurationException {
		String spec = getConfig().getBuilder();
		try {
			Class<?> type = Class.forName(spec);
			if (type.isInterface()) {
				PolymorphicConfiguration<?> config = (PolymorphicConfiguration<?>) ConfigProxy.create(type, Map.of());
				return (BarChartBuilder) _context.getInstance(config);
			}
		} catch (ClassNotFoundException ex) {
			// A spec with arguments or a field.
		}
		return (BarChartBuilder) ConfigProxy.instanceOf(spec);
	}

	@Override
	public List<String> show() {
		List<String> lines = super.show();
		JFreeChart chart;
		try {
			chart = getChart();
		} catch (ConfigurationException ex) {
			throw new IllegalStateException(ex.getMessage(), ex);
		}
		if (chart == null) {
			return lines;
		}
		CategoryPlot plot = (CategoryPlot) chart.getPlot();
		CategoryDataset dataset = plot.getDataset();
		CategoryItemRenderer renderer = plot.getRenderer();
		lines.add("chart " + renderer.getClass().getSimpleName() + ", range " + plot.getRangeAxis().getRange());
		ChartTree tree = _data.getModel();
		for (int column = 0; column < dataset.getColumnCount(); column++) {
			lines.add("column " + column + " " + dataset.getColumnKey(column));
			for (int row = 0; row < dataset.getRowCount(); row++) {
				Number value = dataset.getValue(row, column);
				if (value == null) {
					continue;
				}
				CategoryToolTipGenerator tips = renderer.getToolTipGenerator(row, column);
				CategoryURLGenerator links = renderer.getItemURLGenerator(row, column);
				String tip = tips == null ? null : tips.generateToolTip(dataset, row, column);
				String link = links == null ? null : links.generateURL(dataset, row, column);
				String line = "  " + dataset.getRowKey(row) + " " + value + (tip == null ? "" : " tip " + tip);
				if (link != null && link.startsWith(ChartContext.NODE_LINK)) {
					ChartNode node = tree.getNode(link.substring(ChartContext.NODE_LINK.length()));
					line += " link " + (node == null ? link : MetaResourceProvider.INSTANCE.getLabel(node.getObjects()));
				}
				lines.add(line);
			}
		}
		return lines;
	}
}
