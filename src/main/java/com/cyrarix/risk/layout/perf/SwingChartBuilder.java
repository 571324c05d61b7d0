/*
 * Builds a stacked JFreeChart bar chart from a SwingChartDataset in which each column is a
 * SwingBar for one assigned goal, and then adapts the chart to that data. adaptChart swaps in
 * SwingStackedBarRenderer. Its MyBarPainter records the rectangle of each value bar, and it draws
 * PAST and GOAL value bars as triangles when icons are enabled. In pass 2 of the renderer, a black
 * line joins each later value bar to the bar in the previous column. modifyPlot derives range axes
 * from the dataset bounds, scaled by the configured factors, and adds one axis per numeric goal
 * when more than one goal is charted. Tooltips come from the SwingBar of each column, and item
 * URLs come from the rated items behind a bar's assigned goal value.
 */
package com.cyrarix.risk.layout.perf;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.InstanceFormat;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.config.annotation.defaults.BooleanDefault;
import com.cyrarix.basic.config.annotation.defaults.ClassDefault;
import com.cyrarix.basic.config.annotation.defaults.DoubleDefault;
import com.cyrarix.basic.config.annotation.defaults.InstanceDefault;
import com.cyrarix.basic.util.ResKey;
import com.cyrarix.knowledge.wrap.currency.Amount;
import com.cyrarix.knowledge.wrap.currency.AmountLabelProvider;
import com.cyrarix.knowledge.wrap.unit.Unit;
import com.cyrarix.layout.provider.MetaLabelProvider;
import com.cyrarix.reporting.flex.chart.config.chartbuilder.ChartContext;
import com.cyrarix.reporting.flex.chart.config.chartbuilder.ChartData;
import com.cyrarix.reporting.flex.chart.config.chartbuilder.bar.BarChartBuilder;
import com.cyrarix.reporting.flex.chart.config.color.ColorProvider;
import com.cyrarix.reporting.flex.chart.config.dataset.DatasetBuilder;
import com.cyrarix.reporting.flex.chart.config.model.ChartNode;
import com.cyrarix.reporting.flex.chart.config.model.ChartTree;
import com.cyrarix.reporting.flex.chart.config.url.JFreeChartURLGenerator;
import com.cyrarix.reporting.report.control.producer.AbstractChartProducer;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;
import com.cyrarix.risk.base.kpi.AssignedGoalValue;
import com.cyrarix.risk.base.kpi.AssignedGoalValueAccessor;
import com.cyrarix.risk.base.kpi.AssignedGoalValueImpl;
import com.cyrarix.risk.base.kpi.AssignedGoalValueType;
import com.cyrarix.risk.base.kpi.NumericKPI;
import com.cyrarix.risk.base.risks.RiskItemRating;
import com.cyrarix.risk.base.statusreport.AssignedGoal;
import com.cyrarix.risk.layout.perf.SwingDatasetBuilder.SwingBar;
import com.cyrarix.risk.layout.perf.SwingDatasetBuilder.SwingBlock;
import com.cyrarix.risk.layout.perf.SwingDatasetBuilder.SwingChartDataset;
import com.cyrarix.risk.layout.perf.SwingDatasetBuilder.SwingColumnKey;
import com.cyrarix.risk.layout.perf.SwingTypeAggregation.SwingValueType;
import com.cyrarix.util.Resources;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartColor;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarPainter;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.CategoryItemRendererState;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.data.Range;
import org.jfree.data.category.CategoryDataset;

/**
 * Reads its settings through Config, and the renderer and painter reach back to this builder for
 * the configuration and the column colours.
 */
public class SwingChartBuilder extends BarChartBuilder implements SwingChartConstants {

	/**
	 * <code>SwingChartDirection</code> specifies the direction a bar points at.
	 */
	public enum SwingChartDirection {
		/** Bar points to the left. */
		LEFT,
		/** Bar points to the right. */
		RIGHT;
	}
	
	/**
	 * Configuration interface for the {@link SwingChartBuilder}.
	 */
	public interface Config extends BarChartBuilder.Config {
		
		/**
		 * Defaults to this class, so a configuration without an explicit implementation class
		 * creates a SwingChartBuilder.
		 */
		@Override
		@ClassDefault(SwingChartBuilder.class)
		Class<? extends BarChartBuilder> getImplementationClass();

