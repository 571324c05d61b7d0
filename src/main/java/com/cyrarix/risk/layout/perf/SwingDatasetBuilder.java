package com.cyrarix.risk.layout.perf;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.layout.provider.EnumLabelProvider;
import com.cyrarix.reporting.flex.chart.config.UniqueName;
import com.cyrarix.reporting.flex.chart.config.dataset.CategoryDatasetBuilder;
import com.cyrarix.reporting.flex.chart.config.model.ChartNode;
import com.cyrarix.reporting.flex.chart.config.model.ChartTree;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;
import com.cyrarix.risk.base.statusreport.AssignedGoal;
import com.cyrarix.risk.layout.perf.SwingTypeAggregation.SwingValueType;

import java.awt.geom.RectangularShape;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Custom {@link org.jfree.data.category.CategoryDataset} to supply the fancy JFreeChart to visualize the progress and the direction of a maximum kpi
 * <1>Past</1>
 * <2>Current</2>
 * <3>Forecast</3>
 * <4>Goal</4>
 * 
 */
public class SwingDatasetBuilder extends CategoryDatasetBuilder implements SwingChartConstants {

	/**
	 * Creates a {@link SwingDatasetBuilder}.
	 * 
	 * @param context
	 *        the instantiation context
	 * @param config
	 *        the configuration
	 */
	public SwingDatasetBuilder(InstantiationContext context, Config config) {
		super(context, config);
	}

	public static class SwingColumnKey extends ChartTree.AbstractDataKey<SwingChartColumn, AssignedGoal> {

		/**
		 * Creates a {@link SwingColumnKey}.
		 * 
		 * @param col
		 *        the column
		 * @param goal
		 *        the goal
		 */
		public SwingColumnKey(SwingChartColumn col, AssignedGoal goal) {
			super(col, goal);
		}

		/**
		 * The column.
		 */
		public SwingChartColumn getColumn() {
			return getFirst();
		}

		/**
		 * The goal.
		 */
		public AssignedGoal getGoal() {
			return getSecond();
		}

		@Override
		public String toString() {
			// The label shows only the column and ignores the goal.
			return EnumLabelProvider.INSTANCE.getLabel(getFirst());
		}

	}

	/**
	 * Indicator, if a KPI is a minimum, a maximum or a target. This affects the right direction how
	 * a KPI is visualized
	 */
	public static enum KPIType {

		/** maximum kpi, e.g. revenue */
		MAXIMUM,

		/** minimum kpi, e.g. costs */
		MINIMUM,

		/** target kpi, e.g. product mix */
		TARGET
	}

	protected SwingBlock newBlock(ChartNode node, Comparable<?> key, double val1, double val2) {
		// The ends are ordered so that _from is never above _to, whichever value is larger.
		double from = Math.min(val1, val2);
		double to = Math.max(val1, val2);
		return new SwingBlock(node, key, from, to);
	}

	/**
	 * A {@link SwingBlock} is a fragment for a value type, one column from the chart
	 */
	public class SwingBlock {

		final double _from;

		final double _to;

		final Comparable<?> _key;

		private final ChartNode _node;

		/**
		 * Creates a new {@link SwingBlock} from the given parameters.
		 */
		public SwingBlock(ChartNode node, Comparable<?> key, double from, double to) {
			_node = node;
			_key = key;
			_from = from;
			_to = to;
		}

		/**
		 * The absolute difference of the block, at least 0.01.
		 */
		public double getAbs() {
			// A zero-length block still gets a visible height of 0.01.
			return Math.max(0.01, Math.abs(_to - _from));
		}

		/**
		 * Whether this block is empty.
		 */
		public boolean isEmpty() {
			// Differences below 1e-6 are treated as empty to absorb floating point noise.
			return Math.abs(_to - _from) < 0.000001;
		}

		@Override
		public String toString() {
			return _key + "(" + _from + ", " + _to + ")";
		}

	}

	/**
	 * Only double value matter
	 * 
	 * We remember every {@link SwingBar} that is added to this dataset.
	 */
	public static class SwingChartDataset extends DefaultCategoryDataset {
		private List<SwingBar> _bars;

		private double _min = Double.NaN;

		private double _max = Double.NaN;

