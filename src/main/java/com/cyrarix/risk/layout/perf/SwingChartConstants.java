package com.cyrarix.risk.layout.perf;

import com.cyrarix.reporting.flex.chart.config.UniqueName;

import java.util.Objects;

/**
 * Constants of the swing chart: its columns and the keys of its rows.
 */
public interface SwingChartConstants {

	/**
	 * The columns of a goal's swing, in the order they are drawn; each bar starts where the one
	 * before it ends.
	 */
	enum SwingChartColumn {

		/** The past value. */
		PAST(true),

		/** The negative changes since the past. */
		PAST_NEG(false),

		/** The positive changes since the past. */
		PAST_POS(false),

		/** The current value. */
		CURRENT(true),

		/** The negative changes expected from now on. */
		CURR_NEG(false),

		/** The positive changes expected from now on. */
		CURR_POS(false),

		/** The forecast value. */
		FORECAST(true),

		/** The difference between the forecast and the goal. */
		DELTA(false),

		/** The goal's target value. */
		GOAL(true);

		private final boolean _valueBar;

		SwingChartColumn(boolean valueBar) {
			_valueBar = valueBar;
		}

		/**
		 * Whether this column shows a single value (a grey bar) rather than changes.
		 */
		public boolean isValueBar() {
			return _valueBar;
		}
	}

	/**
	 * Whether the given row or column keys are the same; a {@link UniqueName} is the same as its
	 * name.
	 */
	default boolean equalKey(Object key1, Object key2) {
		return Objects.equals(plainKey(key1), plainKey(key2));
	}

	/**
	 * The row key of the given name; equal names give equal keys.
	 */
	default UniqueName getUniqueName(String name) {
		return new UniqueName(name);
	}

	private static Object plainKey(Object key) {
		return key instanceof UniqueName ? ((UniqueName) key).getName() : key;
	}
}