		/**
		 * The {@link ColorProvider} to define the colors of the {@link SwingBar bars}.
		 */
		@InstanceDefault(DefaultSwingColorProvider.class)
		@Override
		ColorProvider getColorProvider();
		
		@BooleanDefault(false)
		boolean getShowPeaks();

		/**
		 * Whether the past and goal bars are drawn as icons.
		 */
		@Name("icons")
		@BooleanDefault(true)
		boolean getShouldDrawIcons();

		/**
		 * Whether bar shadows are drawn.
		 */
		@Name("shadows")
		@BooleanDefault(false)
		boolean getShouldDrawShadows();

		/**
		 * The minimum factor of the smallest bar's {@link SwingBar#getLowerBound() lower
		 * bound} to use as lower bound in the chart.
		 */
		@DoubleDefault(0.95)
		double getRangeMinFactor();

		/**
		 * The factor of the highest bar's {@link SwingBar#getUpperBound() upper
		 * bound} to use as upper bound in the chart.
		 */
		@DoubleDefault(1.1)
		double getRangeMaxFactor();

		/**
		 * The dataset builder, {@link SwingDatasetBuilder} by default.
		 */
		@InstanceFormat
		@InstanceDefault(SwingDatasetBuilder.class)
		DatasetBuilder<CategoryDataset> getDatasetBuilder();

		/**
		 * Whether bars should be drawn with gradient paint.
		 */
		@BooleanDefault(false)
		boolean getUseGradientPaint();

	}

	/**
	 * Creates a new {@link SwingChartBuilder} from a {@link Config configuration}.
	 * 
	 * @param context
	 *        The instantiation context.
	 * @param config
	 *        The configuration.
	 */
	public SwingChartBuilder(InstantiationContext context, Config config) {
		super(context, config);
	}

	@Override
	public Config getConfig() {
		return (Config) super.getConfig();
	}

	/**
	 * Creates a stacked bar chart with the legend flag from the config. The two false arguments
	 * turn off the factory's own tooltips and URLs, which setTooltipGenerator and setUrlGenerator
	 * install on the renderer instead.
	 */
	protected JFreeChart createJFreeChart(CategoryDataset dataSet) {
		PlotOrientation orientation = getOrientation();
		return ChartFactory.
				createStackedBarChart(getTitle(), getXAxisLabel(), getYAxisLabel(), dataSet, orientation, getConfig().getShowLegend(), false, false);
	}

	@Override
	protected void adaptChart(JFreeChart model, ChartContext context, ChartData<CategoryDataset> chartData) {
		// The superclass adapts the chart first, and the renderer is replaced afterwards so that
		// the swing renderer is the one left on the plot.
		super.adaptChart(model, context, chartData);
		CategoryPlot plot = (CategoryPlot) model.getPlot();
		// The cast requires the configured dataset builder to yield a SwingChartDataset, because
		// the renderer reads column keys and SwingBars from it.
		plot.setRenderer(new SwingStackedBarRenderer((SwingChartDataset) chartData.getDataset()));
	}

	protected void setTooltipGenerator(JFreeChart model, ChartContext context,
			ChartData<CategoryDataset> chartData) {
		// Each tooltip is resolved from the dataset's SwingBar for the hovered column and the
		// block of the hovered row.
		SwingIndicatorToolTipGenerator toolTipGenerator = new SwingIndicatorToolTipGenerator(chartData.getModel());
		CategoryPlot plot = (CategoryPlot) model.getPlot();
		CategoryItemRenderer renderer = plot.getRenderer();
		renderer.setDefaultToolTipGenerator(toolTipGenerator);
	}

