/*
 * Stand-in for the absent host framework: a producer drawing a chart from a chart context, and the
 * look of a value axis. The
 * stand-in configures no options, so each option takes the default the producer gives; labels
 * are the texts of the producer's resource prefix.
 */
package com.cyrarix.reporting.report.control.producer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.Axis;

import com.cyrarix.basic.config.ConfigurationItem;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.layout.ResPrefix;
import com.cyrarix.util.Resources;

public abstract class AbstractChartProducer {

	public interface Config extends ConfigurationItem {
		// No further properties.
	}

	public AbstractChartProducer(InstantiationContext context, Config config) {
		// Nothing to keep: the stand-in has no options.
	}

	public abstract ResPrefix getDefaultResourcePrefix();

	public abstract boolean supports(ChartContext context);

	protected abstract JFreeChart createChart(ChartContext context);

	/** The chart of the given context, for the chart screen. */
	public JFreeChart produceChart(ChartContext context) {
		return createChart(context);
	}

	protected String getLabel(ChartContext context, String key) {
		return Resources.getInstance().getString(getDefaultResourcePrefix().key(key));
	}

	protected boolean showLegend(ChartContext context) {
		return true;
	}

	protected boolean showTooltips(ChartContext context) {
		return true;
	}

	protected boolean showUrls(ChartContext context) {
		return true;
	}

	protected Paint getPaint(ChartContext context, String key, String defaultColor) {
		return Color.decode(defaultColor);
	}

	protected boolean getBoolean(ChartContext context, String key, boolean defaultValue) {
		return defaultValue;
	}

	public static void applyToValueAxis(Axis axis) {
		axis.setLabelFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
		axis.setTickLabelFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
		axis.setAxisLinePaint(Color.GRAY);
	}
}
