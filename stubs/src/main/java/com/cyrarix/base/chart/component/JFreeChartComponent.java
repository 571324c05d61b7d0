/*
 * Stand-in for the absent host framework: a screen showing a JFreeChart. "save FILE" writes the
 * chart as PNG in the size prepareImage gives; "show" prints the chart's data, one line a series.
 */
package com.cyrarix.base.chart.component;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.Dataset;

import com.cyrarix.base.chart.dataset.ExtendedCategoryDataset;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.provider.MetaResourceProvider;

public abstract class JFreeChartComponent extends AbstractImageComponent {

	private static final String DEFAULT_IMAGE = "default";

	protected Map<String, Dimension> dimensions = new HashMap<>();

	public JFreeChartComponent(InstantiationContext context, AbstractImageComponent.Config config) throws ConfigurationException {
		super(context, config);
	}

	protected abstract Dataset createDataSet(String imageId);

	protected abstract JFreeChart createChart(String imageId);

	public void prepareImage(DisplayContext context, String imageId, Dimension dimension) throws IOException {
		dimensions.put(imageId == null ? DEFAULT_IMAGE : imageId, dimension);
	}

	@Override
	public void save(File file) throws Exception {
		prepareImage(new DisplayContext(), DEFAULT_IMAGE, new Dimension(800, 450));
		Dimension size = dimensions.get(DEFAULT_IMAGE);
		ChartUtils.saveChartAsPNG(file, createChart(DEFAULT_IMAGE), size.width, size.height);
	}

	@Override
	public List<String> show() {
		List<String> lines = super.show();
		JFreeChart chart = createChart(DEFAULT_IMAGE);
		if (!(chart.getPlot() instanceof CategoryPlot)) {
			return lines;
		}
		CategoryDataset data = ((CategoryPlot) chart.getPlot()).getDataset();
		if (data == null) {
			lines.add("no data");
			return lines;
		}
		lines.add("columns: " + data.getColumnKeys());
		for (int row = 0; row < data.getRowCount(); row++) {
			Object object = null;
			for (int column = 0; object == null && data instanceof ExtendedCategoryDataset && column < data.getColumnCount(); column++) {
				object = ((ExtendedCategoryDataset) data).getObject(row, column);
			}
			StringBuilder line = new StringBuilder("series " + data.getRowKey(row)
				+ (object == null ? "" : " (" + MetaResourceProvider.INSTANCE.getLabel(object) + ")") + ":");
			for (int column = 0; column < data.getColumnCount(); column++) {
				line.append(" ").append(data.getColumnKey(column)).append("=").append(data.getValue(row, column));
			}
			lines.add(line.toString());
		}
		return lines;
	}
}