	protected void setUrlGenerator(JFreeChart model, ChartContext context,
			ChartData<CategoryDataset> chartData) {
		CategoryPlot plot = (CategoryPlot) model.getPlot();
		plot.getRenderer().
		setDefaultItemURLGenerator(new JFreeChartURLGenerator(context, chartData.getModel()) {
			// Maps the node's value type and its parent's column to the assigned goal value whose
			// rated items the bar stands for, and links to a node that holds those items. A node
			// without objects, a combination that matches no switch case, or missing items gives
			// no URL.
			protected String getUrl(Object dataKey) {
				ChartTree tree = getTree();
				ChartNode node = tree.getNode((ChartTree.DataKey) dataKey);
				if (node != null && !CollectionUtil.isEmptyOrNull(node.getObjects())) {
					
					AssignedGoalValueType type = null;
					
					// Both casts assume the tree nests type aggregations below nodes whose key is
					// the chart column.
					SwingTypeAggregation sta = (SwingTypeAggregation) node.getKey(); 
					SwingValueType svt = sta.getType();
					SwingChartColumn key = (SwingChartColumn) node.getParent().getKey();
					
					// Example: an INCLUDED aggregation under CURR_POS resolves to the current
					// forecast positive value, while INCLUDED under CURRENT matches no case and
					// leaves the type null.
					swt: switch (svt) {
					case VALUE: {
						sw: switch (key) {
						case PAST:
							type = AssignedGoalValueAccessor.VALUE_PREVIOUS_ACTUAL_VALUE;
							break sw;
						case GOAL:
							type = AssignedGoalValueAccessor.VALUE_CURRENT_TARGET_VALUE;
							break sw;
						case CURRENT:
							type = AssignedGoalValueAccessor.VALUE_CURRENT_ACTUAL_VALUE;
							break sw;
						default:
							break sw;
						}
					}
						break swt;
					case INCLUDED: {
						sw: switch (key) {
						case PAST_NEG:
							type = AssignedGoalValueAccessor.VALUE_CURRENT_ACTUAL_NEGATIVE_VALUE;
							break sw;
						case PAST_POS:
							type = AssignedGoalValueAccessor.VALUE_CURRENT_ACTUAL_POSITIVE_VALUE;
							break sw;
						case CURR_NEG:
							type = AssignedGoalValueAccessor.VALUE_CURRENT_FORECAST_NEGATIVE_VALUE;
							break sw;
						case CURR_POS:
							type = AssignedGoalValueAccessor.VALUE_CURRENT_FORECAST_POSITIVE_VALUE;
							break sw;
						default:
							break sw;
						}
					}
						break swt;
					case FORECAST: {
						sw: switch (key) {
						case CURR_NEG:
							type = AssignedGoalValueAccessor.VALUE_CURRENT_POTENTIAL_NEGATIVE_VALUE;
							break sw;
						case CURR_POS:
							type = AssignedGoalValueAccessor.VALUE_CURRENT_POTENTIAL_POSITIVE_VALUE;
							break sw;
						default:
							break sw;
						}
					}
						break swt;
					default:
						break swt;
					}
					
					// empty bars
					if (type == null) {
						return null;
					}
					
					List<RiskItemRating>  objects = null;
					// The amount value of the chosen type only serves as a handle: its property
					// accessor supplies the matching items attribute, whose value is the
					// collection of rated items.
					AssignedGoalValue<Amount> value = sta.getAssignedGoalValue(type);
					if (value != null) {
						// Looks up the value type that pairs the chosen type with the items
						// attribute.
						AssignedGoalValueType valueType = AssignedGoalValueAccessor.findAssignedGoalValueType(type, AssignedGoalValueAccessor.ATT_ITEMS);
						 // The double cast through the wildcard type turns the accessor's result
						 // into an item collection, and it requires the value to be an
						 // AssignedGoalValueImpl.
						 @SuppressWarnings("unchecked") 
						AssignedGoalValue<Collection<RiskItemRating>> itemAGV = (AssignedGoalValue<Collection<RiskItemRating>>) (AssignedGoalValue<?>) ((AssignedGoalValueImpl) value).getAssignedGoalPropertyAccessor().getAssignedGoalValue(valueType);
						if (itemAGV != null) {
							Collection<RiskItemRating> items = itemAGV.getValue();
							if (items != null) {
								// The items are copied into a list of their own for the new node.
								objects = new ArrayList<>(items);	
							}
						}
					}
					// A missing value, a missing items value or a null collection each leaves
					// objects null and the bar without a URL. An empty collection still gets one.
					if (objects == null) {
						return null;
					}

					// Node holding the rated items of the bar, its ID is used for the URL.
					ChartNode newNode = new ChartNode(node.getKey(), null, objects, 0, tree, 0);
					String id = newNode.getID();
					return getContext().getUrl(id);
				}
				return null;
			}

		});
	}

