/*
 * Draws each point of an XY chart as an image chosen by the assessment in the status report behind
 * that point, in place of a plain shape. Images come from the map given to the constructor, keyed
 * by assessment name plus the NONE and UNKNOWN keys. drawSecondaryPass resolves the image, centres
 * it on the point and draws it. It then draws the item label, updates the crosshair and registers
 * a chart entity.
 */
package com.cyrarix.risk.layout.report.renderer;

import com.cyrarix.base.chart.dataset.ExtendedTimeSeries;
import com.cyrarix.knowledge.wrap.list.FastListElement;
import com.cyrarix.risk.base.statusreport.RiskItemStatusreport;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.chart.util.ShapeUtils;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;

/** Renderer implementation which displays images for the risk assessment.
 * 
 */
public class XYImageRenderer extends XYLineAndShapeRenderer {
    /**
     * Map key for the image used when a report's assessment collection is empty.
     */
    public static final String NONE = "none";
    /**
     * Map key for the fallback image used when an assessment name has no image of its own.
     */
    public static final String UNKNOWN = "unknown";

    /**
     * Map values are cast to Image when drawing; keys are assessment names or the two constants
     * above.
     */
    Map images;

    public XYImageRenderer(Map aMap) {
        super();
        // The given map is kept as passed in, so later changes to it show up in drawing.
        this.images = aMap;
    }

    @Override
    protected void drawSecondaryPass(
            Graphics2D aG2,
            XYPlot aPlot,
            XYDataset aDataset,
            int aPass,
            int aSeries,
            int aItem,
            ValueAxis aDomainAxis,
            Rectangle2D aDataArea,
            ValueAxis aRangeAxis,
            CrosshairState aCrosshairState,
            EntityCollection someEntities) {

        Shape theEntityArea = null;

        double x1 = aDataset.getXValue(aSeries, aItem);
        double y1 = aDataset.getYValue(aSeries, aItem);
        // A point with a missing x or y value draws nothing, not even a label or entity.
        if (Double.isNaN(y1) || Double.isNaN(x1)) {
            return;
        }

        PlotOrientation theOrientation = aPlot.getOrientation();
        RectangleEdge theXAxisLocation = aPlot.getDomainAxisEdge();
        RectangleEdge theYAxisLocation = aPlot.getRangeAxisEdge();

        // Data values become Java2D coordinates inside the data area, using the plot's axis edges.
        double theTransX1 = aDomainAxis.valueToJava2D(x1, aDataArea, theXAxisLocation);
        double theTransY1 = aRangeAxis.valueToJava2D(y1, aDataArea, theYAxisLocation);

        boolean itemVisible = getItemShapeVisible(aSeries, aItem);
        if (itemVisible) {

            Image theImage = null;
            // Only a TimeSeriesCollection whose series is an ExtendedTimeSeries carries a report
            // per item; for any other dataset no image is found and the method returns below.
            if (aDataset instanceof TimeSeriesCollection) {
                // consider only special implementations
                TimeSeriesCollection theCollection = (TimeSeriesCollection) aDataset;
                TimeSeries theSeries = theCollection.getSeries(aSeries);
                if (theSeries instanceof ExtendedTimeSeries) {
                    // has an object
                    ExtendedTimeSeries theExtended = (ExtendedTimeSeries) theSeries;
                    RiskItemStatusreport theReport = (RiskItemStatusreport) theExtended.getObject(aItem);
                    // A point without a report is left out entirely, including label, crosshair
                    // and entity.
                    if (theReport == null) {
                        return;
                    }
                    // now get the assessment value
                    Iterator theIterator = ((Collection) theReport.getValue("assessment")).iterator();
                    // Only the first element of the assessment collection picks the image; an
                    // empty collection uses the NONE image.
                    if (theIterator.hasNext()) {
                        FastListElement theSelected = (FastListElement) theIterator.next();
                        String theName = theSelected.getName();
                        // now get the image
                        theImage = (Image) this.images.get(theName);
                        // if there is no image for the assessment, get unknown image
                        if (theImage == null) {
                            // An assessment name missing from the map falls back to the UNKNOWN
                            // image.
                            theImage = (Image) this.images.get(UNKNOWN);
                        }
                    }
                    else {
                        theImage = (Image) this.images.get(NONE);
                    }
                }
            }
            // return if no image was found
            if (theImage == null) {
                // Without an image nothing more is done for this point, so its label, crosshair
                // update and entity are skipped as well.
                return;
            }
            int theWidth = theImage.getWidth(null);
            int theHeight = theImage.getHeight(null);

            // An ellipse the size of the image with its corner at the origin; it is moved to the
            // point below.
            Shape s = new Ellipse2D.Double(0, 0, theWidth, theHeight);

            if (theOrientation == PlotOrientation.HORIZONTAL) {
                // In a horizontal plot the range value runs along the screen's x axis, so the two
                // coordinates are swapped.
                s = ShapeUtils.createTranslatedShape(s, theTransY1, theTransX1);
            }
            else if (theOrientation == PlotOrientation.VERTICAL) {
                s = ShapeUtils.createTranslatedShape(s, theTransX1, theTransY1);
            }
            if (s.intersects(aDataArea)) {
                int theWHalf = theWidth / 2;
                int theHHalf = theHeight / 2;
                // Shifting by half the size centres the image on the point: at point (100, 50) a
                // 16 by 12 image gets theX = 92 and theY = 44, covering 92 to 108 and 44 to 56.
                int theX = (int) s.getBounds().getX() - theWHalf;
                int theY = (int) s.getBounds().getY() - theHHalf;
                // The entity area matches the bounds of the drawn image.
                theEntityArea = new Ellipse2D.Double(theX, theY, theWidth, theHeight);
                // draw the image
                aG2.drawImage(theImage, theX, theY, theWidth, theHeight, null);
            }
        }
        if (isItemLabelVisible(aSeries, aItem)) {
            double theXx = theTransX1;
            double theYy = theTransY1;
            // Label coordinates get the same swap as the shape, so the label sits at the point in
            // either orientation.
            if (theOrientation == PlotOrientation.HORIZONTAL) {
                theXx = theTransY1;
                theYy = theTransX1;
            }
            // The last argument is true for negative values.
            drawItemLabel(aG2, theOrientation, aDataset, aSeries, aItem, theXx, theYy, (y1 < 0.0));
        }

        updateCrosshairValues(aCrosshairState, x1, y1, aSeries, theTransX1, theTransY1, aPlot.getOrientation());

        // add an entity for the item...
        if (someEntities == null) {
            return;
        }
        // theEntityArea is still null when the shape is hidden or lies outside the data area; it
        // is passed on as it is.
        addEntity(someEntities, theEntityArea, aDataset, aSeries, aItem, theTransX1, theTransY1);
    }

}
