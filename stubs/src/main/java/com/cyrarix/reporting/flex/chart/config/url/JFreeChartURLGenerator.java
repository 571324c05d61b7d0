/*
 * Stand-in for the absent host framework: links a category chart's item to the tree node its data
 * key was registered for.
 */
package com.cyrarix.reporting.flex.chart.config.url;

import com.cyrarix.reporting.flex.chart.config.chartbuilder.ChartContext;
import com.cyrarix.reporting.flex.chart.config.model.ChartNode;
import com.cyrarix.reporting.flex.chart.config.model.ChartTree;

import org.jfree.chart.urls.CategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;

public class JFreeChartURLGenerator implements CategoryURLGenerator {

	private final ChartContext _context;

	private final ChartTree _tree;

	public JFreeChartURLGenerator(ChartContext context, ChartTree tree) {
		_context = context;
		_tree = tree;
	}

	public ChartContext getContext() {
		return _context;
	}

	public ChartTree getTree() {
		return _tree;
	}

	@Override
	public String generateURL(CategoryDataset dataset, int series, int category) {
		return getUrl(new ChartTree.CategoryKey(dataset.getRowKey(series), dataset.getColumnKey(category)));
	}

	protected String getUrl(Object dataKey) {
		ChartNode node = _tree.getNode((ChartTree.DataKey) dataKey);
		return node == null ? null : _context.getUrl(node.getID());
	}
}
