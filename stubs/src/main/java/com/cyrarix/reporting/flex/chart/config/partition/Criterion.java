/*
 * Stand-in for the absent host framework: how the partitions of a function are told apart; by
 * their value, in the order the function made them, or by none.
 */
package com.cyrarix.reporting.flex.chart.config.partition;

public interface Criterion {

	class ValueCriterion implements Criterion {

		public static final ValueCriterion INSTANCE = new ValueCriterion();
	}

	class NoneCriterion implements Criterion {

		public static final NoneCriterion INSTANCE = new NoneCriterion();
	}
}
