package com.cyrarix.risk.layout.report.chart.producer;

import com.cyrarix.base.chart.dataset.ExtendedXYSeries;
import com.cyrarix.base.chart.generator.item.ExtendedXYSeriesCollectionItemLabelGenerator;
import com.cyrarix.base.chart.generator.tooltip.WrapperXYSeriesTooltipGenerator;
import com.cyrarix.base.chart.generator.url.ExtendedXYSeriesCollectionURLGenerator;
import com.cyrarix.base.chart.util.ChartUtil;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.layout.ResPrefix;
import com.cyrarix.mig.html.layout.ComponentName;
import com.cyrarix.reporting.report.control.producer.AbstractChartProducer;
import com.cyrarix.reporting.report.control.producer.ChartContext;
import com.cyrarix.risk.base.report.ReportUtil;
import com.cyrarix.risk.base.report.RiskIndexVO;
import com.cyrarix.risk.base.risks.Risk;
import com.cyrarix.risk.util.RiskUtil;
import com.cyrarix.tool.boundsec.commandhandlers.GotoHandler;
import com.cyrarix.util.Resources;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Iterator;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.chart.urls.XYURLGenerator;
import org.jfree.data.Range;
import org.jfree.data.general.Dataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * This class is the producer for Risk Analysis, based on A XY  Chart.
 * 
 * <p>
 * Attention: Here, "X"-Axis means "Probability" and "Y"-Axis means "Impact"
 * </p>
 * 
 * 
 */
@Deprecated
public class RiskAnalysisChartProducer extends AbstractChartProducer {
	
	/** Key for the threat lower bound factor. */
	public static final String VALUE_THREAT_LOWER_BOUND_FACTOR	= "threatLowerBoundFactor";
	
	/** Key for the threat upper bound factor. */
	public static final String VALUE_THREAT_UPPER_BOUND_FACTOR	= "threatUpperBoundFactor";
	
	/** Key for the chance lower bound factor. */
	public static final String VALUE_CHANCE_LOWER_BOUND_FACTOR	= "chanceLowerBoundFactor";
	
	/** Key for the chance upper bound factor. */
	public static final String VALUE_CHANCE_UPPER_BOUND_FACTOR	= "chanceUpperBoundFactor";
		
	/** Key for the color of the first threat series. */
	public static final String VALUE_THREAT_COLOR_1 = "threatColor1";


	/** Key for the color of the second threat series. */
	public static final String VALUE_THREAT_COLOR_2 = "threatColor2";

	
	/** Key for the color of the third threat series. */
	public static final String VALUE_THREAT_COLOR_3 = "threatColor3";

	/** Key for the color of the first chance series. */
	public static final String VALUE_CHANCE_COLOR_1 = "chanceColor1";
	
	/** Key for the color of the second chance series. */
	public static final String VALUE_CHANCE_COLOR_2 = "chanceColor2";

	/** Key for the color of the third chance series. */
	public static final String VALUE_CHANCE_COLOR_3 = "chanceColor3";

	/**
	 * The default prefix for each resource. Concrete instances may override the
	 * {@link #getDefaultResourcePrefix()} method and construct their resource prefix
	 * based on this prefix.
	 */
	public static final ResPrefix DEFAULT_RESOURCE_PREFIX = I18NConstants.RISK_ANALYSIS;

	/** Key for the {@link #getBoolean(ChartContext, String, boolean)} Operation. */
	public static final String VALUE_SET_RANGE_TO_MAX = "setRangeToMax";

	/** Default for the {@link #VALUE_SET_RANGE_TO_MAX}. */
	public static final boolean DEFAULT_SET_RANGE_TO_MAX = true;


	/** Offset, such that the lowest y-Values will be visible in the renderer */
	private static final double Y_AXIS_ORIGIN = -.5;

	/** Offset, such that the lowest x-Values will be visible in the renderer */
	private static final double	X_AXIS_ORIGIN	= -5;

	/** Constant for the threat color */
	protected static final int THREAT_COLOR_INDEX_1    = 0;
	protected static final int THREAT_COLOR_INDEX_2    = 1;

