package com.cyrarix.risk.layout.report.chart;

import com.cyrarix.base.chart.ImageControl;
import com.cyrarix.base.chart.component.JFreeChartComponent;
import com.cyrarix.base.chart.dataset.ExtendedTimeSeries;
import com.cyrarix.base.chart.generator.tooltip.ExtendedTimeSeriesCollectionToolTipGenerator;
import com.cyrarix.basic.StringServices;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.config.annotation.defaults.StringDefault;
import com.cyrarix.basic.time.TimeZones;
import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.Control;
import com.cyrarix.layout.ResPrefix;
import com.cyrarix.mig.html.HTMLFormatter;
import com.cyrarix.mig.html.layout.CommandRegistry;
import com.cyrarix.model.TLStructuredType;
import com.cyrarix.model.resources.TLTypeResourceProvider;
import com.cyrarix.reporting.layout.meta.search.ChartGotoAware;
import com.cyrarix.reporting.layout.meta.search.ChartGotoAwareURLGenerator;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.report.ReportUtil;
import com.cyrarix.risk.base.risks.RiskItemUtil;
import com.cyrarix.risk.base.version.VersionDescriptor;
import com.cyrarix.risk.base.version.VersionUtil;
import com.cyrarix.risk.layout.report.filter.StatisticsOverviewFilterComponent;
import com.cyrarix.risk.util.ListUtil;
import com.cyrarix.util.Resources;
import com.cyrarix.util.TLContext;

import java.awt.geom.Rectangle2D;
import java.lang.invoke.MethodHandles;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.DateTickUnitType;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.general.Dataset;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Statistics chart of all showed risks.
 * 
 */
public class StatisticsOverviewChartComponent extends JFreeChartComponent implements ChartGotoAware {

	/**
	 * Xml attribute that defines the columns for the result table.
	 */
	public static final String XML_CONFIG_RESULT_COLUMNS        = "searchResultColumns";

	private TimeSeriesCollection dataset;
	private List searchResultColumns;

	/**
	 * Create a {@link StatisticsOverviewChartComponent} from configuration.
	 * 
	 * @param context
	 *        The context for instantiation.
	 * @param atts
	 *        The fields for the component.
	 * @throws ConfigurationException
	 *         If configuration is invalid.
	 */
	public StatisticsOverviewChartComponent(InstantiationContext context, Config atts) throws ConfigurationException {
		super(context, atts);

		String theColumns = atts.getSearchResultColumns();
		// The configured value is split at commas into the column list.
		this.searchResultColumns = StringServices.toList(theColumns, ',');
	}

	/**
	 * After a new model is set, the chart has to be reloaded.
	 * 
	 * @param oldModel
	 *        Previously rendered model (can be <code>null</code>).
	 * @param newModel
	 *        New model (can be <code>null</code>).
	 * @see #getModel()
	 */
	@Override
	protected void afterModelSet(Object oldModel, Object newModel) {
		super.afterModelSet(oldModel, newModel);

		// The chart control is looked up under the component name plus "chart".
		Control theControl = this.getControl(getName() + "chart");

		// The instanceof test alone already excludes null.
		if ((theControl != null) && (theControl instanceof ImageControl)) {
			((ImageControl) theControl).update();
		}
	}

	/**
	 * Returns the dataset.
	 * 
	 * @param anImageId
	 *        the image id, is unused because this component has only one chart.
	 */
	@SuppressWarnings("unchecked")
	protected Dataset createDataSet(String anImageId) {
		StatisticsOverviewFilterComponent.StatisticsVO theModel = (StatisticsOverviewFilterComponent.StatisticsVO) getModel();
		if (theModel == null) {
			// Without a model the chart gets an empty collection in the system time zone.
			return new TimeSeriesCollection(TimeZones.systemTimeZone());
		}

		// Get all states and items from the statistics model.
		Map theVersions = theModel.getVersions();
		// The version keys are walked through a list built by ListUtil, so the order of data
		// points added to each series comes from that list, not from the map.
		Iterator theVersionIter = ListUtil.getAsList(theVersions.keySet().iterator(), false).iterator();
		TimeSeriesCollection theCollection = new TimeSeriesCollection(TimeZones.systemTimeZone());
		Map theTimeSeries = new HashMap();
		Resources theRes = Resources.getInstance();

		while (theVersionIter.hasNext()) {

			// create a data point for each version and each state
			VersionDescriptor theDescriptor = (VersionDescriptor) theVersionIter.next();
			Date theDate = VersionUtil.getDateFor(theDescriptor);

			Map theStates = (Map) theVersions.get(theDescriptor);
			Iterator theListStatesIter = theStates.keySet().iterator();

			while (theListStatesIter.hasNext()) {

				String theKey = (String) theListStatesIter.next();
				List theItemList = (List) theStates.get(theKey);
				// A state without an item list still produces a point with value zero, so every
				// state gets a point for this version.
				int theItemCount = theItemList != null ? theItemList.size() : 0;

				// Series are keyed by the translated state label, so two state keys that translate
				// to the same text end up in one series.
				this.addValueToDataset(theTimeSeries, theDate, theRes.getString(ResKey.legacy(theKey)), theItemList, theItemCount);
			}
		}

		// HashMap order decides the series order in the collection, so series indexes can change
		// between builds; getGotoItems must read the same collection the chart was drawn from.
		Iterator theSeriesIter = theTimeSeries.values().iterator();

		while (theSeriesIter.hasNext()) {
			theCollection.addSeries((ExtendedTimeSeries) theSeriesIter.next());
		}
		// Kept for getGotoItems so clicks resolve against this collection; the empty collection
		// returned when there is no model is not stored.
		this.dataset = theCollection;
		return theCollection;
	}

