package com.cyrarix.risk.layout.report.chart;

import com.cyrarix.base.chart.component.AbstractImageComponent;
import com.cyrarix.base.chart.component.JFreeChartComponent;
import com.cyrarix.base.chart.dataset.ExtendedCategoryDataset;
import com.cyrarix.base.chart.generator.tooltip.WrapperCategoryTooltipGenerator;
import com.cyrarix.base.chart.generator.url.ExtendedCategoryURLGenerator;
import com.cyrarix.base.chart.util.ChartUtil;
import com.cyrarix.basic.ConfigurationUtil;
import com.cyrarix.basic.TLID;
import com.cyrarix.basic.config.ApplicationConfig;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.config.annotation.defaults.BooleanDefault;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.risk.base.report.ReportUtil;
import com.cyrarix.risk.base.risks.Risk;
import com.cyrarix.risk.base.risks.RiskIndexComparator;
import com.cyrarix.risk.base.risks.RiskItemUtil;
import com.cyrarix.risk.base.version.RiskItemVersionManager;
import com.cyrarix.risk.base.version.VersionDescriptor;
import com.cyrarix.risk.layout.report.filter.RiskTrendFilterComponent;
import com.cyrarix.risk.util.RiskItemFinishedFilter;
import com.cyrarix.tool.boundsec.commandhandlers.GotoHandler;
import com.cyrarix.util.Resources;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryMarker;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.Dataset;
import org.jfree.chart.ui.Layer;

/**
 * Component for showing a {@link org.jfree.chart.JFreeChart JFreeChart} line chart of the
 * risk index of risks over their versions.
 * <p>
 * This component uses an {@link ExtendedCategoryDataset} for a data model.
 * </p>
 * <p>
 * It needs a model of risks, which are grouped by their originalID attribute.
 * </p>
 */
public class RiskTrendAnalysisChartComponent extends JFreeChartComponent {

	/** Name of the configuration section with report specific values. */
	public static final String SECTION_NAME = "Report-RiskTrendAnalysis";
	
	/** Key in the configuration for the property, if the charts should be displayed 
	 *  with individual colors per risk or not. */
	public static final String USE_INDIVIDUAL_COLORS = "useIndividualColors";
	
	/** Key in the configuration for the property, if the axis range of the applied chart
	 *  should be set to the maximum impact. */
	public static final String LAYOUT_ATTRIBUTE_SET_RANGE_TO_MAX = "setRangeToMax";
	
	/** Indicator to set the range of the applied chart to the maximum impact or not. */
	public static final boolean DEFAULT_SET_RANGE_TO_MAX = true;

	/** The last visible risks. */
	private List risksOfLastVisibleVersion;
	/** Color map for the model. */
	private HashMap modelColors;
	/** Colors out of configuration. */
	private List confColors;
	/** Flag indicating if the colors of the chart should be calculated for each risk or not. */
	private boolean useIndividualColors;
	
	/** The last created dataset. */
    Dataset dataset;
    /** The last created chart. */
    JFreeChart chart;
    
    /**
	 * Whether the range axis of the chart is set to the maximum impact from the configuration.
	 *
	 * @see #LAYOUT_ATTRIBUTE_SET_RANGE_TO_MAX
	 */
    private boolean setRangeToMax = true;

	/**
	 * Configuration interface for this component.
     */
    public interface Config extends AbstractImageComponent.Config{
    	
    	/**
    	 * Whether the range of the {@link org.jfree.chart.axis.ValueAxis ValueAxis} of the
    	 * {@link org.jfree.chart.JFreeChart JFreeChart} is set to the maximum impact.
    	 */
    	@Name (LAYOUT_ATTRIBUTE_SET_RANGE_TO_MAX)
    	@BooleanDefault (DEFAULT_SET_RANGE_TO_MAX)
    	public boolean getSetRangeToMax();
	}
    