	protected static final int THREAT_COLOR_INDEX_3    = 2;

	/** Constant for the chance color */
	protected static final int CHANCE_COLOR_INDEX_1   = 3;
	protected static final int CHANCE_COLOR_INDEX_2   = 4;
	protected static final int CHANCE_COLOR_INDEX_3   = 5;


	/**
	 * Create a {@link RiskAnalysisChartProducer} from configuration.
	 * 
	 * @param context The context to instantiate sub configurations in.
	 * @param someAttrs The configuration.
	 */
	public RiskAnalysisChartProducer(InstantiationContext context, AbstractChartProducer.Config someAttrs) {
		super(context, someAttrs);
	}

	/**
	 * Creates the chart itself.
	 * 
	 * <p>
	 * The chart will be configured according to the context.
	 * </p>
	 * 
	 * @param aChartContext
	 *        a non-<code>null</code> context.
	 * @return a non-<code>null</code> {@link JFreeChart} instance.
	 */
	protected JFreeChart createChart(ChartContext aChartContext) {
		String xAxisLabel = getLabel(aChartContext, "xAxisLabel");
		String yAxisLabel = getLabel(aChartContext, "yAxisLabel");
		boolean showLegend = this.showLegend(aChartContext);
		boolean showTooltips = showTooltips(aChartContext);
		boolean showUrls = this.showUrls(aChartContext);
		// Null when getChartObjects returns null; the chart is then built without series.
		XYDataset theDataset = (XYDataset) createDataSet(aChartContext);
		JFreeChart chart =
			ChartFactory.createXYLineChart(
				null, xAxisLabel, yAxisLabel,
				theDataset, PlotOrientation.VERTICAL,
				showLegend,
				showTooltips,
				showUrls);
		// createXYLineChart builds an XYPlot with an XYLineAndShapeRenderer, which is what makes
		// this cast and the renderer cast below hold.
		XYPlot thePlot = (XYPlot)chart.getPlot();
		// Partial transparency lets overlapping markers stay visible.
		thePlot.setForegroundAlpha(0.65f);
		
        XYLineAndShapeRenderer theRenderer = (XYLineAndShapeRenderer)thePlot.getRenderer(0);
        // Marker size in pixels, shared by threat and chance shapes.
        int theWidth            = 18;
        int theHeight           = 18;
        Shape theThreatShape    = getThreatShape(theWidth, theHeight, aChartContext);
        Shape theChanceShape    = getChanceShape(theWidth, theHeight, aChartContext) ;

        // Shapes and paints are keyed by series position, so the six index constants must match
        // the order in which createDataSet adds its series (three threat series at 0..2, three
        // chance series at 3..5). Each paint is read from the context under its key and falls back
        // to getColorCode for the same index.
        theRenderer.setSeriesShape(THREAT_COLOR_INDEX_1, theThreatShape);
        theRenderer.setSeriesShape(THREAT_COLOR_INDEX_2 , theThreatShape);
        theRenderer.setSeriesShape(THREAT_COLOR_INDEX_3 , theThreatShape);
        theRenderer.setSeriesShape(CHANCE_COLOR_INDEX_1, theChanceShape); 
        theRenderer.setSeriesShape(CHANCE_COLOR_INDEX_2,  theChanceShape);
        theRenderer.setSeriesShape(CHANCE_COLOR_INDEX_3, theChanceShape);
                        
	    // set the first three colors threat and the second three chance color
	    
        theRenderer.setSeriesPaint(THREAT_COLOR_INDEX_1, getPaint(aChartContext, VALUE_THREAT_COLOR_1, getColorCode(THREAT_COLOR_INDEX_1)));
        theRenderer.setSeriesPaint(THREAT_COLOR_INDEX_2,  getPaint(aChartContext, VALUE_THREAT_COLOR_2, getColorCode(THREAT_COLOR_INDEX_2)));
        theRenderer.setSeriesPaint(THREAT_COLOR_INDEX_3,  getPaint(aChartContext, VALUE_THREAT_COLOR_3, getColorCode(THREAT_COLOR_INDEX_3)));
        theRenderer.setSeriesPaint(CHANCE_COLOR_INDEX_1, getPaint(aChartContext, VALUE_CHANCE_COLOR_1, getColorCode(CHANCE_COLOR_INDEX_1)));
        theRenderer.setSeriesPaint(CHANCE_COLOR_INDEX_2,  getPaint(aChartContext, VALUE_CHANCE_COLOR_2, getColorCode(CHANCE_COLOR_INDEX_2)));
        theRenderer.setSeriesPaint(CHANCE_COLOR_INDEX_3,  getPaint(aChartContext, VALUE_CHANCE_COLOR_3, getColorCode(CHANCE_COLOR_INDEX_3)));
        
        // Runs after the per-series settings; it only sets renderer-wide defaults, which
        // per-series shapes and paints take precedence over.
        configureRenderer(theRenderer);
        NumberAxis domainAxis = (NumberAxis)thePlot.getDomainAxis();
        // Integer tick units keep the axes from showing fractional tick labels.
        domainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        // Fixed domain that does not depend on the data; points above 105 fall outside the plot.
        domainAxis.setRange(X_AXIS_ORIGIN, 105.0d);
        NumberAxis rangeAxis = (NumberAxis)thePlot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

        // treat the "y-Axis" maximum, according to the config file settings
        if (getBoolean(aChartContext, VALUE_SET_RANGE_TO_MAX, DEFAULT_SET_RANGE_TO_MAX)) {
        	double maxImpact = ReportUtil.getMaxImpactFromConfig();
        	// A configured maximum of 0 leaves the automatic range untouched.
        	if (maxImpact != 0.0) {
        		// Adds 5% headroom. Example: maxImpact 10 gives an axis from -0.5 to 10.5.
        		rangeAxis.setRange(Y_AXIS_ORIGIN, maxImpact * 1.05);
        	}
        }
        else {
        	// Upper bound is the data-driven upper bound, but at least getYAxisMinimumRange, plus
        	// 5%. Example: data up to 30 gives max(50, 30) * 1.05 = 52.5; data up to 80 gives 84.
        	rangeAxis.setRange(
        		ChartUtil.normalizeRange(
        			new Range(
            		Y_AXIS_ORIGIN, 
            		Math.max(getYAxisMinimumRange(), rangeAxis.getRange().getUpperBound()) * 1.05)));
       }
        
		return chart;
	}

