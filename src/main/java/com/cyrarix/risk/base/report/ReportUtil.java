package com.cyrarix.risk.base.report;

import com.cyrarix.basic.ConfigurationUtil;
import com.cyrarix.risk.base.version.RiskItemVersionManager;

import java.awt.Color;
import java.awt.Image;
import java.awt.Paint;
import java.util.List;

import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.ui.Layer;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Settings and helpers of the reports, read from the configuration section "Report".
 */
public class ReportUtil {

	/** The configuration section of the reports. */
	public static final String SECTION_NAME = "Report";

	/** Whether the version lists of the reports offer the current version (default true). */
	public static final boolean SHOW_CURRENT_VERSION = ConfigurationUtil.getBoolean(SECTION_NAME, "showCurrentVersion", true);

	/** The width of the current version's marker in days. */
	public static final double DEFAULT_MARKER_FAKTOR = 1.0;

	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * Removes the current version from the given versions, in place.
	 */
	public static void removeCurrentVersion(List someVersions) {
		someVersions.remove(RiskItemVersionManager.CURRENT_VERSION);
	}

	/**
	 * The configured maximum impact; 0 if none is configured.
	 */
	public static double getMaxImpactFromConfig() {
		return ConfigurationUtil.getIntValue(SECTION_NAME, "maxImpact", 0);
	}

	/**
	 * Whether charts mark the current version (default true).
	 */
	public static boolean isHighlightCurrentVersion() {
		return ConfigurationUtil.getBoolean(SECTION_NAME, "highlightCurrentVersion", true);
	}

	/**
	 * The colour of the current version's marker.
	 */
	public static Paint getCurrentVersionMarkerColor() {
		return new Color(0xD8E4F8);
	}

	/**
	 * Marks the current version (now) on the time axis of the given plot with a band of the given
	 * width in days, if charts mark it and the data reaches the current version's day.
	 */
	public static void handleCurrentVersionMarker(XYPlot aPlot, TimeSeriesCollection aDataset, double aFactor) {
		long theNow = System.currentTimeMillis();
		if (!SHOW_CURRENT_VERSION || !isHighlightCurrentVersion() || aDataset.getSeriesCount() == 0
			|| aDataset.getDomainUpperBound(false) < theNow - DAY) {
			return;
		}
		double theHalf = aFactor * DAY / 2;
		aPlot.addDomainMarker(new IntervalMarker(theNow - theHalf, theNow + theHalf, getCurrentVersionMarkerColor()), Layer.BACKGROUND);
	}

	/**
	 * The height of the highest of the given images.
	 */
	public static int getMaxImageHeight(Image[] someImages) {
		int theMax = 0;
		for (Image theImage : someImages) {
			theMax = Math.max(theMax, theImage.getHeight(null));
		}
		return theMax;
	}
}
