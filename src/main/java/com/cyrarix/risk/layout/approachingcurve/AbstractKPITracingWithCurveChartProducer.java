package com.cyrarix.risk.layout.approachingcurve;

import com.cyrarix.base.chart.dataset.ExtendedTimeSeries;
import com.cyrarix.base.chart.util.ChartType;
import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.DateUtil;
import com.cyrarix.basic.col.filter.DateFilter;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.thread.ThreadContext;
import com.cyrarix.basic.time.CalendarUtil;
import com.cyrarix.basic.time.TimeZones;
import com.cyrarix.knowledge.gui.layout.FastListElementResourceProvider;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.layout.LabelProvider;
import com.cyrarix.reporting.report.control.producer.AbstractChartProducer;
import com.cyrarix.reporting.report.control.producer.ChartContext;
import com.cyrarix.reporting.report.control.producer.TimeSeriesChartProducer;
import com.cyrarix.reporting.report.view.component.ChartData;
import com.cyrarix.reporting.report.view.producer.ExtendedChartProducer;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurve;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveContext;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveCorridor;
import com.cyrarix.risk.base.approachingcurve.ApproachingCurveCorridorDateRef;
import com.cyrarix.risk.base.approachingcurve.TimeInterval;
import com.cyrarix.risk.base.statusreport.AssignedGoalHolder;
import com.cyrarix.util.TLContext;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTick;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.DateTickUnitType;
import org.jfree.chart.axis.MonthDateFormat;
import org.jfree.chart.axis.Tick;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYStepAreaRenderer;
import org.jfree.chart.text.TextUtils;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.chart.urls.CategoryURLGenerator;
import org.jfree.chart.urls.XYURLGenerator;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.data.xy.XYDataset;

/**
 * {@link ExtendedChartProducer} for a {@link ChartType#KPITRACING_CHART}.<br>
 * This abstract implementation produces a chart for a time series of reports associated
 * to a specific {@link AssignedGoalHolder} with a background filled with corridors.
 * A milestone axis can be put below or above the time series axis.
 * <p>
 * The corridors are drawn as stacked areas: {@link ApproachingCurveCorridor#getLowerBoundYellow()}
 * bounds the green area, {@link ApproachingCurveCorridor#getUpperBoundYellow()} the yellow area
 * and the remaining space up to the maximum view value is red.
 * </p>
 * 
 * @see ApproachingCurveCorridor
 */
public abstract class AbstractKPITracingWithCurveChartProducer<R,CB> extends TimeSeriesChartProducer implements ExtendedChartProducer {

	/** the available and supported chart types (only {@link ChartType#KPITRACING_CHART}) */
	public static final List<ChartType> KPI_TRACING_CHART_TYPE = Collections.singletonList(ChartType.KPITRACING_CHART);

    private static final String CURVE_GREEN_SERIES = "CURVE_GREEN";
    private static final String CURVE_YELLOW_SERIES = "CURVE_YELLOW";
    private static final String CURVE_RED_SERIES = "CURVE_RED";
    
    private static final String REPORT_SERIES = "REPORT_SERIES";
	
	private static final double MS_Y_AXIS_VALUE = 0.01;

	private TimeSeriesCollection curveDataSet;
	private Date                 endDate;
	private double 	             viewMaxValue;
	private List<CB> 		corridorBounds;
    private DateFilter           dateFilter;
    private ApproachingCurveContext context;
    private XYDataset            dataset;
    private XYURLGenerator       urlGenerator;

	
	/**
	 * Instantiates a {@link AbstractKPITracingWithCurveChartProducer}.
	 */
	public AbstractKPITracingWithCurveChartProducer(InstantiationContext context, AbstractChartProducer.Config someAttrs) {
		super(context, someAttrs);
		
	}
	
	/**
	 * Returns the date to the given corridor bound.
	 * 
	 * @param aMilestone a milestone used to determine its date
	 * @return the date of the given milestone
	 */
	protected abstract Date getDate(CB aMilestone);
	
	/**
	 * Determines the corridor bounds of an approaching curve.
	 * @param aContext the context of the approaching curve
	 * @return the non <code>null</code> list of corridor bounds
	 */
	protected abstract List<CB> getCorridorBounds(ApproachingCurveContext aContext);
	
	/**
	 * Determines whether the given {@link Object} relevant to calculate reports dates.<br>
	 * @param aMilestone an {@link Object} of a type belonging to a {@link #getCorridorBounds(ApproachingCurveContext) context}
	 * @return <code>true</code> if the given {@link Object} relevant to calculate reports dates
	 */
	protected abstract boolean isRelevant(CB aMilestone);
	
	/**
	 * Determines the reports that this chart producer should handle.
	 * @param aContext the non <code>null</code> context
	 * @return the reports, maybe an empty collection
	 */
	protected abstract List<R> getReports(ApproachingCurveContext aContext);
	
	/**
	 * Determines the single necessary data information of the given report.
	 *
	 * @param aReport
	 *        the current report
	 * @param aContext
	 *        the non <code>null</code> context
	 * @return the value of the given report, maybe <code>null</code> if no
	 *         necessary information of the given report is found
	 */
	protected abstract ValueObject getSingleValue(R aReport, ApproachingCurveContext aContext);
	
	/**
	 * Returns the reporting date of the given report.
	 * @param aReport includes the reporting date
	 * @return the {@link Date} for the given report
	 */
	protected abstract Date getReportDate(R aReport);
	
	/**
	 * Determines the curve to visualize.
	 * @param aContext the non <code>null</code> context of the chart
	 * @return a {@link ApproachingCurve curve} or <code>null</code> if not useful
	 * 
	 * @see ApproachingCurveContext#getAssignedGoalHolder()
	 */
	protected abstract ApproachingCurve getApproachingCurve(ApproachingCurveContext aContext);
	