	/**
	 * @param seriesNo
	 * @return the default color code for the given series
	 */
	protected String getColorCode(int seriesNo) {
		// Threat colors rise with the index while chance colors fall, so the first threat and the
		// third chance series share a color. Any index outside 0..5 gets the grey default.
		switch (seriesNo) {

		case THREAT_COLOR_INDEX_1 :
			return "#00FF00"; // GREEN

		case THREAT_COLOR_INDEX_2 :
			return "#FFFF00"; // YELLOW

		case THREAT_COLOR_INDEX_3 :
			return "#FF0000"; // red
			
		case CHANCE_COLOR_INDEX_1 :
			return "#FF0000";  // red
			
		case CHANCE_COLOR_INDEX_2 :
			return "#FFFF00"; // YELLOW
			
		case CHANCE_COLOR_INDEX_3 :
			return "#00FF00"; // GREEN
		default :
			return "#C3C3C3";
		}

	}

	/**
	 * Configures shapes, item labels, tooltips and URLs of the given renderer.
	 */
	protected void configureRenderer(XYLineAndShapeRenderer theRenderer) {
		// Lines are switched off so each series draws as isolated markers; the item label is drawn
		// centered on the marker.
		theRenderer.setDefaultShapesVisible(true);
		theRenderer.setDrawOutlines(true);
		theRenderer.setDefaultLinesVisible(false);
		theRenderer.setDefaultItemLabelGenerator(getLabelGenerator());
		theRenderer.setDefaultToolTipGenerator(getToolTipGenerator());
		theRenderer.setURLGenerator(getURLGenerator());
		theRenderer.setDefaultItemLabelsVisible(true);
		theRenderer.setDefaultPositiveItemLabelPosition(
			new ItemLabelPosition(
				ItemLabelAnchor.CENTER,
				TextAnchor.CENTER));
	}