		/**
		 * Creates a empty {@link SwingChartDataset}.
		 */
		public SwingChartDataset() {
			_bars = new ArrayList<>();
		}

		/**
		 * Adds a swing bar to the dataset.
		 */
		public void addSwingBar(SwingBar bar) {
			_bars.add(bar);
			// Both bounds are NaN until the first bar is added; that first bar sets them directly.
			_max = Double.isNaN(_max) ? bar.getUpperBound() : Math.max(_max, bar.getUpperBound());
			_min = Double.isNaN(_min) ? bar.getLowerBound() : Math.min(_min, bar.getLowerBound());
		}

		/** the bottom of the lowest blocks */
		public double getMin() {
			return _min;
		}

		/** the top of the highest block */
		public double getMax() {
			return _max;
		}

		/** return the swing bar on the given index */
		public SwingBar getSwingBar(int index) {
			return _bars.get(index);
		}

		/** return the swing bar, which is identified by the goal and the column */
		public SwingBar getSwingBar(int goal, SwingChartColumn col) {
			// Bars are assumed to be stored goal by goal, each goal holding one bar per column in
			// enum order. For example, with 9 columns, goal 1 and a column of ordinal 2 give index
			// 1 * 9 + 2 = 11.
			int index = (goal * SwingChartColumn.values().length) + col.ordinal();
			return getSwingBar(index);
		}

		/**
		 * Sets the bar for the row and the column
		 * 
		 * @sideeffect
		 */
		public void setBar(int row, int column, RectangularShape bar) {
			// The dataset column index is used directly as the bar index. This holds because
			// fillDataset adds exactly one new column per bar, in the same order as addSwingBar.
			SwingBar swingBar = getSwingBar(column);
			swingBar.setBar(getRowKey(row), bar);
		}

	}

	/**
	 * One bar for one goal/column-combination, can be composed of several blocks
	 * 
	 */
	public abstract class SwingBar {

		protected final SwingColumnKey _column;

		protected final SwingBar _prev;

		private final List<SwingBlock> _blocks;

		private final KPIType _type;

		private final Map<Comparable<?>, RectangularShape> _bars;

		private double _min = Double.NaN;

		private double _max = Double.NaN;

		private double _target;

		/**
		 * Creates a {@link SwingBar}.
		 * 
		 * @param col
		 *        the column
		 * @param prev
		 *        the previous swing bar
		 * @param type
		 *        the KPI type
		 * @param goal
		 *        the goal of the column
		 */
		public SwingBar(SwingChartColumn col, SwingBar prev, KPIType type, AssignedGoal goal) {
			_column = new SwingColumnKey(col, goal);
			_prev = prev;
			_type = type;
			_bars = new HashMap<>();
			_blocks = new ArrayList<>();
		}

		/** the {@link SwingColumnKey columnkey} */
		public SwingColumnKey getKey() {
			return _column;
		}

		/** the {@link SwingBlock} for given row key */
		public SwingBlock getBlock(Comparable<?> rowKey) {
			SwingValueType key = null;
			// A row key outside these names leaves key null, so no block matches and null is
			// returned.
			if (rowKey.equals(getUniqueName("grey"))) {
				key = SwingValueType.VALUE;
			} else if (rowKey.equals(getUniqueName("green")) || rowKey.equals(getUniqueName("red"))) {
				key = SwingValueType.INCLUDED;
			} else if (rowKey.equals(getUniqueName("potGreen"))
					|| rowKey.equals(getUniqueName("potRed"))) {
				key = SwingValueType.FORECAST;
			}

			for (SwingBlock block : _blocks) {
				if (block._key.equals(key)) {
					return block;
				}
			}
			return null;
		}

		/**
		 * Sets the {@link RectangularShape} for the given rowkey
		 * 
		 * @sideeffect
		 */
		public void setBar(Comparable<?> rowKey, RectangularShape bar) {
			_bars.put(rowKey, bar);
		}

		/** the bar, that is mapped for the given key */
		public RectangularShape getBar(Comparable<?> rowKey) {
			return _bars.get(rowKey);
		}

		/** mapping blockkey to rowkey */
		public abstract UniqueName getRowKey(SwingBlock block);

