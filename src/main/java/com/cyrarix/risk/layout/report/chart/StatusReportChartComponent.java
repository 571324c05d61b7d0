package com.cyrarix.risk.layout.report.chart;

import com.cyrarix.base.chart.component.JFreeChartComponent;
import com.cyrarix.base.chart.dataset.ExtendedTimeSeries;
import com.cyrarix.base.chart.exception.SetupRendererException;
import com.cyrarix.base.chart.generator.tooltip.WrapperTimeSeriesTooltipGenerator;
import com.cyrarix.base.chart.generator.url.ExtendedTimeSeriesCollectionURLGenerator;
import com.cyrarix.base.chart.util.ChartUtil;
import com.cyrarix.base.services.simpleajax.HTMLFragment;
import com.cyrarix.basic.FileManager;
import com.cyrarix.basic.Logger;
import com.cyrarix.basic.StringServices;
import com.cyrarix.basic.col.Filter;
import com.cyrarix.basic.col.filter.DateFilter;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Mandatory;
import com.cyrarix.basic.io.binary.BinaryData;
import com.cyrarix.basic.time.TimeZones;
import com.cyrarix.gui.Theme;
import com.cyrarix.gui.ThemeFactory;
import com.cyrarix.gui.ThemeVar;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.mig.html.HTMLFormatter;
import com.cyrarix.mig.html.layout.ComponentName;
import com.cyrarix.mig.util.ColorUtil;
import com.cyrarix.reporting.common.tree.TreeAxis;
import com.cyrarix.reporting.common.tree.TreeInfo;
import com.cyrarix.reporting.common.tree.TreeInfoNode;
import com.cyrarix.reporting.report.util.ReportUtilities;
import com.cyrarix.risk.base.report.ReportUtil;
import com.cyrarix.risk.base.statusreport.RiskItemStatusreport;
import com.cyrarix.risk.base.statusreport.RiskItemStatusreportHolder;
import com.cyrarix.risk.base.structure.RiskStructureElement;
import com.cyrarix.risk.base.version.RiskItemVersionHolder;
import com.cyrarix.risk.base.version.RiskItemVersionManager;
import com.cyrarix.risk.base.version.VersionDescriptor;
import com.cyrarix.risk.layout.report.filter.StatusReportFilterComponent;
import com.cyrarix.risk.layout.report.renderer.XYImageRenderer;
import com.cyrarix.risk.util.ListUtil;
import com.cyrarix.tool.boundsec.commandhandlers.GotoHandler;
import com.cyrarix.util.TLContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOError;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.DateTickUnitType;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.general.Dataset;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Chart-Komponente, welche die Statusberichte der Elemente einer Risikostruktur
 * als Ampelbilder über der Zeit darstellt.
 * 
 * Links im Chart wird die Struktur als Baum angezeigt, auf der X-Achse die Zeit.
 */
public class StatusReportChartComponent extends JFreeChartComponent {

	private static final ThemeVar<String> TEXT_FAMILY = ThemeVar.stringVar("TEXT_FAMILY");
	private static final ThemeVar<String> FONT_SIZE = ThemeVar.stringVar("FONT_SIZE");

	private Image[] icons;
	private Map imageCache;

	public interface Config extends JFreeChartComponent.Config {

		@Mandatory
		ComponentName getContentComponent();

	}

	private ComponentName _contentComponent;

	/**
	 * 
	 * @param context
	 *        {@link InstantiationContext} for this component.
	 * @param atts
	 *        Configuration options for this component.
	 */
	public StatusReportChartComponent(InstantiationContext context, Config atts) throws ConfigurationException {

		super(context, atts);

		_contentComponent = atts.getContentComponent();

	}