	/**
	 * @param theWidth
	 * @param theHeight
	 * @return a new shape, in the terms of this  {@link XYLineAndShapeRenderer} {@link Ellipse2D} could be an able shape 
	 */
	protected Shape getThreatShape(int theWidth, int theHeight, ChartContext ctx) {
		// The renderer places the shape relative to the data point, so it is centered on the
		// origin. Integer division: a width of 18 gives an offset of -9.
		return new Ellipse2D.Double(-(theWidth/2), -(theHeight/2), theWidth, theHeight);
	}

	/**
	 * @param theWidth
	 * @param theHeight
	 * @return a new shape, in the terms of this {@link XYLineAndShapeRenderer} {@link Rectangle2D} could be an able shape 
	 */
	protected Shape getChanceShape(int theWidth, int theHeight, ChartContext ctx) {
		// Same centering as the threat shape.
		return new Rectangle2D.Double(-(theWidth/2), -(theHeight /2), theWidth, theHeight);			
	}
	
	/**
	 * @return  an integer, which represents a y axis minimum value in the renderer
	 */
	protected int getYAxisMinimumRange() {
		// Lower limit for the y-axis upper bound when the range is not taken from the
		// configuration; subclasses may change it.
		return 50;
	}

	protected XYURLGenerator getURLGenerator() {
		return new RiskAnalysisURLGenerator();
	}
	
	protected XYToolTipGenerator getToolTipGenerator() {
		return new RiskAnalysisTooltipGenerator();
	}
	
	protected XYItemLabelGenerator getLabelGenerator() {
		return new RiskAnalysisItemLabelGenerator();
	}

	/** Return the x coordinate (the probability) of the given chart object */
	protected double getChartObjectXCorr(Object aChartObject) {
		// Each chart object must implement RiskAnalysisChartObject; isThreat additionally casts it
		// to Risk.
		return ((RiskAnalysisChartObject) aChartObject).getProbability();
	}

    protected double getChartObjectYCorr(Object aChartObject) {
        return ((RiskAnalysisChartObject) aChartObject).getImpact();
    }

	/** Return a label for the given object based on the given index */
	protected String getLabelForChartObject(String theIndex, Object theObject) {
		// By default the label is the 1-based running number assigned in createDataSet.
		return theIndex;
	}

	/**
	 * Return the objects to display, the basis is the list of objects provided
	 * as filtered objects.
	 * 
	 * This method returns by default the filtered objects.
	 * 
	 * @param aContext the chart context
	 * @return a collection of objects to be displayed
	 */
	protected Collection getChartObjects(ChartContext aContext) {
		return aContext.getFilteredObjects();
	}