		/** adds a block to a serie of blocks */
		protected void append(SwingBlock block) {
			_blocks.add(block);
			// The bar's bounds grow with every block added.
			_max = getMax(block);
			_min = getMin(block);
		}

		protected KPIType getType() {
			return _type;
		}

		private double getMin(SwingBlock block) {
			return Double.isNaN(_min) ? block._from : Math.min(_min, block._from);
		}

		private double getMax(SwingBlock block) {
			return Double.isNaN(_max) ? block._to : Math.max(_max, block._to);
		}

		/**
		 * The lowest bound for this swing bar
		 */
		public double getLowerBound() {
			return _min;
		}

		/**
		 * The highest bound for this swing bar
		 */
		public double getUpperBound() {
			return _max;
		}

		/**
		 * adds a block as first block in a serie of blocks
		 */
		protected void prepend(SwingBlock block) {
			_blocks.add(0, block);
			_min = getMin(block);
			_max = getMax(block);
		}

		@Override
		public String toString() {
			return _column + " - " + _blocks;
		}

		/** the aggregation target until this swing bar */
		public double getTarget() {
			return _target;
		}

		/** set the aggregation */
		protected void setTarget(double target) {
			_target = target;
		}

		/** fill the bar in the builder. which can build the blocks */
		public abstract void fill(Map<SwingValueType, ChartNode> map);

		/**
		 * Whether the target is at the top of this bar.
		 */
		public boolean isTargetTop() {
			return true;
		}

	}

	/**
	 * The swing bar for the difference between the previous target and the forecast.
	 * 
	 */
	private class DeltaBar extends SwingBar {

		/**
		 * Creates a {@link DeltaBar}.
		 * 
		 * @param col
		 *        the column
		 * @param prev
		 *        the previous swing bar
		 * @param type
		 *        the KPI type
		 * @param goal
		 *        the goal of the column
		 */
		public DeltaBar(SwingChartColumn col, SwingBar prev, KPIType type, AssignedGoal goal) {
			super(col, prev, type, goal);
		}

		@Override
		public void fill(Map<SwingValueType, ChartNode> map) {
			// The new target is always the previous target minus the forecast. For a previous
			// target of 100, a value of -20 gives the block 100..120 and target 120. A value of 30
			// gives 70..100 and target 70.
			ChartNode node = map.get(SwingValueType.FORECAST);
			Double val = node.getValue().doubleValue();
			double from = _prev.getTarget();
			double to = from;

			if (val < 0) {
				to = from - val;
				setTarget(to);
			} else {
				to = from;
				from = to - val;
				setTarget(from);
			}
			append(newBlock(node, SwingValueType.FORECAST, from, to));
		}

		@Override
		public UniqueName getRowKey(SwingBlock block) {
			KPIType type = getType();
			// A falling target is bad for a maximum KPI, so it is shown red. A rising target is
			// red only for a minimum KPI.
			if (getTarget() < _prev.getTarget()) {
				return (type == KPIType.MAXIMUM) ? getUniqueName("potRed") : getUniqueName("potGreen");
			}
			return (type == KPIType.MINIMUM) ? getUniqueName("potRed") : getUniqueName("potGreen");

		}

		@Override
		public boolean isTargetTop() {
			// Top means the target has risen compared with the previous bar.
			return _prev.getTarget() < getTarget();
		}
	}

	/**
	 * The SwingBar which has only one Block for the value.
	 */
	private class ValueBar extends SwingBar {

		/**
		 * Creates a {@link ValueBar}.
		 * 
		 * @param col
		 *        the column
		 * @param prev
		 *        the previous swing bar
		 * @param type
		 *        the KPI type
		 * @param goal
		 *        the goal of the column
		 */
		public ValueBar(SwingChartColumn col, SwingBar prev, KPIType type, AssignedGoal goal) {
			super(col, prev, type, goal);
		}

		@Override
		public void fill(Map<SwingValueType, ChartNode> map) {
			ChartNode node = map.get(SwingValueType.VALUE);
			Double val = node.getValue().doubleValue();
			// The block spans 0 and the value, ordered like every other block.
			SwingBlock block = newBlock(node, SwingValueType.VALUE, 0, val);
			setTarget(val);
			append(block);
		}

