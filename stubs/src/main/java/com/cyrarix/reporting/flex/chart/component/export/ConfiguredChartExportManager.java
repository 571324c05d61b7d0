/*
 * Stand-in for the absent host framework: the export of a chart screen, a command. Its additional
 * value provider gives the values beside the chart, by key. The export is an .xlsx file (the
 * office template is not read): one row per additional value (key, value), an empty row, then
 * the chart's values (the column keys, then one row per series); it is the screen's download,
 * and "save FILE" writes it.
 */
package com.cyrarix.reporting.flex.chart.component.export;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.category.CategoryDataset;

import com.cyrarix.base.office.excel.ExcelValue;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.io.binary.BinaryData;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.reporting.flex.chart.component.AbstractChartComponent;
import com.cyrarix.tool.boundsec.AbstractCommandHandler;
import com.cyrarix.tool.boundsec.HandlerResult;
import com.cyrarix.tool.export.AbstractOfficeExportHandler.OfficeExportValueHolder;

public class ConfiguredChartExportManager extends AbstractCommandHandler {

	public interface Config extends AbstractCommandHandler.Config {

		@Name("additionalValueProvider")
		DefaultAdditionalChartValueProvider getAdditionalValueProvider();
	}

	public static class DefaultAdditionalChartValueProvider {

		public static final String CHART_TITLE = "chartTitle";

		protected DefaultAdditionalChartValueProvider() {
			// Shared instances of subclasses.
		}

		public void exportAdditionalValues(Map<String, Object> valueMap, AbstractChartComponent component, Config configuration) {
			valueMap.put(CHART_TITLE, component.getResString("title"));
		}
	}

	public ConfiguredChartExportManager(InstantiationContext context, Config config) {
		super(context, config);
	}

	@Override
	public HandlerResult handleCommand(DisplayContext context, LayoutComponent component, Object model, Map<String, Object> arguments) {
		AbstractChartComponent chart = (AbstractChartComponent) component;
		Config config = (Config) getConfig();
		DefaultAdditionalChartValueProvider provider = config.getAdditionalValueProvider();
		Map<String, Object> additional = new LinkedHashMap<>();
		(provider == null ? new DefaultAdditionalChartValueProvider() : provider).exportAdditionalValues(additional, chart, config);
		List<ExcelValue> cells = new ArrayList<>();
		int row = 0;
		for (Map.Entry<String, Object> value : additional.entrySet()) {
			cells.add(new ExcelValue(row, 0, value.getKey()));
			cells.add(new ExcelValue(row++, 1, value.getValue()));
		}
		try {
			JFreeChart drawn = chart.getChart();
			if (drawn == null) {
				throw new IllegalStateException(chart.getName() + " has no model");
			}
			CategoryDataset data = ((CategoryPlot) drawn.getPlot()).getDataset();
			row++;
			for (int column = 0; column < data.getColumnCount(); column++) {
				cells.add(new ExcelValue(row, column + 1, data.getColumnKey(column).toString()));
			}
			for (int series = 0; series < data.getRowCount(); series++) {
				cells.add(new ExcelValue(++row, 0, data.getRowKey(series).toString()));
				for (int column = 0; column < data.getColumnCount(); column++) {
					cells.add(new ExcelValue(row, column + 1, data.getValue(series, column)));
				}
			}
			File file = File.createTempFile("chart", ".xlsx");
			file.deleteOnExit();
			new OfficeExportValueHolder(null, chart.getName() + ".xlsx", cells.toArray(new ExcelValue[0]), true).write(file);
			chart.setDownload(new BinaryData(file));
		} catch (IOException | ConfigurationException ex) {
			throw new IllegalStateException(ex.getMessage(), ex);
		}
		return HandlerResult.DEFAULT_RESULT;
	}
}
