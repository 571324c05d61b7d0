/*
 * Stand-in for the absent host framework: the screen of a configured chart. Its model is a
 * ChartModel holding the business model the screen is given (an object, or a filter's FilterVO
 * holding one). "save FILE" writes the export a command made, else the chart as PNG.
 */
package com.cyrarix.reporting.flex.chart.component;

import java.io.File;

import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.io.binary.BinaryData;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.reporting.report.model.FilterVO;

public abstract class AbstractChartComponent extends LayoutComponent {

	public interface Config extends LayoutComponent.Config {
		// No further properties.
	}

	private BinaryData _export;

	public AbstractChartComponent(InstantiationContext context, Config config) throws ConfigurationException {
		super(context, config);
	}

	@Override
	public void setModel(Object model) {
		super.setModel(model == null || model instanceof ChartModel ? model : new ChartModel(model));
	}

	/** The object the chart is drawn for: the model of the ChartModel, taken out of a FilterVO. */
	protected Object getBusinessModel() {
		Object model = getModel() instanceof ChartModel ? ((ChartModel) getModel()).getModel() : getModel();
		return model instanceof FilterVO ? ((FilterVO) model).getModel() : model;
	}

	@Override
	protected boolean receiveModelDeletedEvent(Object model, Object changedBy) {
		if (model != null && model == getBusinessModel()) {
			setModel(null);
			return true;
		}
		return false;
	}

	/** The chart of the current model, null without model. */
	public abstract JFreeChart getChart() throws ConfigurationException;

	@Override
	public void setDownload(BinaryData download) {
		super.setDownload(download);
		_export = download;
	}

	@Override
	public void save(File file) throws Exception {
		if (_export != null) {
			_export = null;
			super.save(file);
			return;
		}
		JFreeChart chart = getChart();
		if (chart == null) {
			throw new IllegalStateException(getName() + " has no model");
		}
		ChartUtils.saveChartAsPNG(file, chart, 900, 500);
	}
}