		@Override
		public UniqueName getRowKey(SwingBlock block) {
			return getUniqueName("grey");
		}

		@Override
		public double getLowerBound() {
			// Only the top of a value bar counts as its lower bound. A value of 50 then adds 50,
			// not 0, to the dataset minimum.
			return super.getUpperBound();
		}

	}

	/** the swinbar for positive include and potential values */
	private class PositiveBar extends SwingBar {

		/**
		 * Creates a {@link PositiveBar}.
		 * 
		 * @param col
		 *        the column
		 * @param prev
		 *        the previous swing bar
		 * @param type
		 *        the KPI type
		 * @param goal
		 *        the goal of the column
		 */
		public PositiveBar(SwingChartColumn col, SwingBar prev, KPIType type, AssignedGoal goal) {
			super(col, prev, type, goal);
		}

		@Override
		public UniqueName getRowKey(SwingBlock block) {
			Comparable<?> key = block._key;
			if (getType() == KPIType.MINIMUM) {
				return SwingValueType.INCLUDED == key ? getUniqueName("red") : getUniqueName("potRed");
			}
			return SwingValueType.INCLUDED == key ? getUniqueName("green") : getUniqueName("potGreen");
		}

		@Override
		public void fill(Map<SwingValueType, ChartNode> map) {
			ChartNode node1 = map.get(SwingValueType.INCLUDED);
			ChartNode node2 = map.get(SwingValueType.FORECAST);
			Double val1 = node1.getValue().doubleValue();
			Double val2 = node2.getValue().doubleValue();
			// The included part is stacked on the previous target, and the forecast is stacked on
			// top of that. The target includes only the included part. With a previous target of
			// 100, included 10 and forecast 5, the blocks are 100..110 and 110..115, and the
			// target is 110.
			double prev = _prev.getTarget();
			double to1 = prev + val1;
			double from1 = prev;
			setTarget(to1);
			double from2 = to1;
			double to2 = from2 + val2;

			append(new SwingBlock(node1, SwingValueType.INCLUDED, from1, to1));
			append(new SwingBlock(node2, SwingValueType.FORECAST, from2, to2));
		}

	}

	/** a swing bar for the negative included and potential values */
	private class NegativeBar extends SwingBar {

		/**
		 * Creates a {@link NegativeBar}.
		 * 
		 * @param col
		 *        the column
		 * @param prev
		 *        the previous swing bar
		 * @param type
		 *        the KPI type
		 * @param goal
		 *        the goal of the column
		 */
		public NegativeBar(SwingChartColumn col, SwingBar prev, KPIType type, AssignedGoal goal) {
			super(col, prev, type, goal);
		}

		@Override
		public UniqueName getRowKey(SwingBlock block) {
			Comparable<?> key = block._key;
			if (getType() == KPIType.MINIMUM) {
				return (SwingValueType.INCLUDED == key) ? getUniqueName("green")
						: getUniqueName("potGreen");
			}
			return (SwingValueType.INCLUDED == key) ? getUniqueName("red") : getUniqueName("potRed");
		}

		@Override
		public void fill(Map<SwingValueType, ChartNode> map) {
			ChartNode node1 = map.get(SwingValueType.INCLUDED);
			ChartNode node2 = map.get(SwingValueType.FORECAST);
			Double val1 = node1.getValue().doubleValue();
			Double val2 = node2.getValue().doubleValue();
			// This mirrors PositiveBar downwards. With a previous target of 100, included -10 and
			// forecast -5, the blocks are 90..100 and 85..90, and the target is 90.
			double prev = _prev.getTarget();
			double to1 = prev;
			double from1 = prev + val1;
			setTarget(from1);
			double to2 = from1;
			double from2 = to2 + val2;

			append(new SwingBlock(node1, SwingValueType.INCLUDED, from1, to1));
			// The forecast lies below the included block, so it is prepended to keep the blocks
			// bottom first.
			prepend(new SwingBlock(node2, SwingValueType.FORECAST, from2, to2));
		}

		@Override
		public boolean isTargetTop() {
			return false;
		}
	}

