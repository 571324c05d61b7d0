package com.cyrarix.risk.layout.perf;

import com.cyrarix.basic.NamedConstant;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.defaults.ClassDefault;
import com.cyrarix.knowledge.wrap.currency.Amount;
import com.cyrarix.reporting.flex.chart.config.aggregation.AggregationFunction;
import com.cyrarix.reporting.flex.chart.config.model.Partition;
import com.cyrarix.reporting.flex.chart.config.partition.Criterion;
import com.cyrarix.reporting.flex.chart.config.partition.PartitionFunction;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.activities.Activity;
import com.cyrarix.risk.base.issues.Issue;
import com.cyrarix.risk.base.kpi.AssignedGoalValue;
import com.cyrarix.risk.base.kpi.AssignedGoalValueAccessor;
import com.cyrarix.risk.base.kpi.AssignedGoalValueImpl;
import com.cyrarix.risk.base.kpi.AssignedGoalValueType;
import com.cyrarix.risk.base.kpi.AssignedGoalValueType.ValueType;
import com.cyrarix.risk.base.kpi.NumericKPI;
import com.cyrarix.risk.base.risks.QuantitativeRiskItemRating;
import com.cyrarix.risk.base.risks.Risk;
import com.cyrarix.risk.base.risks.RiskItemRating;
import com.cyrarix.risk.base.risks.RiskItemRatingUtil;
import com.cyrarix.risk.base.statusreport.AssignedGoal;
import com.cyrarix.risk.base.statusreport.AssignedGoalContext;
import com.cyrarix.risk.base.statusreport.AssignedGoalHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The last level of the swing chart's tree: splits a {@link SwingChartColumn} of a goal into the
 * value types its bar reads, and gives each leaf its number. A leaf is keyed by a
 * {@link SwingTypeAggregation} of the goal, its column and its value type.
 *
 * <p>
 * The numbers are the goal's values as its {@link AssignedGoalValueAccessor} gives them. A change
 * type (the negative and positive actual, forecast and potential values) the goal's configuration
 * does not give is the sum of the ratings of the goal's KPI at the goal's holder: issues are the
 * actual changes, activities the ones included in the forecast, risks the potential ones; a
 * negative rating is a negative change. The ratings of a change are its items and the objects of
 * its leaf.
 * </p>
 */
public class SwingTypeAggregation implements PartitionFunction, AggregationFunction, SwingChartConstants {

	/**
	 * The value types of a swing chart's bar.
	 */
	public enum SwingValueType {

		/** The single value of a value column. */
		VALUE,

		/** The changes included in the value the bar leads to. */
		INCLUDED,

		/** The changes that may come on top. */
		FORECAST;
	}

	/**
	 * Typed configuration interface definition for {@link SwingTypeAggregation}.
	 */
	public interface Config extends PartitionFunction.Config {
		@Override
		@ClassDefault(SwingTypeAggregation.class)
		Class<? extends SwingTypeAggregation> getImplementationClass();
	}

	private static final ValueType[] CHANGE_KINDS = { ValueType.ACTUAL, ValueType.FORECAST, ValueType.POTENTIAL };

	private static final NamedConstant[] SIGNS = { AssignedGoalValueType.NEGATIVE, AssignedGoalValueType.POSITIVE };

	private final AssignedGoalValueAccessor _accessor;

	private final SwingChartColumn _column;

	private final SwingValueType _type;

	/**
	 * Creates a {@link SwingTypeAggregation} from the given configuration.
	 * 
	 * @param context
	 *        The creation context.
	 * @param config
	 *        The configuration.
	 */
	public SwingTypeAggregation(InstantiationContext context, Config config) {
		this(null, null, null);
	}

	private SwingTypeAggregation(AssignedGoalValueAccessor accessor, SwingChartColumn column, SwingValueType type) {
		_accessor = accessor;
		_column = column;
		_type = type;
	}