	/**
	 * Creates the dataset for this chart.
	 * 
	 * @param aChartContext
	 *            the chart context
	 * @return the dataset
	 */
	protected Dataset createDataSet(ChartContext aChartContext) {
		Collection chartObjects = this.getChartObjects(aChartContext);
		// Without objects there is no dataset at all, not an empty one.
		if (chartObjects == null) {
			return null;
		}
		Resources theRes = Resources.getInstance();
		XYSeriesCollection dataset = new XYSeriesCollection();

        ExtendedXYSeries seriesTC1 = 
	            new ExtendedXYSeries(
	            theRes.getString(I18NConstants.THREAT_COLOR_1, "Threat_Color_1"));
 
	        ExtendedXYSeries seriesTC2 = 
	            new ExtendedXYSeries(
	            theRes.getString(I18NConstants.THREAT_COLOR_2, "Threat_Color_2"));
	        ExtendedXYSeries seriesTC3 = 
	            new ExtendedXYSeries(
	            theRes.getString(I18NConstants.THREAT_COLOR_3, "Threat_Color_3"));

	        ExtendedXYSeries seriesCC1 = 
	        		new ExtendedXYSeries(
	        		theRes.getString(I18NConstants.CHANCE_COLOR_1, "Chance_Color_1"));
	        ExtendedXYSeries seriesCC2 = 
	        		new ExtendedXYSeries(
	        		theRes.getString(I18NConstants.CHANCE_COLOR_2, "Chance_Color_2"));
	        ExtendedXYSeries seriesCC3 = 
	        		new ExtendedXYSeries(
	        		theRes.getString(I18NConstants.CHANCE_COLOR_3, "Chance_Color_3"));
			        
			        
	        // Labels are 1-based positions in the collection's iteration order. The counter also
	        // advances for an object whose series index matches no case; such an object is left
	        // out of the chart.
	        int indexCounter = 1;
	       
	        for (Iterator iterator = chartObjects.iterator();
	             iterator.hasNext();
	        ) {	        
	                Object aChartObject = iterator.next();
	                double x = getChartObjectXCorr(aChartObject);
	                double y = getChartObjectYCorr(aChartObject);
	                String index = String.valueOf(indexCounter++);
	                // Each object lands in exactly one of the six series; the x value is the
	                // probability and the y value is the impact.
	                switch (getSeriesIndex(aChartContext, aChartObject)) {
	                
	                case THREAT_COLOR_INDEX_1 :
	                    seriesTC1.add(
	                        x,
	                        y,
	                        new RiskIndexVO(
	                            getLabelForChartObject(index, aChartObject),
	                            aChartObject));
	
	                    break;
	                    
	                case THREAT_COLOR_INDEX_2 :
	                    seriesTC2.add(
	                        x,
	                        y,
	                       new RiskIndexVO(
	                           getLabelForChartObject(index, aChartObject),
	                           aChartObject));	                    
	
	                    break;
	                    
	                case THREAT_COLOR_INDEX_3 :
	                    seriesTC3.add(
	                        x,
	                        y,
	                        new RiskIndexVO(
	                            getLabelForChartObject(index, aChartObject),
	                            aChartObject));
	                    
	                    break;
	                    
	                case CHANCE_COLOR_INDEX_1 :
	                    seriesCC1.add(
						   x,
	                       y,
						   new RiskIndexVO(
							  getLabelForChartObject(index, aChartObject),
							  aChartObject));
	                break;
	                    
	                case CHANCE_COLOR_INDEX_2 :
                        seriesCC2.add(
                           x,
                           y,
                           new RiskIndexVO(
                              getLabelForChartObject(index, aChartObject),
                              aChartObject));
	                break;
	                    
	                case CHANCE_COLOR_INDEX_3 :
                       seriesCC3.add(
                          x,
                          y,
                          new RiskIndexVO(
                             getLabelForChartObject(index, aChartObject),
                             aChartObject));
	                break;
	                    
	                } 
	        }
            // All six series are added, even empty ones, in this fixed order, so that series
            // positions equal the index constants used for shapes and paints in createChart.
            dataset.addSeries(seriesTC1);
            dataset.addSeries(seriesTC2);
            dataset.addSeries(seriesTC3);	               
            dataset.addSeries(seriesCC1);
            dataset.addSeries(seriesCC2);
            dataset.addSeries(seriesCC3);
            return dataset;
	                
	}
	
	/** returns the index of the series the given chart object belongs to */
    protected int getSeriesIndex(ChartContext aChartContext, Object aChartObject) {
        
        // Bounds are fixed here and not read from any configuration. A bound itself belongs to the
        // lower class: 2.0 gives series 1, 2.5 and 20.0 give series 2, and 20.1 gives series 3.
        // Chances follow the same rule.
        RiskAnalysisChartObject aRisk = (RiskAnalysisChartObject) aChartObject;
        double threatLowerBound     = 2.0;
        double threatUpperBound     = 20.0;
        double chanceLowerBound     = 2.0;  
        double chanceUpperBound     = 20.0;
        double theRiskIndex         = aRisk.getRiskIndex();

        // Everything that is not a threat is classified as a chance.
        if (isThreat(aRisk)) {
            if (theRiskIndex <= threatLowerBound) {
                return THREAT_COLOR_INDEX_1;
            }
            else {
                if (theRiskIndex <= threatUpperBound){
                    return THREAT_COLOR_INDEX_2;
                }
                return THREAT_COLOR_INDEX_3;
            }
        }
        // else
        if (theRiskIndex <= chanceLowerBound) {
            return CHANCE_COLOR_INDEX_1;
        }
        else {
            if (theRiskIndex <= chanceUpperBound) {
                return CHANCE_COLOR_INDEX_2;
            }
            return CHANCE_COLOR_INDEX_3;
        }
    }