    /**
	 * Creates a new {@link RiskTrendAnalysisChartComponent}.
	 * 
	 * @param    context    The context to create in.
	 * @param    atts        The component configuration.
	 * @see        #createDataSet(String)
	 * @see        #createChart(String)
	 */
	public RiskTrendAnalysisChartComponent(InstantiationContext context, Config atts)
			throws ConfigurationException {
		super (context, atts);
		confColors = getColorsFromConfig();
		// Defaults to true when the Report-RiskTrendAnalysis section has no such key.
		useIndividualColors = ConfigurationUtil.getBoolean(SECTION_NAME, USE_INDIVIDUAL_COLORS, true);
		risksOfLastVisibleVersion = new ArrayList();
		// Taken from the layout configuration and defaults to DEFAULT_SET_RANGE_TO_MAX.
		setRangeToMax = atts.getSetRangeToMax();
	}
	
	/**
	 * Creates the chart before this component becomes visible.
	 */
	@Override
	protected void becomingVisible() {
		
		// Create the chart which belongs to the model set before
		createChart();
		
		super.becomingVisible();
	}
	
	/**
	 * This method is called by {@link #setModel(Object)} after the given
	 * model is set. 
	 *
	 * <p>!!NOTE!! The previous/new model can be <code>null</code> if it was/is of
	 * unsupported type.</p>
	 * 
	 * <p>Additionally to the super call, the cached chart and {@link #dataset} are reset and,
	 * in case this component is visible, recomputed by {@link #createChart()}.
	 * </p>
	 *
	 * @param oldModel
	 *            the previously used model. This may be <code>null</code>.
	 * @param newModel
	 *            the new model or the data that is used to create the model. In any
	 *            case {@link #getModel()} can be called to obtain the new model.
	 * @param internalModel
	 *            passed on to the super implementation.
	 */
	@Override
	protected void afterModelSet (Object oldModel, Object newModel, Object internalModel) {
		super.afterModelSet(oldModel, newModel, internalModel);
		this.risksOfLastVisibleVersion = new ArrayList();
		this.modelColors = new HashMap();
		this.chart = null;
		// The dataset must be cleared before createChart, because createDataSet(String) would
		// otherwise return the cached dataset of the old model.
		this.dataset = null;
		if (isVisible()) {
			createChart();
			invalidate();
		}
	}

	/**
	 * This method overwrites the return value with the set field.
     * 
     * @see RiskTrendAnalysisChartComponent#createDataSet()
	 */
	protected Dataset createDataSet(String anImageId) {
		// we implicitely set the created dataset
		return (dataset != null) ? dataset : createDataSet();
	}