	/**
	 * Erzeugt für jeden Knoten des Baums eine TimeSeries mit den Statusberichten seiner Versionen.
	 */
	@Override
	protected Dataset createDataSet(String anImageId) {
		TreeInfo[] theInfos 			= this.getTreeInfos();
		Filter theFilter 						= this.getFilterFromModel();
		boolean datasetIsEmpty = true;

		// hier wird die übergebene TimeSeriesCollection gefüllt
		TimeSeriesCollection theTimeSeriesCollection 	= new TimeSeriesCollection(TimeZones.systemTimeZone());

		for (int i = 0; i < theInfos.length; i++) {
			// The y value is the index into theInfos, so every point of node i sits at height i.
			// createChart builds the TreeAxis from the same getTreeInfos() order, which keeps rows
			// and points aligned.
			int thePos   							= i;
			TreeInfo theCurrent	      = theInfos[i];

			ExtendedTimeSeries theTimeSeries = new ExtendedTimeSeries("");

			// einlesen der Daten zum Element auswerten
			RiskStructureElement theElement    	= (RiskStructureElement) theCurrent.getObject();
			// Versions are read in reverse list order. Several versions on the same calendar day
			// map to one Day period, so with addOrUpdate this order decides which report stays at
			// that period.
			List<VersionDescriptor> theVersions	= ListUtil.getReverseList(theElement.getRiskItemVersionDescriptors());

			Iterator<VersionDescriptor> theVersionKeys = theVersions.iterator();
			while (theVersionKeys.hasNext()) {
				VersionDescriptor theDesc       = theVersionKeys.next();
				RiskItemVersionHolder theVersionHolder = theElement.getRiskItemVersionHolder(theDesc);
				RiskItemStatusreport theReport = getStatusReport(theVersionHolder);
				if (theReport == null) {
					continue;
				}

				// aktuelles Item aus der Version holen
				Date theDate = this.getVersionDate(theDesc);
				// A null date (the current version while ReportUtil.SHOW_CURRENT_VERSION is false)
				// is skipped like a date the filter rejects.
				if (theDate != null && theFilter.accept(theDate)) {
					datasetIsEmpty = false;
					// TimeSeriesTuple erstellen
					theTimeSeries.addOrUpdate (new Day(theDate, TimeZones.systemTimeZone(), TLContext.getLocale()), thePos, theReport);
				}
			}
			// Every node adds a series, even one with no points, so series index i always matches
			// tree node i.
			theTimeSeriesCollection.addSeries(theTimeSeries);
		}
		// Ohne Daten wird ein Platzhalterwert für das aktuelle Datum eingetragen.
		if (datasetIsEmpty) {
			ExtendedTimeSeries theTimeSeries = new ExtendedTimeSeries("");
			theTimeSeries.add (new Day(new Date(), TimeZones.systemTimeZone(), TLContext.getLocale()), (double) 0, null);
			theTimeSeriesCollection.addSeries(theTimeSeries);
		}
		return theTimeSeriesCollection;
	}

	/**
	 * This method returns the date for the given version descriptor.
	 * If the descriptor is the current version, the date is only returned if the corresponding static
	 * field inside of ReportUtil has been set to true.
	 */
	private Date getVersionDate(VersionDescriptor aDesc) {
		if (aDesc == RiskItemVersionManager.CURRENT_VERSION) {
			if (ReportUtil.SHOW_CURRENT_VERSION) {
				return new Date();
			} else {
				return null;
			}
		}
		return new Date(aDesc.getTimeStamp());
	}

	/**
	 * Returns the status report for the given risk item version holder or <code>null</code> if no
	 * status report exists.
	 */
	private RiskItemStatusreport getStatusReport(RiskItemVersionHolder aVersionHolder) {
		if (!(aVersionHolder instanceof RiskItemStatusreportHolder)) {
			return null;
		}
		RiskItemStatusreportHolder theHolder = (RiskItemStatusreportHolder) aVersionHolder;
		return theHolder.getRiskItemStatusreport();
	}

	/**
	 * Liest aus dem Model (StatusReportVO) den Filter aus und gibt diesen zurück.
	 *
	 * @return der Filter (sollte die Dimension der Daten verringern) zurückgegeben
	 */
	public Filter getFilterFromModel() {
		StatusReportFilterComponent.StatusReportVO model = (StatusReportFilterComponent.StatusReportVO) this.getModel();
		if (model != null && model.getFilter() != null) {
			return model.getFilter();
		}
		return new DateFilter(null, null);
	}