	@Override
	public void modifyPlot(JFreeChart model, ChartContext context, ChartData<CategoryDataset> chartData) {
		super.modifyPlot(model, context, chartData);
		CategoryPlot plot = (CategoryPlot) model.getPlot();
		SwingChartDataset dataset = (SwingChartDataset) chartData.getDataset();
		// Label provider 0 labels the column keys and provider 1 labels the row keys.
		setLabelProvider(getLabelProvider(0), dataset.getColumnKeys());
		setLabelProvider(getLabelProvider(1), dataset.getRowKeys());
		
		double max = dataset.getMax();
		double min = dataset.getMin();
		double minFactor = getConfig().getRangeMinFactor();
		double maxFactor = getConfig().getRangeMaxFactor();
		// Example: dataset bounds 200 and 500 with the default factors 0.95 and 1.1 give a global
		// range of 190 to 550.
		Range newRange = new Range(min * minFactor, max * maxFactor);
		
		// Groups the bars by goal. The LinkedHashMap keeps the goals in the order of their first
		// column, which fixes the axis index each goal gets below.
		Map<AssignedGoal, List<SwingBar>> goals = new LinkedHashMap<>();
		for (Object obj : dataset.getColumnKeys()) {
			SwingColumnKey key = (SwingColumnKey) obj;
			int index = dataset.getColumnIndex(key);
			AssignedGoal goal = key.getGoal();
			List<SwingBar> list = goals.get(goal);
			if (list == null) {
				list = new ArrayList<>();
				goals.put(goal, list);
			}
			// Each column adds its SwingBar, so every list holds at least one bar, as findMinMax
			// requires.
			list.add(dataset.getSwingBar(index));
		}
		
		if (goals.size() > 1) {
			// More than one goal where bars have to be shown. Enhance the chart setup by introducing
			// a value axis for each goal.
			int index = 0;
			// Because the index starts at 0, the first numeric goal's axis replaces the plot's
			// primary range axis. Goals whose KPI is not a NumericKPI get no axis and use up no
			// index.
			for (AssignedGoal goal : goals.keySet()) {
				List<SwingBar> bars = goals.get(goal);
				AbstractKPIndicator kpi = goal.getKPI();

				if (kpi instanceof NumericKPI) {
					Unit unit = ((NumericKPI) kpi).getUnit();
					// A goal without a unit gets the axis label "-".
					ValueAxis rangeAxis = new NumberAxis(unit == null ? "-" : MetaLabelProvider.INSTANCE.getLabel(unit));
					double[] minMax = findMinMax(bars);
					// Example: if the bars of one goal span 10 to 40, the axis range is 9.5 to 44.
					Range range = new Range(minMax[0]*minFactor, minMax[1]*maxFactor);
					// A goal whose values are all 0 keeps the axis' own range, as for the global range below.
					if (range.getLength() >= 0.000000001)
						rangeAxis.setRange(range);
					
					AbstractChartProducer.applyToValueAxis(rangeAxis);
					plot.setRangeAxis(index++, rangeAxis);
				} 
			}
		}

		// set global range
		ValueAxis rangeAxis = plot.getRangeAxis();
		// plot.getRangeAxis() returns axis 0, which with several goals is the first goal's axis
		// from above. A zero-length global range, as when all values are 0, leaves that axis's own
		// range in place instead of setting an empty one.
		if (Math.abs(newRange.getUpperBound() - newRange.getLowerBound()) >= 0.000000001)
			rangeAxis.setRange(newRange);

		CategoryAxis domainAxis = plot.getDomainAxis();
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		// The empty fixed legend collection leaves the legend without items, whatever rows the
		// dataset has.
		plot.setFixedLegendItems(new LegendItemCollection());
		plot.setRangeGridlinesVisible(true);
		plot.setRangeGridlinePaint(ChartColor.lightGray);
	}


	/**
	 * Returns the lowest lower bound and the highest upper bound over the bars, starting from the
	 * first bar, so the list must not be empty. Example: bars spanning 5 to 20 and 8 to 30 give
	 * {5, 30}.
	 */
	private double[] findMinMax(List<SwingBar> bars) {
		double[] result = new double[2];
		SwingBar first = CollectionUtil.getFirst(bars);
		result[0] = first.getLowerBound();
		result[1] = first.getUpperBound();
		for (int i = 1; i < bars.size(); i++) {
			SwingBar bar = bars.get(i);
			result[0] = Math.min(result[0], bar.getLowerBound());
			result[1] = Math.max(result[1], bar.getUpperBound());
		}
		return result;
	}