	/**
	 * The value type of this leaf.
	 */
	public SwingValueType getType() {
		return _type;
	}

	/**
	 * The given value of this leaf's goal, <code>null</code> if the goal has none.
	 */
	@SuppressWarnings("unchecked")
	public AssignedGoalValue<Amount> getAssignedGoalValue(AssignedGoalValueType type) {
		return (AssignedGoalValue<Amount>) _accessor.getAssignedGoalValue(type);
	}

	/**
	 * The number of this leaf: for {@link SwingChartColumn#DELTA} the forecast minus the target,
	 * else the value of its column and type, 0 if there is none.
	 */
	private double getValue() {
		if (_column == SwingChartColumn.DELTA) {
			return number(AssignedGoalValueAccessor.VALUE_CURRENT_FORECAST_VALUE)
				- number(AssignedGoalValueAccessor.VALUE_CURRENT_TARGET_VALUE);
		}
		return number(getValueType());
	}

	/**
	 * The type of the goal's value this leaf shows, <code>null</code> for a leaf without one.
	 */
	private AssignedGoalValueType getValueType() {
		switch (_type) {
			case VALUE:
				switch (_column) {
					case PAST:
						return AssignedGoalValueAccessor.VALUE_PREVIOUS_ACTUAL_VALUE;
					case CURRENT:
						return AssignedGoalValueAccessor.VALUE_CURRENT_ACTUAL_VALUE;
					case FORECAST:
						return AssignedGoalValueAccessor.VALUE_CURRENT_FORECAST_VALUE;
					case GOAL:
						return AssignedGoalValueAccessor.VALUE_CURRENT_TARGET_VALUE;
					default:
						return null;
				}
			case INCLUDED:
				switch (_column) {
					case PAST_NEG:
						return AssignedGoalValueAccessor.VALUE_CURRENT_ACTUAL_NEGATIVE_VALUE;
					case PAST_POS:
						return AssignedGoalValueAccessor.VALUE_CURRENT_ACTUAL_POSITIVE_VALUE;
					case CURR_NEG:
						return AssignedGoalValueAccessor.VALUE_CURRENT_FORECAST_NEGATIVE_VALUE;
					case CURR_POS:
						return AssignedGoalValueAccessor.VALUE_CURRENT_FORECAST_POSITIVE_VALUE;
					default:
						return null;
				}
			default:
				switch (_column) {
					case CURR_NEG:
						return AssignedGoalValueAccessor.VALUE_CURRENT_POTENTIAL_NEGATIVE_VALUE;
					case CURR_POS:
						return AssignedGoalValueAccessor.VALUE_CURRENT_POTENTIAL_POSITIVE_VALUE;
					default:
						return null;
				}
		}
	}

	private double number(AssignedGoalValueType type) {
		AssignedGoalValue<?> value = type == null ? null : _accessor.getAssignedGoalValue(type);
		Object number = value == null ? null : value.getValue();
		if (number instanceof Amount) {
			return ((Amount) number).getValue();
		}
		return number instanceof Number ? ((Number) number).doubleValue() : 0;
	}

	private List<?> getItems() {
		AssignedGoalValueType type = getValueType();
		AssignedGoalValueType itemsType =
			type == null ? null : AssignedGoalValueAccessor.findAssignedGoalValueType(type, AssignedGoalValueAccessor.ATT_ITEMS);
		AssignedGoalValue<?> items = itemsType == null ? null : _accessor.getAssignedGoalValue(itemsType);
		return items != null && items.getValue() instanceof Collection ? new ArrayList<>((Collection<?>) items.getValue()) : List.of();
	}

