package com.cyrarix.risk.layout.perf;

import com.cyrarix.base.chart.util.ChartType;
import com.cyrarix.base.chart.util.ChartUtil;
import com.cyrarix.basic.Logger;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.knowledge.wrap.unit.Unit;
import com.cyrarix.layout.provider.MetaLabelProvider;
import com.cyrarix.reporting.chart.dataset.SwingDataset;
import com.cyrarix.reporting.chart.dataset.SwingDatasetUtilities;
import com.cyrarix.reporting.chart.plot.SwingPlot;
import com.cyrarix.reporting.chart.renderer.SwingRenderer;
import com.cyrarix.reporting.report.control.producer.AbstractChartProducer;
import com.cyrarix.reporting.report.control.producer.ChartContext;
import com.cyrarix.reporting.report.model.FilterVO;
import com.cyrarix.reporting.report.view.component.ChartData;
import com.cyrarix.reporting.report.view.producer.ExtendedChartProducer;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;
import com.cyrarix.risk.base.kpi.NumericKPI;
import com.cyrarix.risk.base.report.SwingIndicatorToolTipGenerator;
import com.cyrarix.risk.base.statusreport.AssignedGoal;
import com.cyrarix.risk.base.statusreport.AssignedGoalContext;
import com.cyrarix.risk.layout.RPMSelectComponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.Collections;
import java.util.List;

import org.jfree.chart.ChartColor;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.LegendItemSource;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.ui.StandardGradientPaintTransformer;
import org.jfree.chart.urls.CategoryURLGenerator;
import org.jfree.data.Range;
import org.jfree.data.category.CategoryDataset;

/**
 * {@link ExtendedChartProducer} for a JFreeChart chart.
 * 
 * One or more {@link SwingDataset} may be contained in this producer. The creation of the data and
 * the entire chart is done in {@link #produceChartData(ChartContext, CategoryURLGenerator)}.
 * 
 *
 * @see #produceChartData(ChartContext, CategoryURLGenerator)
 */
@Deprecated
public class SwingChartProducer extends AbstractChartProducer implements ExtendedChartProducer {

    /** The possible ChartType */
    public static final List<ChartType> SWING_CHART_TYPE = Collections.singletonList(ChartType.SWING_CHART);

    /** The default Range if no range could be computed */
    public static final Range DEFAULT_RANGE = new Range(0, 100);

    /**
     * Span threshold for createNumberAxis. A range wider than 6 gets integer tick units even when
     * the unit format allows fractions. For example, 0..10 has span 10 and gets integer ticks,
     * while 0..5 does not.
     */
    private int INT_BORDER = 6;

    /** The AssignedGoalContext, used to create the default dataset */
    protected AssignedGoalContext model;

    /** The assigned goals of the chart */
    protected List<AssignedGoal> goals;

    /** true, if there is more than one KPI in this chart */
    protected boolean multiKPIs;

    private SwingDataset dataset;
    
    private CategoryURLGenerator urlGenerator;

    private ChartData<RiskItem> chartData;

    /**
     * Creates a {@link SwingChartProducer} from configuration.
     * 
     * @param context
     *        See {@link ConfiguredInstance#ConfiguredInstance(InstantiationContext, PolymorphicConfiguration)}.
     * @param aConfig
     *        See {@link AbstractChartProducer#AbstractChartProducer(InstantiationContext, AbstractChartProducer.Config)}.
     */
    public SwingChartProducer(InstantiationContext context, AbstractChartProducer.Config aConfig) {
		super(context, aConfig);
	}

	/** 
     * The all in one method of this producer. The entire JFreeChart Chart is created and put into
     * the resulting {@link ChartData} instance.
     * 
     * This avoids the {@link #createChart(ChartContext)} convinience method, which is usual for 
     * JFreeChart generation, since the {@link #chartData} field is needed for creating the chart.
     * 
     * NOT THREAD SAFE.
     * 
     * @see com.cyrarix.reporting.report.view.producer.ChartProducer#produceChartData(com.cyrarix.reporting.report.control.producer.ChartContext, CategoryURLGenerator)
     */
    @Override
    public ChartData<?> produceChartData(ChartContext aContext, CategoryURLGenerator anURLGenerator) {
        // The order matters here. chartData must exist before createDataSet, because createBarsFor
        // hands it to the generator. dataset must be set before produceChart, because createChart
        // reads the field.
        this.chartData   = new ChartData<>();
        this.urlGenerator = anURLGenerator;
        this.dataset      = createDataSet(getSwingModel(aContext));
        this.chartData.setChart(produceChart(aContext));  // calls createChart(...)
        // Only dataset and urlGenerator are reset afterwards. chartData, model and goals stay set
        // until the next call, and the IndicatorLegend reads goals when it draws.
        this.dataset      = null;
        this.urlGenerator = null;
        return chartData;
    }