	/**
	 * Extension {@link BarRenderer} that {@link SwingStackedBarRenderer#drawItem(Graphics2D, CategoryItemRendererState, Rectangle2D, CategoryPlot, CategoryAxis, ValueAxis, CategoryDataset, int, int, int) draws lines} between the individual {@link SwingBar}s.
	 */
	private class SwingStackedBarRenderer extends StackedBarRenderer {

		/**
		 * The dataset the renderer was built for. The isValueBar check in drawItem and all of the
		 * painter's lookups use it rather than the dataset argument JFreeChart passes in.
		 */
		final SwingChartDataset _dataset;

		/**
		 * Per column, the rectangle of the value bar painted most recently. drawLine reads the
		 * entries for the current and the previous column.
		 */
		final Rectangle2D[] _bars;

		/**
		 * Per column, the triangle just drawn for an icon bar, waiting to become that column's
		 * hotspot in addItemEntity.
		 */
		final GeneralPath[] _icons;

		public SwingStackedBarRenderer(SwingChartDataset dataset) {
			_dataset = dataset;
			_bars = new Rectangle2D[_dataset.getColumnCount()];
			_icons = new GeneralPath[_dataset.getColumnCount()];
			// Wraps the painter the renderer would otherwise use, so bars without icons still go
			// through it.
			setBarPainter(new MyBarPainter(this, getBarPainter()));
			setShadowVisible(getBuilder().getConfig().getShouldDrawShadows());
		}

		Paint getColor(int col) {
			// Colours come from the builder, keyed by the column key, so an icon takes the colour
			// of its column.
			return getBuilder().getColor(_dataset.getColumnKey(col));
		}

		SwingChartBuilder getBuilder() {
			return SwingChartBuilder.this;
		}

		/**
		 * Marks the row and column combinations that count as a bar's value segment. Only these
		 * record rectangles, get icons and are joined by lines. For example, a "grey" row counts
		 * on PAST, CURRENT, FORECAST and GOAL, but not on PAST_NEG.
		 */
		boolean isValueBar(CategoryDataset dataset, int row, int column) {
			Comparable<?> rowKey = dataset.getRowKey(row);
			Comparable<?> colKey = ((SwingColumnKey) dataset.getColumnKey(column)).getColumn();
			return
					// grey on past
					(equalKey(rowKey, "grey") && equalKey(colKey, SwingChartColumn.PAST))
					// green/red on past negative
					||
					(equalKey(rowKey, "green") && equalKey(colKey, SwingChartColumn.PAST_NEG))
					||
					(equalKey(rowKey, "red") && equalKey(colKey, SwingChartColumn.PAST_NEG))
					// green/red on past positive
					||
					(equalKey(rowKey, "green") && equalKey(colKey, SwingChartColumn.PAST_POS))
					||
					(equalKey(rowKey, "red") && equalKey(colKey, SwingChartColumn.PAST_POS))
					// grey on current
					||
					(equalKey(rowKey, "grey") && equalKey(colKey, SwingChartColumn.CURRENT))
					// green/red on current negative
					||
					(equalKey(rowKey, "green") && equalKey(colKey, SwingChartColumn.CURR_NEG))
					||
					(equalKey(rowKey, "red") && equalKey(colKey, SwingChartColumn.CURR_NEG))
					// green/red on current positive
					||
					(equalKey(rowKey, "green") && equalKey(colKey, SwingChartColumn.CURR_POS))
					||
					(equalKey(rowKey, "red") && equalKey(colKey, SwingChartColumn.CURR_POS))
					// grey on forecast
					||
					(equalKey(rowKey, "grey") && equalKey(colKey, SwingChartColumn.FORECAST))
					// potential red/potential green bar
					||
					(equalKey(rowKey, "potRed") && equalKey(colKey, SwingChartColumn.DELTA))
					||
					(equalKey(rowKey, "potGreen") && equalKey(colKey, SwingChartColumn.DELTA))
					// grey on goal
					||
					(equalKey(rowKey, "grey") && equalKey(colKey, SwingChartColumn.GOAL));
		}
		@Override
		protected void addItemEntity(EntityCollection entities, CategoryDataset dataset, int row, int column,
				Shape hotspot) {
			// An icon path stored by drawIcon for this column replaces the rectangular hotspot
			// once and is then cleared, so later entities of the same column keep their own
			// shapes.
			Shape shape = hotspot;
			if (_icons[column] != null) {
				shape = _icons[column];
				_icons[column] = null;
			}
			super.addItemEntity(entities, dataset, row, column, shape);
		}