	private KPIType getType(AbstractKPIndicator kpi) {
		// isMaximum is checked before isTarget. A KPI that is neither is treated as a minimum.
		return kpi.isMaximum() ? KPIType.MAXIMUM : kpi.isTarget() ? KPIType.TARGET : KPIType.MINIMUM;
	}

	/**
	 * Builds the dataset from the first depth of the charttree on.
	 */
	@Override
	public CategoryDataset getDataset(ChartTree tree) {
		SwingChartDataset result = new SwingChartDataset();
		// A tree of depth 0 gives an empty dataset.
		if (tree.getDepth() == 0) {
			return result;
		}
		List<ChartNode> children = tree.getRoot().getChildren();
		// Each root child is one goal, and each of its children is one column.
		for (ChartNode node : children) {
			List<SwingBar> bars = createBarsFor(node);
			for (SwingBar bar : bars) {
				fillDataset(tree, result, bar);
			}
		}

		return result;
	}

	private void fillDataset(ChartTree tree, SwingChartDataset result, SwingBar bar) {
		SwingColumnKey column = bar.getKey();
		// Blocks are kept bottom first, so the first block's lower edge is where the visible stack
		// starts.
		SwingBlock first = CollectionUtil.getFirst(bar._blocks);
		double bound = bar._min;

		if (first._key != SwingValueType.VALUE) {
			bound = first._from;
		}
		// The invisible "transparent" segment lifts the coloured blocks to their start in the
		// stacked chart. A value bar starts at its minimum, which is 0 for a positive value.
		result.addValue(bound, getUniqueName("transparent"), column);
		for (SwingBlock block : bar._blocks) {
			UniqueName rowKey = bar.getRowKey(block);
			// Each block is drawn with height getAbs(), never below 0.01, and is linked to its
			// node ID so a segment maps back to its data.
			result.addValue(block.getAbs(), rowKey, column);
			String id = block._node.getID();
			ChartTree.DataKey dataKey = createDataKey(rowKey, column);
			tree.registerDataKey(dataKey, id);
		}
		result.addSwingBar(bar);
	}

	private List<SwingBar> createBarsFor(ChartNode node) {
		AssignedGoal goal = (AssignedGoal) node.getKey();
		AbstractKPIndicator kpi = goal.getKPI();
		KPIType type = getType(kpi);
		SwingBar bar = null;
		List<SwingBar> res = new ArrayList<>();
		for (ChartNode child : node.getChildren()) {
			SwingChartColumn col = (SwingChartColumn) child.getKey();
			// Each bar reads the target of the bar before it. The first column gets null as its
			// predecessor, so only a ValueBar can come first, because only its fill ignores _prev.
			bar = createBarFor(child, col, bar, type, goal);
			res.add(bar);
		}

		return res;
	}

	private SwingBar createBarFor(ChartNode parent, SwingChartColumn col, SwingBar prev, KPIType kpiType,
			AssignedGoal goal) {
		List<ChartNode> children = parent.getChildren();
		Map<SwingValueType, ChartNode> map = new HashMap<>();
		for (ChartNode child : children) {
			SwingTypeAggregation key = (SwingTypeAggregation) child.getKey();
			SwingValueType type = key.getType();
			// If two children share a value type, the later child replaces the earlier one.
			map.put(type, child);
		}

		return createBar(col, map, prev, kpiType, goal);
	}

	private SwingBar createBar(SwingChartColumn col, Map<SwingValueType, ChartNode> map, SwingBar prev,
			KPIType type,
			AssignedGoal goal) {
		SwingBar res = null;
		switch (col) {
			case CURR_NEG: // fallthrough
			case PAST_NEG:
				res = new NegativeBar(col, prev, type, goal);
				break;
			case CURR_POS: // fallthrough
			case PAST_POS:
				res = new PositiveBar(col, prev, type, goal);
				break;
			case PAST:// fallthrough
			case CURRENT: // fallthrough
			case FORECAST: // fallthrough
			case GOAL:
				res = new ValueBar(col, prev, type, goal);
				break;
			case DELTA:
				res = new DeltaBar(col, prev, type, goal);
				break;
			default:
				// Every column needs a bar type; any column not listed here is rejected.
				throw new RuntimeException();
		}
		// fill must run after construction because it reads the previous bar's target.
		res.fill(map);
		return res;
	}
}