	/**
     * Create an {@link ExtendedCategoryDataset} for the {@link #getModel() model} of this component.
     * 
     * <p>If the model is <code>null</code> or empty <code>null</code> is returned.</p>
     * 
     * @return the created {@link ExtendedCategoryDataset} or <code>null</code>.
     */
	protected Dataset createDataSet() {
		
		List model  = (this.getModel() == null) ? null : new ArrayList((Collection) this.getModel());
		
		// An empty model yields a null dataset; the colors and risks stay as afterModelSet reset them.
		if(model == null || model.size() == 0){
			return null;
		}
		
		ExtendedCategoryDataset theDataset = new ExtendedCategoryDataset();
		
		// store the current dataset, so all other getDataset calls can simply use
		// the set value.
		this.dataset = theDataset;
		
		// Assure that the list is sorted in ascending order by version descriptor
		Collections.sort(model, new RiskVersionComparator());
		
		// determine the different versions, this will give us a hint on whether we have to reduce the number of
		// version category labels on the x axis
		Set versions = new HashSet();
		for( Iterator iterator = model.iterator(); iterator.hasNext(); )
		{
			versions.add(((Risk) iterator.next()).getRiskItemVersionHolder().getRiskItemVersionDescriptor());
		}
		// use short axis labels if the number of versions is greater than VERSION_COUNT_INT 
		boolean shortAxisLabels = (versions.size() > RiskTrendFilterComponent.VERSION_COUNT_INT);
		
		Map finishRisks = new HashMap();
		
		for (Iterator theIter = model.iterator(); theIter.hasNext();) {
			
			Risk theRisk = (Risk) theIter.next();

            TLID origId = (TLID) theRisk.getValue("originalID");
			
	        // The model is sorted by ascending version, so only the earliest finished version of
	        // each original risk is plotted, and later finished versions are skipped.
	        if (RiskItemFinishedFilter.INSTANCE.accept(theRisk)) {
	            boolean alreadyFinished = finishRisks.containsKey(origId);
	            if (alreadyFinished) {
	            	// risk is already finished. Later finished versions will not be displayed.
	            	continue;
	            } else {
	            	// The map serves only as a set of original IDs that are already finished, so
	            	// the value stays null.
	            	finishRisks.put(origId, null);
	            }
	        }
			// The row key is the original ID, so all versions of one risk form one line. The
			// column key is the version label, and the risk itself is attached for tooltips and
			// URLs.
			theDataset.addValue(theRisk.getRiskIndex(), origId, 
                    RiskItemUtil.getDisplayString(theRisk.getRiskItemVersionHolder(), getResPrefix(), false, shortAxisLabels), theRisk);
		}
		
		List theListOfRisks = new ArrayList ();
		
		// Collect one risk per original ID.
		if (model != null && model.size() > 0) {

			HashMap origRiskMap = new HashMap (model.size());
			
			Iterator iter = model.iterator ();
			
			while (iter.hasNext ()) {
				
				Risk risk = (Risk) iter.next();
				
				TLID origId = (TLID) risk.getValue ("originalID");
				
				if (! origRiskMap.containsValue (origId))
					origRiskMap.put(origId, risk);
			}
	
			// Get the values out of the hash map, to be sure they are not doubled.
			theListOfRisks = new ArrayList (origRiskMap.values ());
		}
		
		// Set the according colors to the map of model values.
		setColorMap (theListOfRisks);
		
		// Assign the risks of the latest version to the field for the model.
		this.risksOfLastVisibleVersion = theListOfRisks;
		
		return theDataset;
	} 

	/**
	 * Calculate the color map for the model .
	 * 
	 * <p>The risks are sorted by risk index, highest first. If there are more elements than 
	 * color values in the configuration, we calculate the colors from red to green.</p> 
	 * 
	 * @param aRiskList List of risks, which will be mapped to the colors.
	 */
	private void setColorMap (List aRiskList) {
		
		RiskIndexComparator theComparator = new RiskIndexComparator (RiskIndexComparator.MAX_TO_MIN);
		
		Collections.sort (aRiskList, theComparator);
		
		HashMap theColors = new HashMap ();
		
		if (aRiskList.size() > 0) {
			
			setColors (theColors, aRiskList);
		}
		this.modelColors = theColors;
	}
	