		@Override
		public void drawItem(Graphics2D g2, CategoryItemRendererState state, Rectangle2D dataArea, CategoryPlot plot,
				CategoryAxis domainAxis, ValueAxis rangeAxis, CategoryDataset dataset, int row, int column, int pass) {
			// The superclass draws the bar first, so a connecting line is painted over it.
			super.drawItem(g2, state, dataArea, plot, domainAxis, rangeAxis, dataset, row, column, pass);
			if (isValueBar(_dataset, row, column) && shouldDrawLine(dataset, row, column, pass)) {
				drawLine(g2, (SwingChartDataset) dataset, row, column);
			}
		}

		/**
		 * Draw a line between the top/bottom of the consecutive {@link SwingBar}s.
		 * 
		 * @param g2 context
		 * @param row row index
		 */
		private void drawLine(Graphics2D g2, SwingChartDataset dataset, int row, int column) {
			// Reads the recorded rectangle of the previous column, and shouldDrawLine never lets
			// the PAST column reach this point.
			Rectangle2D prevBar = _bars[column - 1];
			Rectangle2D currentBar = _bars[column];
			Line2D line = null;
			SwingBar prevSwingBar = dataset.getSwingBar(column - 1);
			// The previous bar decides the height of the line. In Java2D y grows downward, so
			// getY() is the top edge and getMaxY() the bottom edge. Example: a previous bar at x
			// 100 to 140 and y 50 to 90, a current bar starting at x 160, and targetTop give a
			// line from (140, 50) to (160, 50).
			boolean targetTop = prevSwingBar.isTargetTop();
			if (targetTop) {
				line = new Line2D.Double(
						prevBar.getMaxX(), prevBar.getY(),
						currentBar.getX(), prevBar.getY());
			} else {
				line = new Line2D.Double(
						prevBar.getMaxX(), prevBar.getMaxY(), 
						currentBar.getX(), prevBar.getMaxY());
			}
			g2.setPaint(Color.BLACK);
			g2.draw(line);
		}

		/**
		 * Whether a line between consecutive bars can be drawn.
		 * 
		 * @param dataset
		 *        access to paths
		 * @param row
		 *        row index
		 * @param column
		 *        column index
		 * @param pass
		 *        0 for shadow, 2 for top
		 * @return Whether a line should be rendered.
		 */
		private boolean shouldDrawLine(CategoryDataset dataset, int row, int column, int pass) {
			// Lines are drawn in pass 2 only, so each line is drawn once per item and not once per
			// rendering pass.
			if (pass != 2) {
				return false;
			}
			SwingColumnKey columnKey = (SwingColumnKey) dataset.getColumnKey(column);
			boolean valueBar = isValueBar(dataset, row, column);
			return columnKey.getColumn() != SwingChartColumn.PAST && pass == 2 && valueBar;
		}

	}

	/**
	 * The {@link SwingBar} bar shapes.
	 */
	private static class MyBarPainter implements BarPainter {

		/**
		 * Shows PAST and GOAL value bars as triangles when icons are enabled and hands every other
		 * bar and shadow to _inner. Through _renderer it also records the rectangles of the bars.
		 */
		private final BarPainter _inner;

		private final SwingStackedBarRenderer _renderer;

		/**
		 * Creates a {@link MyBarPainter}.
		 * 
		 * @param renderer
		 *        The enclosing {@link BarRenderer}.
		 * @param inner
		 *        The inner bar painter of the enclosing {@link BarRenderer}.
		 */
		public MyBarPainter(SwingStackedBarRenderer renderer, BarPainter inner) {
			_renderer = renderer;
			_inner = inner;
		}