	@Override
	public boolean supports(ChartContext aChartContext) {
		return aChartContext instanceof ApproachingCurveTracingChartContext;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected XYDataset createDataSet(ChartContext chartContext) {
		return dataset;
	}
	
	@Override
	protected XYDataset createDataSet(ChartContext aContext, ChartData<?> someData) {
        // Clears fields from the previous chart first, so a context without curve data cannot
        // reuse old dates or bounds.
        resetValues();
        
		ApproachingCurveContext theElement = initData(aContext);
		if (theElement == null) {
			return null;
		}
		
		TimeSeries theSeries = buildReportSeries(theElement, someData);
		ApproachingCurve theCurve = getApproachingCurve(theElement);
		// The view maximum has to be known before the curve dataset is built, because the red
		// series is filled up to it.
		this.viewMaxValue = findViewMaxValue(theSeries, theCurve);
		this.curveDataSet = buildApproachingCurveDataSet(theElement, theCurve, dateFilter, viewMaxValue);
		return new TimeSeriesCollection(theSeries, TimeZones.systemTimeZone());
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void postProcessChart(ChartContext aChartContext, XYDataset aDataSet, JFreeChart aChart) {
		XYPlot thePlot = (XYPlot) aChart.getPlot();
		XYLineAndShapeRenderer theRenderer = new XYLineAndShapeRenderer();
		aChart.removeLegend();
		thePlot.setRenderer(0, theRenderer);
		theRenderer.setSeriesPaint(0, Color.BLACK);
		theRenderer.setAutoPopulateSeriesPaint(false);
		theRenderer.setAutoPopulateSeriesStroke(false);
		if (curveDataSet != null) {
			thePlot.setDataset(1, curveDataSet);
			XYStepAreaRenderer theAreaRenderer = new XYStepAreaRenderer(XYStepAreaRenderer.AREA);
			thePlot.setRenderer(1, theAreaRenderer);
			theAreaRenderer.setSeriesPaint(0, Color.GREEN);
			theAreaRenderer.setSeriesPaint(1, Color.YELLOW);
			theAreaRenderer.setSeriesPaint(2, Color.RED);
			theAreaRenderer.setAutoPopulateSeriesPaint(false);
			theAreaRenderer.setAutoPopulateSeriesStroke(false);
		}
		if (aChartContext instanceof ApproachingCurveTracingChartContext) {
			ApproachingCurveTracingChartContext theChartContext = (ApproachingCurveTracingChartContext)aChartContext;
			if (theChartContext.useMilestonesAxis()) {
				addMilestoneAxis(thePlot, theChartContext);
			}
		}
		// make sure that the data is not scaled
		fixDomainAxesViewRange(thePlot);
		
		// Markers are aligned to month starts only on a calendar axis. With a curve end date, the
		// axis counts months back from that date instead.
		addDomainMarker(thePlot, endDate == null);
		
		if (urlGenerator != null) {
			((XYLineAndShapeRenderer)thePlot.getRenderer()).setURLGenerator(urlGenerator);
		}
	}
	
	@Override
	protected ValueAxis configureXAxis(ChartContext aChartContext, XYPlot aPlot, DateAxis anXAxis) {
		DateAxis theAxis;
		
		Date theFrom = getStartDate();
		Date theTo   = getEndDate();
		
		if (endDate == null) {
			Locale theLocale = TLContext.getLocale();
			
			TickUnits theTicks = new TickUnits();
			theAxis = anXAxis;
			theTicks.add(new DateTickUnit(DateTickUnitType.MONTH, 1, new MonthDateFormat(theLocale, 3)));
			theAxis.setStandardTickUnits(theTicks);
			theAxis.setAutoRange(false);
			// The cast relies on supports() having accepted the context.
			theAxis.setVerticalTickLabels(((ApproachingCurveTracingChartContext)aChartContext).useVerticalLabelsForDateAxis());
		}
		else {
			// With a curve end date, tick labels show the number of months left until that date
			// instead of calendar months.
			theAxis = new MonthTillEndDateAxis(endDate);
			AbstractChartProducer.applyToValueAxis(theAxis);
			theAxis.setDateFormatOverride(new MonthTillEndDateFormat(endDate));
			// inherit formatting from the domain axis
			theAxis.setLabelPaint(anXAxis.getLabelPaint());
			theAxis.setVerticalTickLabels(false);
			theAxis.setLowerBound(anXAxis.getLowerBound());
			theAxis.setUpperBound(anXAxis.getUpperBound());
			theAxis.setAutoRange(false);
		}
		
		if (theFrom  != null) {
			theAxis.setLowerBound(theFrom.getTime());
		} 
		if (theTo  != null) {
			theAxis.setUpperBound(theTo.getTime());
		}
		return theAxis;
	}
	
	@Override
	protected ValueAxis configureYAxis(ChartContext aContext, XYPlot aPlot, ValueAxis anAxis) {
		ValueAxis theYAxis = super.configureYAxis(aContext, aPlot, anAxis);
		// The upper bound is set before it is read, so the markers cover exactly 0 to
		// viewMaxValue. Zero margins keep the red area flush with the top.
		theYAxis.setUpperBound(this.viewMaxValue);
		double theUpper = theYAxis.getUpperBound();
		double theLower = theYAxis.getLowerBound();
		double theStep = calculateStep(theLower, theUpper);
		setRangeMarker(aPlot, theStep, theLower, theUpper);
		theYAxis.setLowerMargin(0);
		theYAxis.setUpperMargin(0);
		return theYAxis;
	}
	
	@Override
    public ChartData<?> produceChartData(ChartContext aContext, CategoryURLGenerator anURLGenerator) {
        ChartData<?> theResult = new ChartData<>();
        // Throws ClassCastException unless the given generator also implements XYURLGenerator. A
        // null generator passes.
        this.urlGenerator = (XYURLGenerator)anURLGenerator;
        // The dataset must be stored before produceChart, because produceChart fetches it again
        // through createDataSet(ChartContext). The URL generator lives in an instance field only
        // for this call, so one producer cannot build two charts at the same time.
        this.dataset      = createDataSet(aContext, theResult);
        JFreeChart theChart = produceChart(aContext);
        
        theResult.setChart(theChart);
        this.urlGenerator = null;
        return theResult;
    }
	
	@Override
	public boolean supportsObject(Object anObject) {
		return anObject instanceof AssignedGoalHolder;
	}

    @Override
    public List<ChartType> getSupportedChartTypes() {
        return KPI_TRACING_CHART_TYPE;
    }
    
    /**
	 * Initialize helper fields.
	 * 
	 * @param aChartContext the current chart context
	 * @return the containing {@link ApproachingCurveContext} if available or <code>null</code>
	 * 
	 * @see #resetValues()
	 */
	protected ApproachingCurveContext initData(ChartContext aChartContext) {
		// The cast relies on supports() having accepted the context.
		ApproachingCurveTracingChartContext theChartContext = (ApproachingCurveTracingChartContext)aChartContext;
		this.context = theChartContext.getApproachingCurveContext();
		if (this.context == null) {
			return null;
		}
		this.dateFilter     = new DateFilter(theChartContext.getViewStart(), theChartContext.getViewEnd());
		this.endDate        = context.getCurveEndDate();
		this.corridorBounds = buildMilestonesList(this.context);
		return this.context;
	}

	/**
	 * Resets default values
	 */
	protected void resetValues() {
		this.endDate         = null;
		this.curveDataSet    = null;
		this.corridorBounds  = null;
		this.dateFilter      = null;
		this.viewMaxValue    = 1.0;
	}

    /**
     * Simple wrapper object to wrap the single value and a list of tooltip object for a specific time stamp.
     *
     * @see ChartData
     */
    protected static class ValueObject {
        public Number value;
        public Collection<?> items;

        public ValueObject(Number aNumber, Collection<?> someItems) {
            this.value = aNumber;
            this.items = someItems;
        }
    }
	
	/**
	 * Calculates the view max value for the given {@link TimeSeries} and {@link ApproachingCurve}.
	 * 
	 * @param aSeries the main series built from the reports
	 * @param aCurve the {@link ApproachingCurve} to build
	 * @return the calculated <code>viewMaxValue</code>.
	 */
	@SuppressWarnings("boxing")
	protected double findViewMaxValue(TimeSeries aSeries, ApproachingCurve aCurve) {
		double maxValueCurve = 1.0;
		
		if (aCurve != null) {
			maxValueCurve = 1 + findMaxValue(aCurve);
		}
		
		double maxValueReports = findMaxValue(aSeries);
		double theResult = Math.max(maxValueCurve, maxValueReports);
		theResult = Math.max(theResult, 1);
		// add some space to make sure that the aim bound can be reached
		theResult = Math.ceil(theResult) * 1.05;
		return theResult;
	}
	
	/**
     * Creates a time series containing the given corridor bounds.
     * 
     * @param someMilestones the non <code>null</code> {@link Collection} of corridor bounds
     * @return the non <code>null</code> {@link TimeSeries} of the given corridor bounds.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected TimeSeries buildMilestonesSeries(List<CB> someMilestones) {
    	ExtendedTimeSeries theSeries = new ExtendedTimeSeries(REPORT_SERIES);
    	
		for (CB theMilestone : someMilestones) {
			// Milestones are plotted at 0.01, just above the zero line.
			theSeries.add(new Millisecond(getDate(theMilestone), TimeZones.systemTimeZone(), TLContext.getLocale()), MS_Y_AXIS_VALUE, theMilestone);
		}
    	return theSeries;
    }
    
	/**
	 * Determines the relevant corridor bounds of the given context.
	 * 
	 * @param anElement the context
	 * @return a non <code>null</code> but possibly empty {@link List} of corridor bounds used for the
	 * milestones axis
	 */
	protected List<CB> buildMilestonesList(ApproachingCurveContext anElement) {
		 List<CB> theMilestones = getCorridorBounds(anElement);
		 List<CB> theResult = new ArrayList(theMilestones.size());
		 for (CB theMilestone : theMilestones) {
			 if (isRelevant(theMilestone)) {
				 theResult.add(theMilestone);
			 }
		 }
		 return theResult;
	 }
	
	/**
	 * Creates a time series with the correct data
	 * 
	 * @param anElement the data to build the time series
	 * @param someData the source to fill the tooltips of the main series. When null the tooltips are not generated.
	 * 
	 * @return the built time series, can be empty but never <code>null</code>
	 */
	protected ExtendedTimeSeries buildReportSeries(ApproachingCurveContext anElement, ChartData<?> someData) {
		ExtendedTimeSeries theData = new ExtendedTimeSeries(REPORT_SERIES);
		
		List<R> theReports = getReports(anElement);
		List<R> theAcceptedReports = new ArrayList<>();
		for (R theReport : theReports) {
			Date theDate = getReportDate(theReport);
			// Reports are filtered first, keeping only those that give a point, so that the
			// tooltip index below can start at the number of accepted reports minus one.
			if (dateFilter.accept(theDate)) {
				ValueObject theValue = getSingleValue(theReport, anElement);
				if (theValue != null && theValue.value != null) {
					theAcceptedReports.add(theReport);
				}
			}
		}
		int theNum = theAcceptedReports.size() - 1;
		for (R theReport : theAcceptedReports) {
			Date theDate = getReportDate(theReport);
			ValueObject theValue = getSingleValue(theReport, anElement);
			if (theValue != null && theValue.value != null) {
				theData.add(new Millisecond(theDate, TimeZones.systemTimeZone(), TLContext.getLocale()), theValue.value, theReport);
				if (someData != null && theValue.items != null) {
					// Tooltip indices count down in report order, one per point.
					someData.addItems(0, theNum, theValue.items);
				}
				theNum--;
			}
		}
		return theData;
	}

	/**
	 * Add corridor bounds of a approaching curve to simulate a filled background.
	 * <p>
	 * If the corridor starts after the given start date, all regions are set to zero at the given start date.
	 * </p>
	 * <p>
	 * Note: With this implementation only JFreeChart charts with {@link TimeSeriesCollection} are supported.
	 * </p>
	 * 
	 * @param aSeries	the series represent the regions
	 * @param aContext  the context to resolve the reference dates
	 * @param anInterval 	the interval between the start date and the end date to draw
	 * @param aMaxValue  the max value used to fill the chart
	 * @param aStart 	the start date of the filter setting or the end of the previous corridor
	 * @return the given interval as corridor
	 */
	protected ApproachingCurveCorridor addCorridorBounds(ExtendedTimeSeries[] aSeries, ApproachingCurveContext aContext, TimeInterval anInterval, double aMaxValue, Date aStart) {
		// The cast holds because the intervals come from the curve's corridor list.
		ApproachingCurveCorridor theCorridor = (ApproachingCurveCorridor)anInterval;
		Date theStart = anInterval.getStartDate(aContext);
		if (theStart == null) {
			theStart	  = aStart;
		}
		// A corridor that starts after the previous end gets zero points in all three series at
		// the previous end, so the gap stays unfilled.
		if (aStart.before(theStart)) {
			Millisecond theStartMS = new Millisecond(aStart, TimeZones.systemTimeZone(), TLContext.getLocale());
			aSeries[0].addOrUpdate(theStartMS, 0d);
			aSeries[1].addOrUpdate(theStartMS, 0d);
			aSeries[2].addOrUpdate(theStartMS, 0d);
		}
		// addOrUpdate replaces a point at the same millisecond instead of failing on a duplicate
		// period. Where one corridor ends exactly where the next starts, the later corridor's
		// values win.
		aSeries[0].addOrUpdate(new Millisecond(theStart, TimeZones.systemTimeZone(), TLContext.getLocale()), theCorridor.getLowerBoundYellow());
		aSeries[1].addOrUpdate(new Millisecond(theStart, TimeZones.systemTimeZone(), TLContext.getLocale()), theCorridor.getUpperBoundYellow());
		aSeries[2].addOrUpdate(new Millisecond(theStart, TimeZones.systemTimeZone(), TLContext.getLocale()), aMaxValue);
		return theCorridor;
	}
	
	/**
	 * Sets a markerLine on the x-axis for each month going back from the end date to the start date.<br>
	 * Returns nothing
	 *  
	 * @param plot	the JFreeChart plot to set the grid-markers onto
	 * @param from	the start-date for the markerLines
	 * @param to	the end-date for the markerLines
	 */
	protected void setDomainMarker(XYPlot plot, Date from, Date to) {
		// The from date is exclusive. Markers are placed at to, to minus one month, and so on,
		// while they are still after from.
		for (Date theDate = to; from.before(theDate); theDate = DateUtil.addMonths(theDate, -1)) {
			ValueMarker theMarker = new ValueMarker(theDate.getTime());
			plot.addDomainMarker(theMarker);
		}
	}
	
	/**
	 * Sets markerLines for given min and max values and stepSize.<br>
	 * Returns nothing
	 * 
	 * @param plot	the JFreeChart plot to set the grid-markers onto
	 * @param step	the size between two markerLines along the y-axis
	 * @param min	the min value of the y-axis
	 * @param max	the max value of the y-axis
	 */
	protected void setRangeMarker(XYPlot plot, double step, double min, double max) {
		// Flooring aligns the first marker to a multiple of step at or below min. With min 0, max
		// 5.25 and step 0.25, markers are placed at 0, 0.25, ... 5.0.
		double 	v = min/step;
		v = Math.floor(v);
		v*= step;
		
		for (; v < max; v += step) {
			ValueMarker theMarker = new ValueMarker(v);
			plot.addRangeMarker(theMarker);
		}
	}
	
	
	/**
	 * Helper function to add the domain marker for the given x axis in the given plot.
	 * 
	 * @param aPlot the JFreeChart plot to add the domain marker to
	 * @param adjustedToMonthBegin when <code>true</code> the bounds of the axis are
	 * 		  adjusted to the month begin before the marker lines are set
	 */
	protected void addDomainMarker(XYPlot aPlot, boolean adjustedToMonthBegin) {
		ValueAxis theAxis = aPlot.getDomainAxis(0);
		Date theFrom = new Date((long)theAxis.getLowerBound());
		Date theTo	 = new Date((long)theAxis.getUpperBound());
		if (adjustedToMonthBegin) {
			theFrom = DateUtil.adjustDateToMonthBegin(theFrom);
			theTo = DateUtil.adjustDateToMonthBegin(theTo);
		}
		setDomainMarker(aPlot, theFrom, theTo);
	}
	
	private Date getStartDate() {
		return dateFilter != null ? dateFilter.getStartDate() : null;
	}
	
	private Date getEndDate() {
		return dateFilter != null ? dateFilter.getEndDate() : null;
	}
	/**
	 * Calculates the max value of the given {@link TimeSeries}.
	 * 
	 * @param aSeries the {@link TimeSeries} to check
	 * @return the highest value included in the {@link TimeSeries}.
	 */
	@SuppressWarnings("unchecked")
	private double findMaxValue(TimeSeries aSeries) {
		double theResult = Double.NEGATIVE_INFINITY;
		for (TimeSeriesDataItem theItem : CollectionUtil.dynamicCastView(TimeSeriesDataItem.class, aSeries.getItems())) {
			theResult = Math.max(theResult, theItem.getValue().doubleValue());
		}
		return theResult;
	}
	
	private double findMaxValue(ApproachingCurve aCurve) {
		double theResult = Double.NEGATIVE_INFINITY;
		for (ApproachingCurveCorridor theCorridor : aCurve.getCorridors()) {
			theResult = Math.max(theResult, theCorridor.getUpperBoundYellow());
		}
		return theResult;
	}
	
	/**
	 * Builds the green, yellow and red step series. Their order must match the paint indices 0, 1
	 * and 2 set in postProcessChart. If any referenced date of the curve cannot be verified, or
	 * there is no curve, all three series stay empty and no background is drawn.
	 */
	private TimeSeriesCollection buildApproachingCurveDataSet(ApproachingCurveContext aContext, ApproachingCurve aCurve, DateFilter aFilter, double aMaxValue) {
		ExtendedTimeSeries[] theData = new ExtendedTimeSeries[] {new ExtendedTimeSeries(CURVE_GREEN_SERIES), new ExtendedTimeSeries(CURVE_YELLOW_SERIES), new ExtendedTimeSeries(CURVE_RED_SERIES)};
    	if (aCurve != null && allReferencedDatesValid(aContext, aCurve)) {
    		Date theStart = aFilter.getStartDate();
    		ApproachingCurveCorridor theCorridor = null;
    		for (TimeInterval theInterval : copyCorridors(aContext, aCurve.getCorridors())) {
    			// Each corridor without its own start continues from the end of the previous one.
    			// The first corridor falls back to the view start, which therefore must be
    			// non-null.
    			theCorridor = addCorridorBounds(theData, aContext, theInterval, aMaxValue, theStart);
    			theStart = theInterval.getEndDate(aContext);
    		}
    		// A step area gets its width from the next point. This closing point holds the last
    		// corridor's values up to its end, or up to the view end when that end is open.
    		if (theCorridor != null) {
        		if (theStart == null) {
        			theStart = aFilter.getEndDate();
        		}
        		Millisecond theStartMS = new Millisecond(theStart, TimeZones.systemTimeZone(), TLContext.getLocale());
    			theData[0].addOrUpdate(theStartMS, theCorridor.getLowerBoundYellow());
    			theData[1].addOrUpdate(theStartMS, theCorridor.getUpperBoundYellow());
    			theData[2].addOrUpdate(theStartMS, aMaxValue);
    		}
    	}
    	
    	TimeSeriesCollection theResult = new TimeSeriesCollection(TimeZones.systemTimeZone());
    	theResult.addSeries(theData[0]);
    	theResult.addSeries(theData[1]);
    	theResult.addSeries(theData[2]);
    	return theResult;
	}

	private List<TimeInterval> copyCorridors(ApproachingCurveContext aContext, List<ApproachingCurveCorridor> someCorridors) {
		List<TimeInterval> theResult = new ArrayList<>(someCorridors);
		Collections.sort(theResult, new CorridorComparator(aContext));
		return theResult;
	}

	private boolean allReferencedDatesValid(ApproachingCurveContext aContext, ApproachingCurve aCurve) {
		for (ApproachingCurveCorridor theCorridor : aCurve.getCorridors()) {
			if (theCorridor instanceof ApproachingCurveCorridorDateRef) {
				// A single unverifiable reference suppresses every corridor, not just this one.
				if (!((ApproachingCurveCorridorDateRef)theCorridor).verifyReferencedDates(aContext)) {
					return false;
				}
			}
		}
		return true;
	}
	
	private void fixDomainAxesViewRange(XYPlot aPlot) {
		
		int theAxisSize = aPlot.getDomainAxisCount();
		
		List<Integer> theDomainAxis = new ArrayList<>(theAxisSize);
		for (int thePos = 0; thePos < theAxisSize; thePos++) {
			theDomainAxis.add(Integer.valueOf(thePos));
		}
		// Datasets 0 and 1 are mapped to every domain axis, so the milestone axis shares the time
		// range. Auto range is switched off so the view shows exactly the filter interval,
		// whatever the data covers.
		aPlot.mapDatasetToDomainAxes(0, theDomainAxis);
		aPlot.mapDatasetToDomainAxes(1, theDomainAxis);
		
		for (int thePos = 0; thePos < theAxisSize; thePos++) {
			ValueAxis theAxis = aPlot.getDomainAxis(thePos);
			theAxis.setAutoRange(false);
			theAxis.setLowerMargin(0);
			theAxis.setUpperMargin(0);
			
			Date theFrom = getStartDate();
			Date theTo   = getEndDate();
			
			if (theFrom  != null) {
				theAxis.setLowerBound(theFrom.getTime());
			} 
			if (theTo  != null) {
				theAxis.setUpperBound(theTo.getTime());
			}
		}
	}
    
    /**
	 * Add an additional axis with the labels and milestones from
	 * the configured {@link #corridorBounds}.
	 * <p>
	 * The labels can be rotated and the
	 * axis can be located below or above the time series axis.
	 * The configurations are taken from the given chart
	 * context instance.
	 * </p>
	 *
	 * @param aPlot
	 *        the plot to add the milestones axis to
	 * @param aChartContext
	 *        the chart context with the desired configurations
	 */
	protected void addMilestoneAxis (XYPlot aPlot, ApproachingCurveTracingChartContext aChartContext) {
		// Without corridor bounds no second axis is added, and only the main domain axis is fixed.
		if (this.corridorBounds != null) {
			ValueAxis  theAxis = new MilestonesDateAxis (this.corridorBounds,
														 new DateReferenceLabelProvider (this.context),
														 aChartContext.getMilestoneAxisLabelsAngle());
			AbstractChartProducer.applyToValueAxis (theAxis);
			aPlot.setDomainAxis (1, theAxis);
			if (aChartContext.isMilestoneAxisOnTop()) {
				aPlot.setDomainAxisLocation (1, AxisLocation.TOP_OR_RIGHT);
			}
			else {
				// Below the plot, the axis line is hidden so it does not double the line of the
				// time axis.
				theAxis.setAxisLineVisible(false);
				aPlot.setDomainAxisLocation (1, AxisLocation.BOTTOM_OR_RIGHT);
			}
		}
	}
	
	private double calculateStep(double aLower, double anUpper) {
		double theRange = anUpper - aLower;
		
		// Grid step for the y range. Example: a range of 5.25 falls in the second band and gets a
		// step of 0.25, which gives about 21 lines.
		if (theRange <= 2) {
			return 0.10;
		}
		else if (theRange <= 6) {
			return 0.25;
		}
		else if (theRange <= 12) {
			return 0.50;
		}
		else if (theRange <= 25) {
			return 1.0;
		}
		else if (theRange <= 55) {
			return 2.0;
		}
		else if (theRange <= 200) {
			return 5.0;
		}
		else {
			return 10.0;
		}
	}
	
	/**
	 * Creates a new {@link DateTick} with correct label anchors
	 * 
	 * @param aDate
	 *        the date of the tick
	 * @param aLabel
	 *        the tick label
	 * @param anEdge
	 *        the axis edge (top or bottom) to put the label on
	 * @param angle
	 *        the angle (in radians) to rotate the label by
	 * @return the created date tick
	 */
	public static DateTick createTick(Date aDate, String aLabel, RectangleEdge anEdge, double angle) {
		// Rotated labels are anchored at the end nearest the axis, so they extend away from the
		// plot.
		TextAnchor theAnchor = null;
		TextAnchor theRotation = null;
		if (angle != 0) {
			if (anEdge == RectangleEdge.TOP) {
				theAnchor = TextAnchor.CENTER_LEFT;
				theRotation = TextAnchor.CENTER_LEFT;
			} 
			else {
				theAnchor = TextAnchor.CENTER_RIGHT;
				theRotation = TextAnchor.CENTER_RIGHT;
			}
		} 
		else {
			if (anEdge == RectangleEdge.TOP) {
				theAnchor = TextAnchor.BOTTOM_CENTER;
				theRotation = TextAnchor.BOTTOM_CENTER;
			} 
			else {
				theAnchor = TextAnchor.TOP_CENTER;
				theRotation = TextAnchor.TOP_CENTER;
			}
		}
		
		return new DateTick(aDate, aLabel, theAnchor, theRotation, angle);
	}

	/**
	 * Subclass of {@link DateAxis} which interpreted the value not as date
	 * but only as month till the given end date.
	 */
	public static class MonthTillEndDateAxis extends DateAxis {
    
		private final Date   endDate;
    
		/**
		 * Instantiates a {@link MonthTillEndDateAxis}.
		 * 
		 * @param anEndDate
		 *        the last date to visualize.
		 */
		public MonthTillEndDateAxis (Date anEndDate) {
			this.endDate = anEndDate;
		}
    
		@SuppressWarnings("rawtypes")
		@Override
		protected List refreshTicksHorizontal(Graphics2D g2, Rectangle2D dataArea, RectangleEdge anEdge) {
			List<DateTick> theTicks = new ArrayList<>(8);
			Font theFont = getTickLabelFont();
			Date theDate = this.endDate;
        	double theLower = getLowerBound();
	        double theUpper = getUpperBound();
	        long   theTime  = theDate.getTime();         
	        DateFormat theFormat = getDateFormatOverride();
	        DateTickUnit theTick = getTickUnit();
	        g2.setFont(theFont);
	        
	        // Ticks sit at whole months back from the end date, not at calendar month starts. An
	        // end date below the lower bound yields no ticks. A date above the upper bound is
	        // stepped back without a tick until it enters the range.
	        while (theTime >= theLower) {
	        	if (theTime <= theUpper) {
	        		String theTickLabel = theFormat != null ? theFormat.format(theDate) : theTick.dateToString(theDate);
	        		theTicks.add(0, createTick(theDate, theTickLabel, anEdge));
	        	}
	        	theDate = DateUtil.addMonths(theDate, -1);
	        	theTime = theDate.getTime();
	        }
	        
	        return theTicks;
    	}
    
    	/**
    	 * Creates a new {@link DateTick} with correct label anchors
    	 * 
    	 * @param aDate
    	 *        the date of the tick
    	 * @param aLabel
    	 *        the tick label
    	 * @param anEdge
    	 *        the axis edge (top or bottom) to put the label on
    	 * @return the created date tick
    	 */
    	protected DateTick createTick(Date aDate, String aLabel, RectangleEdge anEdge) {
    		double angle = isVerticalTickLabels() ? - Math.PI / 2 : 0;
            return AbstractKPITracingWithCurveChartProducer.createTick(aDate, aLabel, anEdge, angle);
    	}
    } 

	/**
	 * Subclass of {@link DateFormat} which interpreted the value not as date
	 * but only as month till the given end date.
	 */
	public static class MonthTillEndDateFormat extends DateFormat {
	    
		private final Date endDate;

		private final int endYear;
	
		private final int endMonth;
	
		private final int endDay;
	
		private final int endDTEOM;
		
		/**
	     * Instantiates a {@link MonthTillEndDateFormat}.
	     * 
		 * @param anEndDate
		 *        the last date to visualize.
	     */
	    public MonthTillEndDateFormat (Date anEndDate) {
	    	this(anEndDate, TimeZones.systemTimeZone(), ThreadContext.getLocale());
	    }
	
		/**
		 * Instantiates a {@link MonthTillEndDateFormat}.
		 * 
		 * @param anEndDate
		 *        the last date to visualize.
		 * @param aTimeZone
		 *        the {@link TimeZone} the dates are interpreted in.
		 * @param locale
		 *        The {@link Locale}.
		 */
		public MonthTillEndDateFormat (Date anEndDate, TimeZone aTimeZone, Locale locale) {
			this.endDate = anEndDate;
	        setCalendar(CalendarUtil.createCalendar(this.endDate, aTimeZone, locale));
	        setNumberFormat(NumberFormat.getNumberInstance(locale));
	        this.endYear  = calendar.get(Calendar.YEAR);
	        this.endMonth = calendar.get(Calendar.MONTH);
	        this.endDay = calendar.get(Calendar.DAY_OF_MONTH);
	        this.endDTEOM = calendar.getMaximum(Calendar.DAY_OF_MONTH) - endDay;
		}
	
		@Override
	    public StringBuffer format(Date aDate, StringBuffer toAppendTo, FieldPosition fieldPosition) {
			return toAppendTo.append(getNumberFormat().format(calculateMonthTillEnd(aDate)));
		}
	
		@Override
		public Date parse(String source, ParsePosition pos) {
	    	throw new UnsupportedOperationException("Parsing of month till end strings currently not supported.");
	    }
    	
    	/**
    	 * Counts the months from the given date to the end date, with a result of 0 for the end
    	 * date itself. The result is positive for earlier dates and negative for later ones. This
    	 * call moves the format's shared calendar, so one instance must not format from several
    	 * threads at once.
    	 */
    	private int calculateMonthTillEnd(Date aDate) {
    		int theResult = 0;
    		if (! this.endDate.equals(aDate)) {
    			calendar.setTime(aDate);
    			int theYear  = calendar.get(Calendar.YEAR);
    			int theMonth = calendar.get(Calendar.MONTH);
    			int theDay = calendar.get(Calendar.DAY_OF_MONTH);
    			// getMaximum gives the largest value the field can take in any month, which is 31
    			// for the Gregorian calendar. So this counts days up to day 31 rather than up to
    			// the real end of the month.
    			int theDTEOM = calendar.getMaximum(Calendar.DAY_OF_MONTH) - theDay;

    			if (theYear < endYear) {
    				// Worked example: a date on day 5 of November and an end date on day 20 of
    				// February of the next year give 0 + 1 + 1 = 2. The partial days add up to 20
    				// + 26 = 46, which is at least 28, so the result becomes 3.
    				theResult =  (endYear - theYear - 1) * 12;
    				theResult += Calendar.DECEMBER - theMonth; 		// dec minus current month
    				theResult += endMonth - Calendar.JANUARY;	 	// end year's month minus jan
    				// count the partial months as one when their days cover at least 28 days
    				if (endDay + theDTEOM >= 28) {
    					theResult++;
    				}
    			}
    			else if (theYear > endYear) {
    				theResult  =  (theYear - endYear - 1) * 12;
    				theResult  = -theResult;
    				theResult -= theMonth - Calendar.JANUARY;
    				theResult -= Calendar.DECEMBER - endMonth;
    				// count the partial months as one when their days cover at least 28 days
    				if (endDTEOM + theDay >= 28) {
    					theResult--;
    				}
    			}
    			else {
    				// Worked example: an end date on day 10 of month 5 and a date on day 20 of
    				// month 2 give 3. The partial days add up to 10 + (31 - 20) = 21, which is
    				// under 28, so the result becomes 2.
    				theResult  = endMonth - theMonth;
    				if (aDate.before(this.endDate)) {
    					// take the days into account
    					if (endDay + theDTEOM < 28 && theResult > 0) {
    						theResult--;
    					}
    				}
    				else {
        				if (endDTEOM + theDay < 28 && theResult < 0) {
        					theResult++;
        				}
    				}
    			}
    		}
    		return theResult;
    	}
	}

	/**
	 * Subclass of {@link DateAxis} which interpreted the value not as date
	 * but as a milestone and displays also a label.
	 */
	public class MilestonesDateAxis extends DateAxis {
		
		private final List<CB> axisMilestones;
		private final LabelProvider labelProvider;
		private final double labelsAngle;
		
		/**
		 * Creates a {@link MilestonesDateAxis}.
		 * 
		 * @param someMilestones
		 *        the milestones to visualize
		 * @param aLabelProvider
		 *        the label provider to provide displayed labels
		 */
		public MilestonesDateAxis(List<CB> someMilestones, LabelProvider aLabelProvider) {
			this.axisMilestones = someMilestones;
			this.labelProvider = aLabelProvider;
			this.labelsAngle = 0;
		}
		
		/**
		 * Creates a {@link MilestonesDateAxis}.
		 * 
		 * @param someMilestones
		 *        the milestones to visualize
		 * @param aLabelProvider
		 *        the label provider to provide displayed labels
		 * @param labelsAngle the angle of the labels to rotate them, a negative or positive
		 * 				value do not matter.
		 */
		public MilestonesDateAxis(List<CB> someMilestones, LabelProvider aLabelProvider, double labelsAngle) {
			this.axisMilestones = someMilestones;
			this.labelProvider = aLabelProvider;
			// Only the magnitude of the angle is kept and it is always negative, so labels rotate
			// the same way whatever sign is configured.
			this.labelsAngle = -Math.abs(labelsAngle);
		}
		
		/**
		 * The angle to rotate the date labels with (in radians).
		 * 
		 * @return the angle of the labels, if 0 no rotation will be used.
		 */
		protected double getLabelsAngle () {
			return this.labelsAngle;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected List refreshTicksHorizontal(Graphics2D g2, Rectangle2D dataArea, RectangleEdge anEdge) {
			List<DateTick> theTicks = new ArrayList<>(8);

	        double theLower = getLowerBound();
	        double theUpper = getUpperBound();
	        
	    	// Stops at the first milestone past the upper bound, so the milestones must be in
	    	// ascending date order for every visible one to get a tick. Inserting at index 0
	    	// returns the ticks in reverse order.
	    	for (CB theMilestone : this.axisMilestones) {
	    		Date theDate = getDate(theMilestone);
	    		long theTime = theDate.getTime();
	    		if (theTime >= theLower) {
	    			if (theTime <= theUpper) {
	    				theTicks.add (0, createTick (theDate,
	    						                     this.labelProvider.getLabel (theMilestone),
	    						                     anEdge));
	    			}
	    			else {
	    				break;
	    			}
	    		}
	    	}
	        return theTicks;
    	}
    	
    	/**
    	 * Creates a new {@link DateTick} with correct label anchors
    	 * 
    	 * @param aDate
    	 *        the date of the tick
    	 * @param aLabel
    	 *        the tick label
    	 * @param anEdge
    	 *        the axis edge (top or bottom) to put the label on
    	 * @return the created date tick
    	 */
    	protected DateTick createTick(Date aDate, String aLabel, RectangleEdge anEdge) {
    		return AbstractKPITracingWithCurveChartProducer.createTick(aDate, aLabel, anEdge, getLabelsAngle());
    	}
    	
    	@Override
    	protected double findMaximumTickLabelHeight (List ticks, Graphics2D g2, Rectangle2D drawArea, boolean vertical) {
            RectangleInsets insets = getTickLabelInsets();
            Font font = getTickLabelFont();
            LineMetrics metrics = font.getLineMetrics("ABCxyz", g2.getFontRenderContext());
    		double maxHeight = metrics.getHeight() + insets.getTop()	+ insets.getBottom();
    		
            double maxWidth = 0.0;
            if (getLabelsAngle() != 0) {
                FontMetrics fm = g2.getFontMetrics(font);

                Iterator iterator = ticks.iterator();
                Tick tick;
                while (iterator.hasNext()) {
                    tick = (Tick) iterator.next();
                    Rectangle2D labelBounds = TextUtils.getTextBounds(tick.getText(), g2, fm);
                    if (labelBounds.getWidth() + insets.getTop()	+ insets.getBottom() > maxWidth) 
                    	maxWidth = labelBounds.getWidth() + insets.getTop()	+ insets.getBottom();
                }
                
                // The height of the rotated label box is width·|sin a| + height·|cos a|. At an
                // angle of -π/2 this equals the widest label width plus insets.
                maxWidth = maxWidth * Math.abs(Math.sin(getLabelsAngle())) + maxHeight * Math.abs(Math.cos(getLabelsAngle()));
            }
            
    		return Math.max(maxWidth, maxHeight);
    	}
	}
	
	/**
	 * A {@link LabelProvider} that returns for all date references
	 * their display value (see {@link FastListElementResourceProvider#getLabel(Object)}).
	 */
	protected class DateReferenceLabelProvider implements LabelProvider {
		
		private ApproachingCurveContext labelContext;
		
		/**
		 * Creates a {@link DateReferenceLabelProvider}.
		 * 
		 * @param aContext
		 *        the context to resolve the references
		 */
		public DateReferenceLabelProvider(ApproachingCurveContext aContext) {
			this.labelContext = aContext;
		}
		
		@Override
		public String getLabel(Object anObject) {
			if (anObject != null) {
				FastListElement theElement = this.labelContext.resolveDateRef(anObject);
				// Unresolvable references are shown as "-". Only a null input yields null.
				return theElement != null ? FastListElementResourceProvider.INSTANCE.getLabel(theElement) : "-";
			}
			return null;
		}
	}
	
	/**
	 * {@link Comparator} for {@link TimeInterval}s that sorts according to the start and end of
	 * the intervals.
	 */
	public static class CorridorComparator implements Comparator<TimeInterval> {
		
		private ApproachingCurveContext compContext;
		
		/**
		 * Instantiates a {@link CorridorComparator}.
		 * 
		 * @param aContext
		 *        the context to resolve reference dates
		 */
		public CorridorComparator(ApproachingCurveContext aContext) {
			this.compContext = aContext;
		}

		/**
		 * o1 sorts first when o2 starts at or after the end of o1. A missing start on o1 or a
		 * missing end on o2 also puts o1 first. Intervals that overlap compare as equal and keep
		 * their list order, since the sort is stable.
		 */
		@Override
		public int compare(TimeInterval o1, TimeInterval o2) {
			Date startDate1 = o1.getStartDate(this.compContext);
			Date endDate1 = o1.getEndDate(this.compContext);
			Date startDate2 = o2.getStartDate(this.compContext);
			Date endDate2 = o2.getEndDate(this.compContext);
			if (startDate1 == null || endDate2 == null) {
				return -1;
			}
			if (startDate2 == null || endDate1 == null) {
				return 1;
			}
			if (!startDate2.before(endDate1)) {
				return -1;
			}
			if (!startDate1.before(endDate2)) {
				return 1;
			}
			return 0;
		}
	}
	
}