	/**
	 * Set the color map.
	 * 
	 * @param ofColors The colormap which will be filled with the current colors. 
	 * @param aList The risk datamodel.
	 */
	private void setColors (HashMap ofColors, List aList) {
		
		int theSize = aList.size();

		if(aList.size() <= this.confColors.size()) {
			// at least as many configured colors as items in the model, spread the
			// configuration colors over the items

			// calculate the color change steps
			int factor = confColors.size() / aList.size();
			for (int i = 0; i < theSize; i++) {
				Risk theCurrent = (Risk) aList.get(i);
				ofColors.put(theCurrent.getValue("originalID"),	confColors.get(i * factor));
			}
	
		} else {		
			// calculate the color values
			boolean initMiddleThird = true;
			boolean initLastThird = true;
			int theMax = 500;
			// Step width between neighbouring colors, capped at 200. For example, 9 risks give 500
			// / 10 = 50, and the first third yields (255,0,0), (205,50,0), (205,100,0).
			int theSpace = theMax / (theSize + 1);
			theSpace = Math.min (200, theSpace);
			int theRed = 255;
			int theGreen = 0;
			int theBlue = 0;
			
			for (int i = 0; i < theSize; i++) {

				Risk theCurrent = (Risk) aList.get(i);
				// The color is built before the components are updated, so each risk gets the
				// values computed in the previous step and the first risk, the one with the
				// highest index, is always pure red (255, 0, 0).
				Color theColor = new Color (theRed, theGreen, theBlue);
				
				// With fewer than three risks theSize/3 is 0, so every risk falls into the last
				// branch. For example, 2 risks give (255,0,0) and (100,255,50).
				if      (i            < (theSize/3)) {
					theRed = 255; 
					theRed = Math.max (theRed - theSpace, 0);
					theGreen = Math.min (theGreen + theSpace, 255);
					theBlue = 0; 
	            }
				else if (i >= (theSize/3) && i < ((theSize/3) * 2)) {
          
					if (initMiddleThird) {
						
						initMiddleThird = false;
						// Starting at 255 plus one step makes the subtraction below land on 255,
						// so the middle third starts from yellow (255,255,0) and fades towards
						// black.
						theGreen = 255 + theSpace;
						theRed = 255 + theSpace;
						theBlue = 0;
					}
					
					theRed = Math.max (theRed - theSpace, 0);
					theGreen = Math.max (theGreen - theSpace, 0);
					theBlue = 0; 
	            }
				else {
					
					if (initLastThird) {
						
						initLastThird = false;
						// The last third starts from green 255 (again one step above before
						// subtracting) with fixed red 100 and blue 50, then green decreases per
						// risk.
						theGreen = 255 + theSpace;
						theRed = 100;
						theBlue = 50;
					}
					
					theGreen = Math.max (theGreen - theSpace, 0);
				}
				ofColors.put(theCurrent.getValue("originalID"), theColor);
				
			}
		}
	}

	/**
	 * Enforces a minimum size of the given dimension and stores it for the given image.
	 */
	@Override
	public void prepareImage(DisplayContext context, String imageId, Dimension dimension) throws IOException {
		
		// Enforces a minimum size of 300x150. The passed dimension is changed in place, so the
		// caller sees the enlarged size as well.
		double theWidth = Math.max(dimension.getWidth(), 300.0);
		double theHeight = Math.max(dimension.getHeight(), 150.0);
		dimension.setSize(theWidth, theHeight);
		
		// if no id is given, we create the image for the default 
		imageId = (imageId == null) ? "default" : imageId;
			
		// Store the given dimension for the image.
		dimensions.put (imageId, dimension);		
	}
	
	/**
	 * This method overwrites the return value with the set field.
     * 
     * @see RiskTrendAnalysisChartComponent#createChart()
	 */
	protected JFreeChart createChart(String anImageId) {
		// we implicitly set the created chart
		return (this.chart != null) ? this.chart : createChart();
	}
	