	@SuppressWarnings("unchecked")
	private void addValueToDataset(Map aTimeSeries, Date aDate, String aKey, List anItemList, int anItemCount) {
		ExtendedTimeSeries theSeries;

		// aggregate for each state all items which have this state in any version since tracking period
		theSeries = (ExtendedTimeSeries) aTimeSeries.get(aKey);

		if (theSeries == null) {
			theSeries = new ExtendedTimeSeries(aKey);
			// The first point creates the series, which is registered under the translated label
			// for later versions.
			theSeries.add(new Day(aDate, TimeZones.systemTimeZone(), TLContext.getLocale()), anItemCount, anItemList);
			aTimeSeries.put(aKey, theSeries);
		} else {
			// Points are per Day in the system time zone, so two versions on the same day fall on
			// one point and addOrUpdate is used instead of add.
			theSeries.addOrUpdate(new Day(aDate, TimeZones.systemTimeZone(), TLContext.getLocale()), anItemCount, anItemList);
		}
	}

	/**
	 * Creates a chart for this component.
	 * 
	 * @param anImageId
	 *        the image id, it is unused because there is only one chart in this component.
	 * @return the created chart.
	 */
	protected JFreeChart createChart(String anImageId) {
		// obtain the data to show
		final TimeSeriesCollection theDataset = (TimeSeriesCollection) this.createDataSet("0");

		final String theTitle = "";
		final String theXLabel = "";
		final String theYLabel = this.getYAxisLabel();
		final boolean theLegend = true;
		final boolean theTooltips = true;
		final boolean theURLs = false;

		// create the chart
		final JFreeChart theChart = ChartFactory.createTimeSeriesChart(theTitle, theXLabel, theYLabel, theDataset, theLegend, theTooltips, theURLs);

		// setup the chart
		final XYPlot thePlot = theChart.getXYPlot();
		thePlot.setDomainGridlinesVisible(false);

		// create a shape to use as marker
		int theWidth = 6;
		int theHeight = 8;
		// Integer division gives 6 / 2 = 3 and 8 / 2 = 4, so the 6x8 rectangle runs from (-3, -4)
		// and is centred on the data point; an odd size would shift it by the truncated half.
		Rectangle2D.Double theShape = new Rectangle2D.Double(-(theWidth / 2), -(theHeight / 2), theWidth, theHeight);

		// The time series chart factory installs an XYLineAndShapeRenderer, which this cast relies
		// on.
		XYLineAndShapeRenderer theLineRenderer = (XYLineAndShapeRenderer) thePlot.getRenderer();
        theLineRenderer.setDefaultShape(theShape);
        theLineRenderer.setDefaultShapesVisible(true);
        theLineRenderer.setDrawOutlines(true);
		// The factory was told to create no URLs, so the goto URL generator is set here directly
		// on the renderer.
		theLineRenderer.setURLGenerator(new ChartGotoAwareURLGenerator());
		theLineRenderer.setDefaultToolTipGenerator(new StatisticsTooltipGenerator());

		ValueAxis theValueAxis = thePlot.getRangeAxis();

		// Values are item counts, so only whole-number ticks are offered on the range axis.
		theValueAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		DateAxis axis = (DateAxis) thePlot.getDomainAxis();
		TickUnits standardUnits = new TickUnits();
		DateFormat dateFormat = HTMLFormatter.getInstance().getDateFormat();

		// UnitType, amount, DateFormat
		standardUnits.add(new DateTickUnit(DateTickUnitType.DAY, 1, dateFormat));
		standardUnits.add(new DateTickUnit(DateTickUnitType.DAY, 7, dateFormat));
		standardUnits.add(new DateTickUnit(DateTickUnitType.DAY, 14, dateFormat));
		standardUnits.add(new DateTickUnit(DateTickUnitType.MONTH, 1, dateFormat));
		standardUnits.add(new DateTickUnit(DateTickUnitType.MONTH, 3, dateFormat));
		standardUnits.add(new DateTickUnit(DateTickUnitType.MONTH, 6, dateFormat));
		standardUnits.add(new DateTickUnit(DateTickUnitType.YEAR, 1, dateFormat));
		axis.setStandardTickUnits(standardUnits);
		axis.setLabelAngle(90.0);
		axis.setVerticalTickLabels(true);

		ReportUtil.handleCurrentVersionMarker(thePlot, theDataset, ReportUtil.DEFAULT_MARKER_FAKTOR);

		// A null image id is stored under "default" so the chart is always kept in the charts map.
		anImageId = anImageId == null ? "default" : anImageId;
		this.charts.put(anImageId, theChart);
		return theChart;
	}