	/**
	 * Man passt sich an die Dimension des Charts an, indem der Chartdimension so geändert wird,
	 * das die Elemente komplett um Bild herum mit dargestellt werden
	 */
	@Override
	public void prepareImage (DisplayContext context, String imageId, Dimension dimension) throws IOException {
		super.prepareImage(context, imageId, dimension);

		// This is the Dimension object super.prepareImage stored under getKey(imageId). setSize
		// below changes that stored entry in place.
		Dimension theDimension = dimensions.get(this.getKey(imageId));
		int theHeight          = (int) theDimension.getHeight();
		// 20 px are taken off the width, and the width is never set below 300.
		int theWidth           = (int) theDimension.getWidth() - 20;

		// die Anzahl der Nodes links im Chart
		int theNodeCount  		 = this.getTreeInfos().length;
		// die größe eines Images für die Nodes
		int theMaxImageHeight  = ReportUtil.getMaxImageHeight(this.getIcons());
		int theAddSpace 			 = 12;

		// Example: 10 nodes with icon height 17 give min 10*17 + 10*12 = 290 and max 348. A
		// requested height of 500 becomes 348, and 200 becomes 290. The 125 floor comes last, so
		// it wins over the max for small trees: 2 nodes of height 1 give 26..31, then 125.
		int theMinHeight       = (theNodeCount * theMaxImageHeight) + (theNodeCount * theAddSpace);
		int theMaxHeight			 = (int) (theMinHeight * 1.2);
		theHeight  						 = Math.max(theMinHeight, theHeight); 	// mindestens die minimale Größe beibehalten
		theHeight  						 = Math.min(theMaxHeight, theHeight); 	// maximal die maximale Größe beibehalten
		theHeight  						 = Math.max(125, theHeight);						// mindestens 125 pixel hoch

		theDimension.setSize(Math.max(theWidth,300), theHeight);
	}

	@Override
	public HTMLFragment getImageMap(String imageId, String mapName, Dimension dimension) throws IOException {
		// A null id maps to "default", the same key createChart stores the chart under.
		imageId = imageId == null ? "default" : imageId;
		HTMLFragment theImageMap;

		// With the chart cache on, the map is built once per image id and reused. Otherwise it is
		// rebuilt on every call.
		if (this.isUseChartCache()) {
			theImageMap = _imageMaps.get(imageId);
			if (StringServices.isEmpty(theImageMap)) {
				ChartRenderingInfo renderingInfo = this.getRenderingInfo(imageId);
				theImageMap = ChartUtil.getImageMap (mapName, renderingInfo);
				_imageMaps.put (imageId, theImageMap);
			}
		} else {
			ChartRenderingInfo renderingInfo = this.getRenderingInfo(imageId);
			theImageMap = ChartUtil.getImageMap (mapName, renderingInfo);
		}
		return theImageMap;
	}

	/**
	 * Expects a chart stored in charts under anImageId by createChart. Entities of the TreeAxis
	 * are merged into the rendering info, so the image map covers the tree labels as well as the
	 * data points.
	 */
	private ChartRenderingInfo getRenderingInfo(String anImageId) {
		// Die EntityCollection wird von der Axis abgefragt und nicht vom Renderer
		ChartRenderingInfo renderingInfo = infoMap.get(anImageId);
		JFreeChart chart =  charts.get(anImageId);

		if (renderingInfo == null) {
			renderingInfo = new ChartRenderingInfo();
		}

		// Hier wird die EntityCollection vom TreeAxis mit der des RenderingsInfo gemerged
		ValueAxis axis = chart.getXYPlot().getRangeAxis();
		if (axis instanceof TreeAxis) {
			TreeAxis treeAxis = (TreeAxis) axis;
			EntityCollection entities = treeAxis.getEntities();
			if (entities != null) {
				EntityCollection dataAreaCol = renderingInfo.getEntityCollection();
				dataAreaCol.addAll(entities);
				renderingInfo.setEntityCollection(dataAreaCol);
			}
		}
		return renderingInfo;
	}