	/**
     * Create the line chart for the {@link #getModel() model} of this component.
     * 
     * @return the created {@link JFreeChart}.
     */
	protected JFreeChart createChart() {

		Resources resource = Resources.getInstance();
		String yAxisLabel = resource.getString(I18NConstants.RISK_INDEX);
		
		CategoryDataset theDataset = (CategoryDataset)this.createDataSet(null);

		JFreeChart chart 
			= ChartFactory.createLineChart(
					"",
					"",
					yAxisLabel,
					theDataset, 
					PlotOrientation.VERTICAL, false, true, true
		);
		
		// Cached for createChart(String). Only afterModelSet clears it.
		this.chart = chart;
		
		// Check for visibility of the current risk versions and if it is possible 
		// to highlight the current version, add the corresponding marker to the chart.
		CategoryPlot plot = (CategoryPlot)chart.getPlot();
		plot.getDomainAxis().setMaximumCategoryLabelLines(3);
		
		if (isCurrentVerionsVisible (theDataset) && ReportUtil.isHighlightCurrentVersion()) {
			markCurrentVersion (plot, theDataset);
		}
		
	    /*
	     * Set the chart's range to the impact configuration value or not,
	     * depending on the configuration. 
	     * normalize the range, so that the 0 index of y axis is set to zero.
	     */
		NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
		// Restricts the tick labels on the y axis to whole numbers.
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		
		if (this.setRangeToMax) {
			
			// Leaves 5% headroom above the maximum impact. For example, a maximum impact of 25
			// gives an upper bound of 26.25 before normalization.
			rangeAxis.setRange(ChartUtil.normalizeRange(0,
					ReportUtil.getMaxImpactFromConfig() * 1.05));
		}
		
        LineAndShapeRenderer renderer = (LineAndShapeRenderer) plot.getRenderer();
        
        // set the shape elements shown on each data point ...
        int theWidth  = 6;
        int theHeight = 8;
        // Centers a 6x8 rectangle on each data point. Half of 6 and 8 are 3 and 4, giving an
        // offset of (-3, -4).
        renderer.setAutoPopulateSeriesShape(false);
        renderer.setDefaultShape(new Rectangle2D.Double(-(theWidth/2), -(theHeight/2), theWidth, theHeight));
        renderer.setDefaultShapesVisible(true);
        renderer.setDrawOutlines(true);
        
        // add tool tips
        renderer.setDefaultToolTipGenerator (new WrapperCategoryTooltipGenerator());
        
        // add urls to single data items
        renderer.setDefaultItemURLGenerator(new RiskTrendUrlGenerator());
        
        /**
         * Set the colors calculated before.
         * If the individual colors are set, every series has to be mapped to a color.
         * If no individual color should be set to their series, the chart's series colors will be witten into the 
         * color map for the model. So if using a legend, it can explain which series has which color.
         */
        if (theDataset != null){
        	
	        // modelColors is always set when the dataset is not null, because setColorMap runs in
	        // the same createDataSet call that builds the dataset.
	        int theRowCount = theDataset.getRowCount();
	        
	        if (this.useIndividualColors) {
	        	
	        	for (int i = 0; i < theRowCount; i++) {
	        		
	        		Comparable theKey = theDataset.getRowKey(i);
	        		// Get the correspondant color for the value
	        		Color theColor = (Color) modelColors.get(theKey);
	        		// set the color to the rendered series
	        		renderer.setSeriesPaint(i, theColor);	
	        	}
	        } else {

	        	// Copies the renderer's own series paints into the color map, so the fired
	        	// RiskTrendModel describes the colors actually drawn.
	        	for (int i = 0; i < theRowCount; i++)
	        		modelColors.put (theDataset.getRowKey(i), renderer.lookupSeriesPaint(i));
	        }
        }
		
        // Add the model and the data created to the layout.
        this.fireModelEvent(new RiskTrendModel(modelColors, this.risksOfLastVisibleVersion), 0);
		return chart;
	}

    /**
     * @param aDataset
     * @return <code>true</code> if a dataset is present, at least one risk has been added and
     *         the first of these risks belongs to the current version.
     */
    private boolean isCurrentVerionsVisible (CategoryDataset aDataset) {
        if (aDataset == null) {
            return false;
        }
        if (this.risksOfLastVisibleVersion == null) {
            return false;
        }
        if (this.risksOfLastVisibleVersion.size() <= 0) {
            return false;
        }
        // Checks the version of the highest-index risk, which is the first element after sorting
        // in setColorMap.
        VersionDescriptor theLastDesc = ((Risk) this.risksOfLastVisibleVersion.get(0)).getRiskItemVersionHolder().getRiskItemVersionDescriptor();

        // Compared by identity, so only the CURRENT_VERSION instance itself counts as current.
        if (theLastDesc != RiskItemVersionManager.CURRENT_VERSION) {
            return false;
        }

        return true;
    }
	
	
	/**
	 * Marks the current risk version in a risk trend.
	 * 
	 * @param plot The plot which currently is created.
	 * @param theDataset The dataset used for the chart. 
	 */
	private void markCurrentVersion (CategoryPlot plot, CategoryDataset theDataset) {
		
		// Values were added in ascending version order, so the last column key is the label of the
		// newest version shown.
		Comparable theCurrentVersion = theDataset.getColumnKey(theDataset.getColumnCount() - 1);
		
		CategoryMarker theCurrentMarker = new CategoryMarker (theCurrentVersion, 
				ReportUtil.getCurrentVersionMarkerColor(), new BasicStroke(0.1f));
		
		plot.addDomainMarker(theCurrentMarker, Layer.BACKGROUND);
	}
	