		@Override
		public void paintBar(Graphics2D g2, BarRenderer renderer, int row, int column, RectangularShape bar,
				RectangleEdge base) {
			
			// set hotspots
			_renderer._dataset.setBar(row, column, bar);
			// Only value bars are remembered per column, so drawLine joins value segments and not
			// other stacked rows. A later value row in the same column overwrites the entry.
			if (_renderer.isValueBar(_renderer._dataset, row, column))
				_renderer._bars[column] = (Rectangle2D) bar;
		
			// Icon bars are filled as triangles instead of being painted by the inner painter.
			// Every other bar, including the non-value rows of icon columns, is painted normally.
			if (_renderer.isValueBar(_renderer._dataset, row, column) && shouldDrawIcon(column)) {
				
				SwingChartDirection dir = getDirection(column);
				drawIcon(g2, column, bar, dir);
			} else {
				_inner.paintBar(g2, renderer, row, column, bar, base);
			}
		}

		/**
		 * Only PAST and GOAL have a direction. Both callers reach this method only after
		 * shouldDrawIcon has accepted the column.
		 */
		private SwingChartDirection getDirection(int column) {
			SwingColumnKey col =
					(SwingColumnKey) _renderer._dataset.
					getColumnKey(column);
			switch (col.getColumn()) {
			case PAST:
				return SwingChartDirection.LEFT;
			case GOAL:
				return SwingChartDirection.RIGHT;
			default:
				throw new RuntimeException();
			}
		}

		@Override
		public void paintBarShadow(Graphics2D g2, BarRenderer renderer, int row, int column,
				RectangularShape bar,
				RectangleEdge base, boolean pegShadow) {
			// Shadows of icon columns take the triangle shape. This check looks only at the
			// column, not at the row.
			if (shouldDrawIcon(column)) {
				drawIconShadow(g2, renderer, column, bar);
			} else {
				_inner.paintBarShadow(g2, renderer, row, column, bar, base, pegShadow);
			}
			
		}

		/**
		 * Icons are off entirely when the config disables them. Otherwise only the PAST and GOAL
		 * columns qualify.
		 */
		boolean shouldDrawIcon(int column) {
			if (!_renderer.getBuilder().getConfig().getShouldDrawIcons())
				return false;
			
			SwingColumnKey col =
					(SwingColumnKey) _renderer._dataset.
					getColumnKey(column);
			switch (col.getColumn()) {
			case PAST:
			case GOAL:
				return true;
			default:
				return false;
			}
		}

		private void drawIcon(Graphics2D g2, 
				int column, RectangularShape bar, SwingChartDirection dir) {
			GeneralPath triangle = createIcon(bar, dir, 0, 0);
			g2.setPaint(_renderer.getColor(column));
			g2.fill(triangle);
			g2.draw(triangle);
			// Stored so that addItemEntity uses the triangle as the hotspot for the next entity of
			// this column.
			_renderer._icons[column] = triangle;
		}

		/**
		 * The triangle is centred on the bar's top edge. Its half-height and its depth both equal
		 * half the bar width, capped at 30. Example: a bar at x 100, y 50 with width 40 gives a
		 * shift of 20. LEFT then yields (140, 50), (120, 30), (120, 70), and RIGHT yields (120,
		 * 30), (120, 70), (100, 50).
		 */
		protected GeneralPath createIcon(RectangularShape bar, SwingChartDirection dir,
				double xOffset, double yOffset) {
			GeneralPath triangle = new GeneralPath();
			
			final double barWidth = bar.getWidth();
			final double x = bar.getX() + xOffset;
			final double y = bar.getY() + yOffset;
			// A width of 60 or more hits the cap of 30. A width below 2 truncates to a shift of 0,
			// which gives a triangle without area.
			int xShift = Math.min((int) (barWidth / 2.0), 30);
			int yShift = xShift;
			//TODO: Use normalized geometric coordinates instead of shift.
			switch (dir) {
				case LEFT:
				{
					triangle.moveTo((float) (x+barWidth), (float) y);
					triangle.lineTo((float) (x+barWidth - xShift), (float) y - yShift);
					triangle.lineTo((float) (x+barWidth - xShift), (float) y + yShift);
					break;
				}
				case RIGHT:
				{
					triangle.moveTo((float) x + xShift, (float) y - yShift);
					triangle.lineTo((float) x + xShift, (float) y + yShift);
					triangle.lineTo((float) x , (float) y);
					break;
				}
				default:
					throw new UnsupportedOperationException();
			}
			triangle.closePath();
			return triangle;
		}