	/**
	 * Erzeugt den Zeitreihen-Chart mit der Baumachse und legt ihn unter der gegebenen Image-Id ab.
	 */
	@Override
	protected JFreeChart createChart(String anImageId) {

		TimeSeriesCollection theDataset = (TimeSeriesCollection) this.createDataSet(null);
		String theTitle             		= "";
		String theXLabel           		  = "";
		String theYLabel               	= "";
		// The flags are legend off, tooltips on and URLs on.
		JFreeChart theChart             = ChartFactory.createTimeSeriesChart(theTitle, theXLabel, theYLabel, theDataset, false, true, true);

		TreeInfo[] infos = this.getTreeInfos();
		// The tree axis replaces the numeric range axis and labels row i with tree node i.
		TreeAxis rangeAxis = new TreeAxis(infos, this.getIcons());
		this.setFontFromTheme(rangeAxis);
		rangeAxis.setIconLabelDistance(3);
		rangeAxis.setTreeIconsDistance(15);
        rangeAxis.setGridBandsVisible(false);
		rangeAxis.setTickMarksVisible(false);

		XYPlot thePlot      = (XYPlot) theChart.getPlot();
		thePlot.setRangeAxis(rangeAxis);
		thePlot.setDomainGridlinesVisible(false);

		// Der Renderer muss ein Image zeichnen...
		thePlot.setRenderer(getRenderer());

		// Hier viele Einstellungen für den Renderer, was Form der Punkte, Size... betrifft
		XYItemRenderer theRenderer = thePlot.getRenderer();
		if (theRenderer instanceof XYLineAndShapeRenderer) {
			XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) theRenderer;
			renderer.setDefaultShapesVisible(true);
			renderer.setDefaultShapesFilled(true);
			renderer.setDefaultLinesVisible(false);

			renderer.setURLGenerator(new StatusReportURLGenerator(this._contentComponent));
			renderer.setDefaultToolTipGenerator(new WrapperTimeSeriesTooltipGenerator());
		}

		// X-Achse formatieren
		DateAxis axis = (DateAxis) thePlot.getDomainAxis();
		configureDateAxis(axis);

		// festlegen, ob das aktuelle Bild zur Aktuellen Version der RiskItems darstellen
		// oder es verschwinden soll
		ReportUtil.handleCurrentVersionMarker(thePlot, theDataset, ReportUtil.DEFAULT_MARKER_FAKTOR);

		anImageId = anImageId == null ? "default" : anImageId;
		charts.put(anImageId, theChart);