    protected boolean isThreat(RiskAnalysisChartObject anObj) {
        // Throws ClassCastException for chart objects that are not Risks.
        Risk aRisk = (Risk) anObj;
        return RiskUtil.isThreat(aRisk);
    }

	/**
	 * Returns whether this producer is able to produce a chart for the given context.<br>
	 * <br>
	 * The method will be invoked to determine the applicable producer from all configurated
	 * producer.
	 * 
	 * @param aChartContext
	 *        the chart context from which the chart is to be generated
	 * @return true, if this producer can produce a chart
	 */
	public boolean supports(ChartContext aChartContext) {
		// A null collection is not supported, but an empty one is, because the loop never rejects
		// it.
		Collection risks = aChartContext.getFilteredObjects();
		if (risks == null) {
			return false;
		}
		for (Iterator it = risks.iterator(); it.hasNext();) {
			// A null element fails instanceof and makes the whole context unsupported.
			if (!( it.next() instanceof Risk)) {
				return false;
			}
		} 
		return true;
	}

    /** 
     * @see com.cyrarix.reporting.report.control.producer.AbstractChartProducer#getDefaultResourcePrefix()
     */
    @Override
	public ResPrefix getDefaultResourcePrefix() {
		return DEFAULT_RESOURCE_PREFIX;
    }
    
    
	private static class RiskAnalysisTooltipGenerator extends WrapperXYSeriesTooltipGenerator {

		@Override
		public String getTooltipFor(Object anObject) {
			// The object is a RiskIndexVO holding the actual chart object.
			RiskIndexVO theRiskVO = (RiskIndexVO) anObject;
			// The tooltip is built for the wrapped chart object, not for the RiskIndexVO.
			return super.getTooltipFor(theRiskVO.getObject());
        }
	}
	
	private static class RiskAnalysisURLGenerator  extends ExtendedXYSeriesCollectionURLGenerator {

        /** 
         * @see com.cyrarix.base.chart.generator.url.ExtendedXYSeriesCollectionURLGenerator#getURLFor(java.lang.Object)
         */
        @Override
		public String getURLFor(Object anObject) {
            String theUrl = "";  
            RiskIndexVO theRiskVO = (RiskIndexVO) anObject;
            if (theRiskVO != null) {
                // The wrapped object must be a Wrapper so the goto call can navigate to it in the
                // component named Risk_content.
                Wrapper theWrapper = (Wrapper) theRiskVO.getObject();
                theUrl = GotoHandler.getJSCallStatement(theWrapper, ComponentName.newName("Risk_content"));
            }
            // The result always starts with "javascript:"; a null item yields only that prefix.
            return "javascript:" + theUrl; 
        }
	}
	
	private static class RiskAnalysisItemLabelGenerator extends ExtendedXYSeriesCollectionItemLabelGenerator {

        /** 
         * @see com.cyrarix.base.chart.generator.item.ExtendedXYSeriesCollectionItemLabelGenerator#getItemLabelFor(java.lang.Object)
         */
        @Override
		public String getItemLabelFor(Object anObject) {
            // A null item gets an empty label rather than null.
            String theItemLabel = ""; 
            RiskIndexVO theRiskVO = (RiskIndexVO) anObject;
            if (theRiskVO != null) {
                theItemLabel = theRiskVO.getLabel();
            }
            return theItemLabel;
        }
	}
}