	/**
	 * One partition per value type the column's bar reads, holding the ratings behind it.
	 */
	@Override
	public List<Partition> createPartitions(Partition parent) {
		SwingChartColumn column = (SwingChartColumn) parent.getKey();
		Partition goalPartition = parent.get(Partition.class);
		AssignedGoalValueAccessor accessor = goalPartition.get(AssignedGoalValueAccessor.class);
		if (accessor == null) {
			accessor = createAccessor(parent.get(AssignedGoal.class), parent.get(AssignedGoalContext.class));
			goalPartition.put(accessor);
		}
		List<SwingValueType> types;
		if (column.isValueBar()) {
			types = List.of(SwingValueType.VALUE);
		} else if (column == SwingChartColumn.DELTA) {
			types = List.of(SwingValueType.FORECAST);
		} else {
			types = List.of(SwingValueType.INCLUDED, SwingValueType.FORECAST);
		}
		List<Partition> result = new ArrayList<>();
		for (SwingValueType type : types) {
			SwingTypeAggregation key = new SwingTypeAggregation(accessor, column, type);
			result.add(new Partition(parent, key, key.getItems()));
		}
		return result;
	}

	/**
	 * The number of the leaf's {@link SwingTypeAggregation}.
	 */
	@Override
	public Number calculate(Partition partition) {
		return ((SwingTypeAggregation) partition.getKey()).getValue();
	}

	/**
	 * Partitions are distinguished by value.
	 */
	@Override
	public Criterion getCriterion() {
		return Criterion.ValueCriterion.INSTANCE;
	}

	private static AssignedGoalValueAccessor createAccessor(AssignedGoal goal, AssignedGoalContext context) {
		AssignedGoalValueAccessor accessor = new AssignedGoalValueAccessor(goal, context);
		if (!(goal.getKPI() instanceof NumericKPI) || !(context instanceof AssignedGoalHolder)) {
			return accessor;
		}
		Iterable<RiskItemRating> ratings = RiskItemRatingUtil.getInstance().getRatings(goal.getKPI(), (AssignedGoalHolder) context);
		for (ValueType kind : CHANGE_KINDS) {
			for (NamedConstant sign : SIGNS) {
				AssignedGoalValueType valueType = AssignedGoalValueAccessor.findAssignedGoalValueType(true, kind, sign, AssignedGoalValue.ATT_VALUE);
				if (accessor.hasAssignedGoalValueType(valueType)) {
					continue;
				}
				List<RiskItemRating> items = new ArrayList<>();
				double sum = 0;
				for (RiskItemRating rating : ratings) {
					Amount amount = rating instanceof QuantitativeRiskItemRating ? ((QuantitativeRiskItemRating) rating).getQuantitativeValue() : null;
					if (amount != null && kind(rating.getRiskItem()) == kind && (amount.getValue() < 0) == (sign == AssignedGoalValueType.NEGATIVE)) {
						items.add(rating);
						sum += amount.getValue();
					}
				}
				AssignedGoalValueType itemsType = AssignedGoalValueAccessor.findAssignedGoalValueType(true, kind, sign, AssignedGoalValueAccessor.ATT_ITEMS);
				accessor.setAssignedGoalValue(new ChangeValue<>(valueType, accessor, AssignedGoalValueImpl.newAmount(sum, ((NumericKPI) goal.getKPI()).getUnit())));
				accessor.setAssignedGoalValue(new ChangeValue<>(itemsType, accessor, items));
			}
		}
		return accessor;
	}

	private static ValueType kind(RiskItem item) {
		if (item instanceof Issue) {
			return ValueType.ACTUAL;
		}
		if (item instanceof Activity) {
			return ValueType.FORECAST;
		}
		return item instanceof Risk ? ValueType.POTENTIAL : null;
	}

	/**
	 * A change of a goal computed from its ratings.
	 */
	private static class ChangeValue<T> extends AssignedGoalValueImpl<T> {

		private final T _value;

		ChangeValue(AssignedGoalValueType type, AssignedGoalValueAccessor accessor, T value) {
			super(type, accessor);
			_value = value;
		}

		@Override
		public T getValue() {
			return _value;
		}
	}
}