		return theChart;
	}

	private void configureDateAxis(DateAxis axis) {
		// Formatierung der X-Achse anpassen
		TickUnits standardUnits = new TickUnits();
		DateFormat dateFormat = HTMLFormatter.getInstance().getDateFormat();
		// JFreeChart picks the smallest of these units whose labels fit the axis width, from one
		// day up to one year.
		standardUnits.add(new DateTickUnit(DateTickUnitType.DAY,   1, dateFormat));
		standardUnits.add(new DateTickUnit(DateTickUnitType.DAY,   7, dateFormat));
		standardUnits.add(new DateTickUnit(DateTickUnitType.DAY,  14, dateFormat));
		standardUnits.add(new DateTickUnit(DateTickUnitType.MONTH, 1, dateFormat));
		standardUnits.add(new DateTickUnit(DateTickUnitType.MONTH, 3, dateFormat));
		standardUnits.add(new DateTickUnit(DateTickUnitType.MONTH, 6, dateFormat));
		standardUnits.add(new DateTickUnit(DateTickUnitType.YEAR,  1, dateFormat));

		axis.setStandardTickUnits(standardUnits);
		axis.getTickUnit();
		axis.setLabelAngle(90.0);
		axis.setVerticalTickLabels(true);
	}

	/**
	 * Setzt den Font von der TreeAchse aus dem Theme
	 * bzw. belässt diesen beim Defaultfont, wenn etwas nicht stimmt
	 */
	@SuppressWarnings("deprecation")
	private void setFontFromTheme(TreeAxis aAxis) {
		boolean error = false;
		Theme theTheme       = ThemeFactory.getTheme();
		String theFontStr    = theTheme.getValue(TEXT_FAMILY);
		String theSizeStr    = theTheme.getValue(FONT_SIZE);

		if (StringServices.isEmpty(theFontStr) || StringServices.isEmpty(theSizeStr)) {
			error = true;
		}

		// die FontSize erstellen
		int theFontSize = 0;
		try {
			// A null size string throws here too and is caught, so any missing or malformed size
			// falls back to the default font. Example: "12px" gives 12.
			theFontSize = Integer.parseInt(theSizeStr.replaceAll("px", ""));
		} catch (Exception e) {
			error = true;
		}

		// den FontName erstellen
		String theFontName = "";
		// Only the first family of a comma list is used. Example: "Arial,sans-serif" gives
		// "Arial".
		StringTokenizer theTokenizer = new StringTokenizer(theFontStr == null ? "" : theFontStr, ",");
		if (theTokenizer.hasMoreTokens()) {
			theFontName = theTokenizer.nextToken();
		} else {
			error = true;
		}

		if (error) {
			Logger.warn("Could not get font from theme. Use the JFreeChart default font.", this);
		} else {
			aAxis.setTickLabelFont(new Font(theFontName, Font.PLAIN, theFontSize));
		}
	}

	/**
	 * Liefert einen neuen {@link XYImageRenderer}, der die Ampelbilder aus dem Bild-Cache zeichnet.
	 */
	public XYItemRenderer getRenderer() {	
		return new XYImageRenderer(this.getImageCache());
	}

	private Image getImage(BinaryData aFile) {
		try {
			BufferedImage theIcon = null;
			// The stream is closed even if reading fails. An IOException is rethrown as an
			// unchecked IOError.
			InputStream theInput = aFile.getStream();
			try {
				theIcon = ImageIO.read(theInput);
			} finally {
				theInput.close();
			}
			return theIcon;
		} catch (IOException ex) {
			throw new IOError(ex);
		}
	}

	/**
	 * prüfen, ob die Cache-Bilder schon erzeugt wurden, falls nicht, diese anlegen
	 * @return Map - String(assesment) => Image
	 */
	private Map getImageCache() {
		// Built once on first use. Keys are the three assessment keys plus "none" (white) and
		// "unknown" (gray).
		if (imageCache == null) {
			this.imageCache = new HashMap();

			Image whiteImg;
			Image greenImg;
			Image yellowImg;
			Image redImg;
			Image grayImg;

			// Either generated gradient squares or theme PNGs are used. A missing PNG throws
			// SetupRendererException when the cache is first built.
			if(ReportUtilities.useVistaCompatibleImages()) {
				whiteImg  = getImage(Color.WHITE);
				greenImg  = getImage(Color.GREEN);
				yellowImg = getImage(Color.YELLOW);
				redImg    = getImage(Color.RED);
				grayImg   = getImage(Color.GRAY);
			} else {
				FileManager theFM 			  = FileManager.getInstance();
				Theme theTheme      			= ThemeFactory.getTheme();
				BinaryData greenImgFile =  this.getImageFile(theFM, theTheme.getFileLink("/beacon/balls/Green.png"));
				BinaryData yellowImgFile = this.getImageFile(theFM, theTheme.getFileLink("/beacon/balls/Yellow.png"));
				BinaryData redImgFile    =  this.getImageFile(theFM, theTheme.getFileLink("/beacon/balls/Red.png"));
				BinaryData whiteImgFile  =  this.getImageFile(theFM, theTheme.getFileLink("/beacon/balls/White.png"));
				BinaryData grayImgFile   =  this.getImageFile(theFM, theTheme.getFileLink("/beacon/balls/Gray.png"));

				whiteImg  = getImage(whiteImgFile);
				greenImg  = getImage(greenImgFile);
				yellowImg = getImage(yellowImgFile);
				redImg    = getImage(redImgFile);
				grayImg   = getImage(grayImgFile);
			}

			imageCache.put("risk.statusreport.assessment.green",  greenImg);
			imageCache.put("risk.statusreport.assessment.yellow", yellowImg);
			imageCache.put("risk.statusreport.assessment.red",    redImg);
			imageCache.put("none",                                whiteImg);
			imageCache.put("unknown",		                          grayImg);
		}
		return this.imageCache;
	}

	/**
	 * Draws a 17x17 square shaded diagonally from the color to a darker tone.
	 */
	private Image getImage(Color aColor) {
		int width  = 17;
		int height = 17;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

		Graphics2D g2 = image.createGraphics();
		g2.setPaint(new GradientPaint(0, 0, aColor, width, height, ColorUtil.getDarkerColor(aColor, 100), false));

		Rectangle2D.Double shape = new Rectangle2D.Double(0, 0, width, height);
		g2.fill(shape);
		g2.draw(shape);

		g2.drawImage(image, width, height, null);
		return image;
	}

	private BinaryData getImageFile(FileManager aFileManager, String aRelativePath) {
		BinaryData theFile = aFileManager.getDataOrNull(aRelativePath);
		if (theFile == null)
			throw new SetupRendererException(this.getClass(), "Could not get the absolut image path for the relative path '" +
					aRelativePath + "' for the status report chart renderer.");
		return theFile;
	}

	// Methode zum holen der TreeInfos
	private TreeInfo[] getTreeInfos() {
		// The dataset, the tree axis and prepareImage all take node order and count from this
		// array; without a model there are no nodes.
		TreeInfoNode theRoot = this.getTreeInfoNode();
		return theRoot == null ? new TreeInfo[0] : theRoot.getReverseArray();
	}


	@Override
	protected boolean supportsInternalModel(Object anObject) {
		// Only StatusReportVO models are accepted. The casts of getModel() in getFilterFromModel
		// and getTreeInfoNode rely on this.
		return anObject instanceof StatusReportFilterComponent.StatusReportVO;
	}

	/**
	 * Uses transparent 1x1 placeholder images as tree icons.
	 */
	protected Image[] getIcons() {
		// Both icon slots share one transparent 1x1 image. Tree icons therefore take almost no
		// room, and this is the input prepareImage uses for the icon height.
		if (icons == null) {
			Image theImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
			icons = new Image[] { theImage, theImage };
		}
		return icons;
	}

	/**
	 * Alle Informationen zum Baum auslesen und in die TreeInfoNode-Struktur zurückgeben.
	 */
	public TreeInfoNode getTreeInfoNode() {
		TreeInfoNode theRoot = null;

		StatusReportFilterComponent.StatusReportVO model = (StatusReportFilterComponent.StatusReportVO) this.getModel();
		if (model != null) {
			RiskStructureElement theElement = model.getStructureElement();
			if (theElement != null) {
				String theUrl = getTreeNodeUrl(theElement);
				String theTooltip = getTreeNodeTooltip(theElement);
				String theName = theElement.getName();
				// An element named "ROOT" gets 0 as the second TreeInfo argument. Every other
				// element, including all children, gets 1.
				if (theName.equals("ROOT")) {
					theRoot = new TreeInfoNode (new TreeInfo(theName, 0, theTooltip, theUrl, theTooltip, theUrl, theElement));
				} else {	
					theRoot = new TreeInfoNode (new TreeInfo(theName, 1, theTooltip, theUrl, theTooltip, theUrl, theElement));
				}
				this.convertTree(theRoot, theElement);
			}
		}
		return theRoot;
	}

	/**
	 * User-Method to anchor the sub-elements of the given element inside of
	 * the TreeInfoNode structure.
	 */
	public void convertTree(TreeInfoNode aNode, RiskStructureElement aElement) {
		final List theChildren = aElement.getChildren(null);
        for (Iterator theIter = theChildren.iterator(); theIter.hasNext();) {
			RiskStructureElement theCurrent = (RiskStructureElement) theIter.next();
			String theUrl = getTreeNodeUrl(theCurrent);
			String theTooltip = getTreeNodeTooltip(theCurrent);		
			TreeInfoNode theTreeInfoNode = new TreeInfoNode(new TreeInfo(theCurrent.getName(), 1, theTooltip, theUrl, theTooltip, theUrl, theCurrent));
			aNode.addChild(theTreeInfoNode);
			// Recurses once per level of the structure, adding children depth first in the order
			// getChildren returns them.
			this.convertTree(theTreeInfoNode, theCurrent);
		}
	}

	/**
	 * Diese Method liefert den Tooltip, welcher für den treeNode mit angegebenem Element verwendet wird.
	 *
	 * @param aElement
	 * @return <code>String</code>
	 */
	public static String getTreeNodeTooltip(RiskStructureElement aElement) {
		return aElement.getName();
	}

	/**
	 * Liefert die URL für den treeNode des angegebenen Elements; immer leer.
	 */
	public static String getTreeNodeUrl(RiskStructureElement aCurrent) {
		return "";
	}

	/**
	 * Creates a javascript URL that navigates to the status report of a chart point.
	 */
	public static class StatusReportURLGenerator extends ExtendedTimeSeriesCollectionURLGenerator {
		private ComponentName _contentComponent;
		public StatusReportURLGenerator(ComponentName contentComponent) {
			this._contentComponent = contentComponent;
		}
		
		@Override
		public String getURLFor(Object anObject) {
			RiskItemStatusreport theReport = (RiskItemStatusreport) anObject;
			if(theReport == null)
				return "";
			// Yields a javascript: URL that navigates to the report in the configured content
			// component. A null report, as in the placeholder point, gives an empty URL.
			return "javascript:" + GotoHandler.getJSCallStatement(theReport, this._contentComponent);
		}
	}

}