		private void drawIconShadow(Graphics2D g2, BarRenderer renderer, int column, RectangularShape bar) {
			// The shadow is the same triangle, moved by the renderer's shadow offsets and filled
			// with its shadow paint.
			final double xOffset = renderer.getShadowXOffset();
			final double yOffset = renderer.getShadowYOffset();
			
			SwingChartDirection dir = getDirection(column);
			GeneralPath triangle = createIcon(bar, dir, xOffset, yOffset);
			g2.setPaint(renderer.getShadowPaint());
			g2.fill(triangle);
			g2.draw(triangle);
		}
	}

	/**
	 * A {@link CategoryToolTipGenerator} for this chart.
	 */
	public  class SwingIndicatorToolTipGenerator implements 
						CategoryToolTipGenerator {
		
		private final ChartTree _tree;
		
		/**
		 * @see CategoryToolTipGenerator
		 * @param model 
		 * The chart tree of this builder.
		 */
		public SwingIndicatorToolTipGenerator(ChartTree model) {
			_tree = model;
		}

		/**
		 * Builds the tooltip from the KPI name and the hovered value. For numeric KPIs the value
		 * is formatted as an amount with the KPI's unit.
		 */
		@Override
		public String generateToolTip(CategoryDataset aDataset, int aRow, int aColumn) {
			SwingChartDataset dataset = (SwingChartDataset) aDataset;
			SwingBar bar = dataset.getSwingBar(aColumn);
			SwingChartColumn column = bar._column.getColumn();
			Comparable<?> rowKey = aDataset.getRowKey(aRow);
			
			// Transparent rows get no tooltip.
			if (equalKey(rowKey, "transparent"))
				return null;
			
			// Value bars use the short tooltip message. Other columns use the detail message,
			// which also says whether the row is a forecast or a normal segment.
			boolean isNormalBar = column.isValueBar();
			Resources res = Resources.getInstance();
			SwingBlock block = bar.getBlock(rowKey);
			// An empty block shows 0 instead of the dataset value.
			Number value = block.isEmpty() ? Integer.valueOf(0) : aDataset.getValue(aRow, aColumn);
			AssignedGoal goal = bar._column.getGoal();
			AbstractKPIndicator kpi = goal.getKPI();
			Object text = null;
			if (kpi.isNumeric()) {
				double val = value.doubleValue();
				
				// The negative columns flip the sign of the stored value. Example: a stored 15 on
				// CURR_NEG is shown as -15.
				if (
						(column == SwingChartColumn.CURR_NEG)
						||
						(column == SwingChartColumn.PAST_NEG)
					) {
					val *= -1;
				} else if (column == SwingChartColumn.DELTA) {
					// normalize the potential green and red bars
					if (equalKey(rowKey, "potGreen") && kpi.isMaximum())
						val *= -1;
					else if (equalKey(rowKey, "potRed") && kpi.isMinimum())
						val *= -1;
				}
				Unit unit = ((NumericKPI) kpi).getUnit();
				Amount amount = AssignedGoalValueImpl.newAmount(val, unit);
				text = AmountLabelProvider.INSTANCE.getLabel(amount);
			} else {
				// Non-numeric KPIs show the raw number without unit formatting.
				text = value.doubleValue();
			}
			
			String name = kpi.getName();
			if (isNormalBar) {
				return res.getMessage(ResKey.legacy("risk.reporting.goal.perf.swing.chart.tooltip"), new Object[] {name, text});
			}
			// The rows potGreen and potRed select the forecast type text, and every other row
			// selects the normal one.
			boolean forecast =
				equalKey("potGreen", rowKey)
					||
				equalKey("potRed", rowKey);
			ResKey type = ResKey.legacy("risk.reporting.goal.perf.swing.chart.detail.type." + (forecast ? "forecast" : "normal"));
			return res.getMessage(ResKey.legacy("risk.reporting.goal.perf.swing.chart.detail.tooltip"), new Object[] {name, text, res.getString(type)});
		}
		
	}
	

}