	/**
	 * @return String to the YAsis label
	 */
	protected String getYAxisLabel() {
		return Resources.getInstance().getString(I18NConstants.Y_AXIS_LABEL);
	}

	protected boolean supportsInternalModel(Object anObject) {
		return (anObject instanceof StatisticsOverviewFilterComponent.StatisticsVO);
	}

	/**
	 * Returns the goto items for a clicked item.
	 * 
	 * @param aName
	 *        the selected column of the item.
	 * @param aSeries
	 *        the series of selected item.
	 * @param anItem
	 *        the number of the item.
	 * @return the items for the selected item.
	 */
	@SuppressWarnings("unchecked")
	public List getGotoItems(String aName, int aSeries, int anItem) {
		// The series index is only meaningful against the collection stored by the last
		// createDataSet call.
		TimeSeriesCollection theDataset = this.getDataset();

		if (theDataset != null) {
			ExtendedTimeSeries theExtSeries = (ExtendedTimeSeries) theDataset.getSeries(aSeries);

			// The object stored with each point is the item list of that state and version, which
			// may be null.
			return (List) theExtSeries.getObject(anItem);
		} else {
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * The column definition from the configuration.
	 * 
	 * @return a list of all columns.
	 */
	public List getSearchResultColumns() {
		return searchResultColumns;
	}

	/**
	 * The dataset of the chart.
	 * 
	 * @return returns the dataset of the chart.
	 */
	public TimeSeriesCollection getDataset() {
		return dataset;
	}

    /**
     * Configuration interface for a statistics chart.
     * 
     */
    public interface Config extends JFreeChartComponent.Config {

		/** Lokal {@link MethodHandles.Lookup}. */
		public static final MethodHandles.Lookup LOOKUP = MethodHandles.lookup();

        /**
         * A comma separated list of column names for the result table belonging to the
         * StatisticsOverviewChartComponent.
         * <p>
         * Example: {@code swOperational,swTechnical}
         * <p>
         * If the property of a column is another, then it can be separated by a point.
         * <p>
         * Example: {@code swOperational,swTechnical,item.responsible.firstname}
         * <p>
         * If a column is operational and technical software, then it can be extended by
         * {@code swOperationalTechnical} and this will create only one column instead of two.
         */
        @Name(StatisticsOverviewChartComponent.XML_CONFIG_RESULT_COLUMNS)
        @StringDefault("name,itemclass,state,responsible")
        String getSearchResultColumns();

		@Override
		default void modifyIntrinsicCommands(CommandRegistry registry) {
			JFreeChartComponent.Config.super.modifyIntrinsicCommands(registry);

			// Adds the button that opens the items behind a clicked data point.
			registry.registerButton("chartGotoDetails");
		}

    }

    /**
     *
     * Class that generates the ToolTips for the Statistics-Diagram
     */
	private static class StatisticsTooltipGenerator extends ExtendedTimeSeriesCollectionToolTipGenerator {

		public String getTooltipFor(Object anObject) {
			String theTooltip = "";

			if (anObject instanceof List) {
				List theItemsList = (List) anObject;
				int theSize = theItemsList.size();

				// An empty list or a non-list object gives an empty tooltip.
				if (theSize > 0) {
					// Type and display text come from the first item only; the size gives the
					// count of all items at that point.
					RiskItem theItem = (RiskItem) theItemsList.get(0);
					TLStructuredType theType = theItem.tType();
					String theText = RiskItemUtil.getDisplayString(theItem.getRiskItemVersionHolder(), ResPrefix.GLOBAL, true);
					Resources theRes = Resources.getInstance();

					return theRes.getMessage(I18NConstants.TOOLTIP, new Object[] {TLTypeResourceProvider.getMetaElementLabel(theType), Integer.toString(theSize),theText});
				}
			}
			return theTooltip;
		}

	}

}
