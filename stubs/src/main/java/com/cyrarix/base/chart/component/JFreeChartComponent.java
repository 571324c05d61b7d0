/*
 * Stand-in for the absent host framework: a screen showing a JFreeChart. "save FILE" renders the
 * chart as PNG in the size prepareImage gives, keeping its rendering info for the image map;
 * "show" prints the chart's data, one line a series, then the lines a command gave (a goto's items);
 * "select SERIES ITEM" picks a point of an XY chart.
 */
package com.cyrarix.base.chart.component;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.Dataset;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;

import com.cyrarix.base.chart.dataset.ExtendedCategoryDataset;
import com.cyrarix.base.chart.dataset.ExtendedTimeSeries;
import com.cyrarix.base.chart.util.ChartUtil;
import com.cyrarix.base.services.simpleajax.HTMLFragment;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.mig.html.HTMLFormatter;
import com.cyrarix.mig.html.layout.CommandRegistry;

public abstract class JFreeChartComponent extends AbstractImageComponent {

	public interface Config extends AbstractImageComponent.Config {

		default void modifyIntrinsicCommands(CommandRegistry registry) {
			// No buttons of its own.
		}
	}

	private static final String DEFAULT_IMAGE = "default";

	private static final Dimension DEFAULT_SIZE = new Dimension(800, 450);

	protected Map<String, Dimension> dimensions = new HashMap<>();

	protected Map<String, JFreeChart> charts = new HashMap<>();

	protected Map<String, ChartRenderingInfo> infoMap = new HashMap<>();

	protected Map<String, HTMLFragment> _imageMaps = new HashMap<>();

	private final CommandRegistry _buttons = new CommandRegistry();

	private List<String> _details = List.of();

	public JFreeChartComponent(InstantiationContext context, AbstractImageComponent.Config config) throws ConfigurationException {
		super(context, config);
		if (config instanceof Config) {
			((Config) config).modifyIntrinsicCommands(_buttons);
		}
	}

	protected abstract Dataset createDataSet(String imageId);

	protected abstract JFreeChart createChart(String imageId);

	protected String getKey(String imageId) {
		return imageId == null ? DEFAULT_IMAGE : imageId;
	}

	/** The stand-in builds the chart anew for every image. */
	public boolean isUseChartCache() {
		return false;
	}

	public void prepareImage(DisplayContext context, String imageId, Dimension dimension) throws IOException {
		dimensions.put(getKey(imageId), new Dimension(dimension));
	}

	public HTMLFragment getImageMap(String imageId, String mapName, Dimension dimension) throws IOException {
		ChartRenderingInfo info = infoMap.get(getKey(imageId));
		if (info == null) {
			render(imageId, dimension);
			info = infoMap.get(getKey(imageId));
		}
		return ChartUtil.getImageMap(mapName, info);
	}

	/** Draws the chart in the size prepareImage gives and keeps its rendering info. */
	private BufferedImage render(String imageId, Dimension dimension) throws IOException {
		String key = getKey(imageId);
		prepareImage(new DisplayContext(), key, dimension);
		Dimension size = dimensions.get(key);
		ChartRenderingInfo info = new ChartRenderingInfo();
		BufferedImage image = createChart(key).createBufferedImage(size.width, size.height, info);
		infoMap.put(key, info);
		return image;
	}

	/** Picks a point of an XY chart as its link names it: the series as "show" names it, the item from 0. */
	@Override
	public void select(List<String> labels) {
		JFreeChart chart = createChart(DEFAULT_IMAGE);
		XYDataset data = chart.getPlot() instanceof XYPlot ? chart.getXYPlot().getDataset() : null;
		if (data == null || labels.size() != 2) {
			super.select(labels);
			return;
		}
		int series = data.indexOf(labels.get(0));
		int item = Integer.parseInt(labels.get(1));
		if (series < 0 || item < 0 || item >= data.getItemCount(series)) {
			throw new IllegalArgumentException("no point " + String.join(" ", labels) + " on " + getName());
		}
		_details = List.of();
		setSelected(List.of(labels.get(0), series, item));
	}

	/** A new model drops the lines a command gave. */
	@Override
	protected void clearViewModel() {
		super.clearViewModel();
		_details = List.of();
	}

	/** Lines a command gives to show below the chart. */
	public void setDetails(List<String> lines) {
		_details = lines;
	}

	@Override
	public void save(File file) throws Exception {
		BufferedImage image = render(DEFAULT_IMAGE, DEFAULT_SIZE);
		try (OutputStream out = new FileOutputStream(file)) {
			ChartUtils.writeBufferedImageAsPNG(out, image);
		}
	}

	@Override
	public List<String> show() {
		List<String> lines = super.show();
		// A button shows only where the layout gives the screen its command.
		List<String> buttons = _buttons.getButtons().stream().filter(id -> getCommandById(id) != null).toList();
		if (!buttons.isEmpty()) {
			lines.add("buttons: " + String.join(", ", buttons));
		}
		JFreeChart chart = createChart(DEFAULT_IMAGE);
		if (chart.getPlot() instanceof XYPlot) {
			showXY(chart.getXYPlot(), lines);
			lines.addAll(_details);
			return lines;
		}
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

	/** Rows of a symbol axis, then a line a series: each point's day, value and object. */
	private static void showXY(XYPlot plot, List<String> lines) {
		if (plot.getRangeAxis() instanceof SymbolAxis) {
			lines.add("rows: " + Arrays.asList(((SymbolAxis) plot.getRangeAxis()).getSymbols()));
		}
		XYDataset data = plot.getDataset();
		DateFormat format = HTMLFormatter.getInstance().getDateFormat();
		for (int series = 0; data != null && series < data.getSeriesCount(); series++) {
			StringBuilder line = new StringBuilder("series " + data.getSeriesKey(series) + ":");
			for (int item = 0; item < data.getItemCount(series); item++) {
				Object object = data instanceof TimeSeriesCollection
					&& ((TimeSeriesCollection) data).getSeries(series) instanceof ExtendedTimeSeries
						? ((ExtendedTimeSeries) ((TimeSeriesCollection) data).getSeries(series)).getObject(item) : null;
				line.append(" ").append(format.format(new Date(data.getX(series, item).longValue()))).append("=")
					.append(data.getY(series, item))
					.append(object == null ? "" : " (" + MetaResourceProvider.INSTANCE.getLabel(object) + ")");
			}
			lines.add(line.toString());
		}
	}
}
