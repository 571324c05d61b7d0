/*
 * Stand-in for the absent host framework: a range axis with one row a tree node (value i is row
 * i), labelled with the node's icon and label, indented by its depth. The labels' areas are kept
 * as chart entities with their tooltips and links.
 */
package com.cyrarix.reporting.common.tree;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.ui.RectangleEdge;

public class TreeAxis extends SymbolAxis {

	private final TreeInfo[] _infos;

	private final Image[] _icons;

	private int _iconLabelDistance;

	private int _treeIconsDistance;

	private EntityCollection _entities;

	public TreeAxis(TreeInfo[] infos, Image[] icons) {
		super(null, labels(infos));
		_infos = infos;
		_icons = icons;
		setTickLabelsVisible(false);
	}

	private static String[] labels(TreeInfo[] infos) {
		String[] labels = new String[infos.length];
		for (int i = 0; i < infos.length; i++) {
			labels[i] = infos[i].getLabel();
		}
		return labels;
	}

	public void setIconLabelDistance(int distance) {
		_iconLabelDistance = distance;
	}

	public void setTreeIconsDistance(int distance) {
		_treeIconsDistance = distance;
	}

	/** The label areas of the last drawing. */
	public EntityCollection getEntities() {
		return _entities;
	}

	@Override
	public AxisState draw(Graphics2D g2, double cursor, Rectangle2D plotArea, Rectangle2D dataArea, RectangleEdge edge,
			PlotRenderingInfo plotState) {
		AxisState state = super.draw(g2, cursor, plotArea, dataArea, edge, plotState);
		_entities = new StandardEntityCollection();
		g2.setFont(getTickLabelFont());
		g2.setPaint(getTickLabelPaint());
		FontMetrics metrics = g2.getFontMetrics();
		double left = cursor - treeWidth(metrics);
		for (int i = 0; i < _infos.length; i++) {
			TreeInfo info = _infos[i];
			double y = valueToJava2D(i, dataArea, edge);
			Image icon = icon(info);
			double x = left + info.getDepth() * _treeIconsDistance;
			g2.drawImage(icon, (int) x, (int) (y - icon.getHeight(null) / 2), null);
			x += icon.getWidth(null) + _iconLabelDistance;
			g2.drawString(info.getLabel(), (float) x, (float) (y + metrics.getAscent() / 2.0 - 1));
			Rectangle2D area = new Rectangle2D.Double(left, y - metrics.getHeight() / 2.0, cursor - left, metrics.getHeight());
			_entities.add(new ChartEntity(area, info.getLabelTooltip(), info.getLabelUrl()));
		}
		return state;
	}

	@Override
	public AxisSpace reserveSpace(Graphics2D g2, Plot plot, Rectangle2D plotArea, RectangleEdge edge, AxisSpace space) {
		AxisSpace result = super.reserveSpace(g2, plot, plotArea, edge, space);
		result.add(treeWidth(g2.getFontMetrics(getTickLabelFont())), edge);
		return result;
	}

	private Image icon(TreeInfo info) {
		return _icons[Math.min(info.getIcon(), _icons.length - 1)];
	}

	private double treeWidth(FontMetrics metrics) {
		double width = 0;
		for (TreeInfo info : _infos) {
			width = Math.max(width, info.getDepth() * _treeIconsDistance + icon(info).getWidth(null) + _iconLabelDistance
				+ metrics.stringWidth(info.getLabel()));
		}
		return width + 8;
	}
}