	/**
	 * Check, if the given anObject is a compatible internal model for this
	 * component, i.e. a collection of risks.
	 *
	 * @param anObject 
	 *			The object which maybe is a internal model for the
	 *			component.
	 * @return <code>true</code> if the given object is a compatible internal model for the component.
	 */
	protected boolean supportsInternalModel(Object anObject) {
		
		// Null and non-collections are rejected. An empty collection is accepted because the loop
		// never runs.
		if (!(anObject instanceof Collection)){
			
			return false;
			
		} else {
			
			Collection risks = (Collection)anObject;
			
			for (Iterator iterator = risks.iterator(); iterator.hasNext();) {
				Object element = iterator.next();
				if (!(element instanceof Risk)){
					return false;
				}
			}
			return true;
		}
	}
    
	/**
	 * Reads the color values for the reports from the configuration.
	 * 
	 * @return List The colors from the {@link ReportRiskTrendAnalysis} configuration.
	 */
    public static List getColorsFromConfig () {
    	// read colors values from configuration
    	return ApplicationConfig.getInstance()
    			.getConfig (ReportRiskTrendAnalysis.class)
					.getColors ();
    }
  
    private static class RiskTrendUrlGenerator extends ExtendedCategoryURLGenerator {
    	    	
        public RiskTrendUrlGenerator(){
            super();
        }

        public String getURLFor (Object anObject) {
        	
        	String theUrl = "";
        	Risk theRisk = (Risk) anObject;
        	
        	if (theRisk == null) {
        		
        		theUrl = "";	
        	}
        	
        	// Builds a script link that jumps to the risk, with "Risk_content" as the target.
        	theUrl = "javascript:" + 
        			GotoHandler.getJSCallStatement (theRisk, "Risk_content");
        	
        	return theUrl;
        }
   }
    
    public static class RiskVersionComparator implements Comparator{
 
    	@Override
    	public int compare(Object aRisk1, Object aRisk2) {
    		
    		int theSequence1 = ((Risk) aRisk1).getRiskItemVersionHolder().getRiskItemVersionDescriptor().getSequenceNumber();
    		int theSequence2 = ((Risk) aRisk2).getRiskItemVersionHolder().getRiskItemVersionDescriptor().getSequenceNumber();
    		
    		// Compares the values instead of subtracting them, so large sequence numbers cannot
    		// overflow. Risks with equal sequence numbers return 0 and keep their relative order
    		// in Collections.sort.
    		if (theSequence1<theSequence2) {
    			
    			return -1;
    			
    		} else if (theSequence1==theSequence2) {
    			
    			return 0;
    		}
    		
    		return 1;
    	}
    }

    /**
	 * Model fired by this component, holding the colors per risk and the displayed risks.
	 */
	public static class RiskTrendModel {
		
		private HashMap colors;
		
		private Collection risks;

		/**
		 * Create a new instance.
		 * 
		 * @param aColors
         *        the colors for each risk
		 */
		public RiskTrendModel (HashMap aColors, Collection aRisks) {
            
			super ();
			
            this.colors = aColors;
			this.risks = aRisks;
		}

        /**
         * @return The colors for each risk
         */
        public HashMap getColors() {
            return this.colors;
        }

        /**
         * @param aColors The colors for each risk
         */
        public void setColors(HashMap aColors) {
            this.colors = aColors;
        }

        /**
         * @return The risks for which the trendchart was created
         */
        public Collection getRisks() {
            return this.risks;
        }

        /**
         * @param aRisks The risks for which the trendchart was created
         */
        public void setRisks(Collection aRisks) {
            this.risks = aRisks;
        }

	}

	/**
	 * @return the useIndividualColors
	 */
	public boolean isUseIndividualColors() {
		return this.useIndividualColors;
	}

	/**
	 * @param aUseIndividualColors the useIndividualColors to set
	 */
	public void setUseIndividualColors(boolean aUseIndividualColors) {
		this.useIndividualColors = aUseIndividualColors;
	}

}