    @Override
    public boolean supportsObject(Object anObject) {
        // Objects outside RiskItemHolder are declined.
        return anObject instanceof RiskItemHolder;
    }

    @Override
    public List<ChartType> getSupportedChartTypes() {
        return SWING_CHART_TYPE;
    }

    @Override
    public boolean supports(ChartContext aContext) {
        // Only FilterVO contexts are accepted, because getSwingModel casts the context to FilterVO
        // without a check.
        return aContext instanceof FilterVO;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JFreeChart createChart(ChartContext aContext) {
        // A null dataset means createChart was reached outside produceChartData, so no chart is
        // built.
        SwingDataset theDataset = dataset;
        if (theDataset == null) {
            return null;
        }

        CategoryAxis theDomainAxis = createDomainAxis(theDataset);
        configureDomainAxis(theDomainAxis);

        ValueAxis theValueAxis = createValueAxis(theDataset);
        configureValueAxis(theValueAxis);

        SwingRenderer theRenderer = createSwingRenderer();
        configureSwingRenderer(theRenderer);

        SwingPlot thePlot = createSwingPlot(theDataset, theDataset, theDomainAxis, theValueAxis, theRenderer);
        configureSwingPlot(thePlot, theDataset);

        Font theFont = AbstractChartProducer.getChartTheme().getRegularFont();
        JFreeChart theChart = new JFreeChart(getChartTitle(), theFont, thePlot, true);
        ChartFactory.getChartTheme().apply(theChart);
        LegendTitle theLegend = theChart.getLegend();
        // This replaces the plot's own legend source, so the legend lists numeric KPI names rather
        // than dataset series.
        theLegend.setSources(new LegendItemSource[] { new IndicatorLegend() });
        theLegend.setItemFont(theFont);
        return theChart;
    }

    protected CategoryAxis createDomainAxis(CategoryDataset aDataset) {
        return new CategoryAxis();
    }

    protected void configureDomainAxis(CategoryAxis aDomainAxis) {
        AbstractChartProducer.applyToValueAxis(aDomainAxis);

        aDomainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
    }

    protected ValueAxis createValueAxis(SwingDataset aDataset) {
        // With several goals this axis only gets the 0..100 default. The real per-goal axes are
        // installed later by setRangeAxes in configureSwingPlot. With one goal or none, the range
        // comes from the dataset and no unit format is applied.
        boolean hasMoreKPIs = (goals != null && goals.size() > 1);
        return hasMoreKPIs   ? createDefaultNumberAxis()
             :      /* else */createNumberAxis(aDataset.getRange(), null);
    }
    
    /** Do nothing */
    protected void configureValueAxis(ValueAxis aValueAxis) {
        // override me if you need something
    }
    
    protected SwingRenderer createSwingRenderer() {
        return new SwingRenderer();
    }

    protected void configureSwingRenderer(SwingRenderer aSwingRenderer) {
        // An item URL generator is set only when the caller supplied one. Without it, bars have no
        // links.
        if (urlGenerator != null) {
        	aSwingRenderer.setDefaultItemURLGenerator(urlGenerator);
        }
        aSwingRenderer.setDefaultToolTipGenerator(createBaseTooltipGenerator());
        aSwingRenderer.setToolTipWithAxes(true);
    }
    
    protected SwingPlot createSwingPlot(CategoryDataset aDataset, SwingDataset aSwingDataset, CategoryAxis aDomainAxis, ValueAxis aRangeAxis, SwingRenderer aRenderer) {
        return new SwingPlot(aDataset, aSwingDataset, aDomainAxis, aRangeAxis, aRenderer);
    }
    
    protected void configureSwingPlot(SwingPlot aPlot, SwingDataset aDataset) {
        // This uses the same multi-goal test as createValueAxis, so per-goal axes replace the
        // default axis created there.
        boolean hasMoreKPIs = (goals != null && goals.size() > 1);
        if(hasMoreKPIs) {
            final double theBottomMargin = 0.15;
            final double theTopMargin    = 0.05;
            setRangeAxes(aDataset, theBottomMargin, theTopMargin, aPlot);
        }
        aPlot.setRangeGridlinesVisible(true);
        aPlot.setDomainGridlinePaint(ChartColor.lightGray);
    }

    protected SwingIndicatorToolTipGenerator createBaseTooltipGenerator() {
        return new SwingIndicatorToolTipGenerator();
    }
    
    protected RPMSelectComponent.SwingModel getSwingModel(ChartContext aContext) {
        // Precondition: the context is a FilterVO, as checked by supports(ChartContext). Any other
        // context throws ClassCastException.
        FilterVO theFilterVO    = (FilterVO) aContext;

        @SuppressWarnings("unchecked")
		List<AssignedGoal> theGoals = (List<AssignedGoal>) theFilterVO.getValue(RPMSelectComponent.PARAM_GOALS);
        RPMSelectComponent.SwingModel theModel = new RPMSelectComponent.SwingModel((AssignedGoalContext) theFilterVO.getModel(), theGoals);

        theModel.setFilteredObjects(theFilterVO.getFilteredObjects());
        return theModel;
    }

    protected SwingDataset createDataSet(RPMSelectComponent.SwingModel aContext) {
        initModel(aContext);
        initGoals(aContext);

        // Without a model or goals, an empty dataset is returned and no bars are created.
        if (this.model == null || this.goals == null) {
            return new SwingDataset();
        }
        // This must be set before createDataSetGenerator, which passes multiKPIs to the generator.
        this.multiKPIs = goals.size() > 1;
        try {
            SwingDatasetGenerator theGenerator = createDataSetGenerator(aContext);
            // The position advances only for numeric KPIs, so bars stay contiguous. For example,
            // goals [numeric, text, numeric] get positions 0 and 1.
            int   thePos = 0;
            for (AssignedGoal theGoal : goals) {
                AbstractKPIndicator theKPI = theGoal.getKPI();
                if(theKPI.isNumeric()) {
                    createBarsFor(theGenerator, theGoal, thePos++);
                }
            }
            return theGenerator.dataset;
        } catch (Exception ex) {
            Logger.error("Failed to createDataSet()", ex, SwingChartProducer.class);
            return new SwingDataset();
        }
    }

    /** creates the bars for the given goal at the given position */
    protected void createBarsFor(SwingDatasetGenerator aGenerator, AssignedGoal aGoal, int aPos) {
        // This relies on chartData having been created by produceChartData. Outside that call the
        // field may be null or stale.
        aGenerator.createBarsFor(aGoal, aPos, chartData);
    }

    /** Default implementation returns a {@link SwingDatasetGenerator} */
    protected SwingDatasetGenerator createDataSetGenerator(RPMSelectComponent.SwingModel aContext) {
        return new SwingDatasetGenerator(model, true, this.multiKPIs);
    }

    /** Overwrite to get the assigned goals from the context */
    protected void initGoals(RPMSelectComponent.SwingModel aContext) {
        this.goals = aContext.getAssignedGoals();
    }

    /** Overwrite this if you have a specialized context */
    protected void initModel(RPMSelectComponent.SwingModel aContext) {
        this.model = (AssignedGoalContext) aContext.getModel();
    }

    protected NumberAxis createNumberAxis(Range aRange, Unit aUnit) {
        NumberAxis theNumberAxis = new NumberAxis();
        // The range is normalized before use, and the normalized value also drives the span test
        // below.
        aRange = ChartUtil.normalizeRange(aRange);
        theNumberAxis.setRange(aRange);

        if (aUnit != null) {
            theNumberAxis.setNumberFormatOverride(aUnit.getFormat());
            // Integer ticks apply when the span exceeds INT_BORDER or when the unit's format shows
            // no fraction digits. For example, 0..4 with two fraction digits keeps the default
            // ticks.
            if (((aRange.getUpperBound() - aRange.getLowerBound()) > INT_BORDER)
                || aUnit.getFormat().getMaximumFractionDigits() == 0) {
                theNumberAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
            }
        }
        AbstractChartProducer.applyToValueAxis(theNumberAxis);
        return theNumberAxis;
    }
    
    /**
     * Method does return the title of the chart.
     * In this case the chart has no title
     * @return   the empty string
     */
    protected String getChartTitle() {
        return "";
    }
    
    protected NumberAxis createDefaultNumberAxis() {
        NumberAxis theNumberAxis = new NumberAxis();
        theNumberAxis.setRange(DEFAULT_RANGE);
        AbstractChartProducer.applyToValueAxis(theNumberAxis);
        return theNumberAxis;
    }
    
    /**
     * For each <code>ValueAxis</code> a <code>Range</code> like in aData is set
     * and the apperance is customised.
     * @param aDataSet The DataSet (normally has the same Ranges for the AxisSets) 
     * @param aBottomMargin made because of the visibility of all labels
     * @param aTopMargin to prevent "hidden" bars.
     * @param aPlot are the new axes set
     */
    protected void setRangeAxes(SwingDataset aDataSet, double aBottomMargin, double aTopMargin, SwingPlot aPlot) {
        // The axis index advances only for NumericKPI goals, so axis i belongs to the i-th
        // NumericKPI goal in list order.
        int       theAxesIndex = 0;
        int       theColumns  = aDataSet.getColumnCount();
        for (AssignedGoal theGoal: goals) {
            AbstractKPIndicator theKPI = theGoal.getKPI();
            if (theKPI instanceof NumericKPI) {
                Unit     theUnit = ((NumericKPI) theKPI).getUnit();
                // A KPI without a unit gets "-" as its axis label.
                String   label   = theUnit == null ? "-" : MetaLabelProvider.INSTANCE.getLabel(theUnit);
                ValueAxis theRangeAxis = new NumberAxis(label);
                
                // With no columns there is nothing to measure, so the axis falls back to 0..100.
                if (theColumns > 0) {
                    customizeValueAxis(aDataSet, theAxesIndex, theRangeAxis, true, aBottomMargin, aTopMargin);
                    
                    Range theRange  = theRangeAxis.getRange();
                    // A range of exactly 0..0 would give a zero-width axis, so it is widened to
                    // the default range.
                    if (theRange.getLowerBound() == 0 && theRange.getUpperBound() == 0) {
                        // find no useful range; set to 0 to 100
                        theRangeAxis.setRange(DEFAULT_RANGE);
                    }
                } else {
                    theRangeAxis.setRange(DEFAULT_RANGE);
                }
                AbstractChartProducer.applyToValueAxis(theRangeAxis);
                aPlot.setRangeAxis(theAxesIndex++, theRangeAxis);
            }
        }
    }
    
    /**
     * Method customize the ValueAxis. It sets the range, the ticksize and the
     * visibility of the axis.
     * 
     * @param aDataset dataset the axis is belonging to.
     * @param aAxisIndex index of the range axis whose range should be updated.
     * @param aRangeAxis the axis to customize.
     * @param isShown wether the axis and its content (labels and ticks) should be shown
     *                on the chart
     * @param aBottomMargin is the space reserved at the lower end.
     * @param aTopMargin to prevent "hidden" bars.
     */
    protected void customizeValueAxis(SwingDataset aDataset, int aAxisIndex, ValueAxis aRangeAxis, boolean isShown, double aBottomMargin, double aTopMargin) {
        // The range is taken from the dataset for this axis index, with the top margin applied.
        // Ticks are always whole numbers.
        aRangeAxis.setRange(SwingDatasetUtilities.findRange(aDataset, aAxisIndex, aTopMargin));
        aRangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        if (!isShown) {
            aRangeAxis.setTickLabelsVisible(false);
            aRangeAxis.setTickMarksVisible(false);
            aRangeAxis.setAxisLineVisible(false);
        }
    }


    /**
     * Internal class for the legend of the chart, listing the numeric KPIs.
     */
    protected class IndicatorLegend implements LegendItemSource {

        @Override
        public LegendItemCollection getLegendItems() {
            LegendItemCollection theCollection = new LegendItemCollection();
            // With no goals, the legend is empty.
            if (goals != null) {
                for (AssignedGoal theGoal : goals) {
                    AbstractKPIndicator theKPI = theGoal.getKPI();
                    if(theKPI.isNumeric()) {
                        // The shape is zero-sized, so each entry shows only the KPI name.
                        LegendItem theItem = new LegendItem(new AttributedString(theKPI.getName()), null, null, null, new Rectangle2D.Double(0, 0, 0, 0), Color.black);
                        theItem.setFillPaintTransformer(new StandardGradientPaintTransformer());
                        theCollection.add(theItem);
                    }
                }
            }
            return theCollection;
        }
    }

}
