/*
 * Stand-in for the absent host framework: the tree of a flex chart. The root holds all objects;
 * each level's partition function splits a node's partition into its children, in the order the
 * function gives; a leaf's value is the aggregation of its partition. Nodes are found by ID, and
 * by the data keys the dataset builder registers for them.
 */
package com.cyrarix.reporting.flex.chart.config.model;

import com.cyrarix.reporting.flex.chart.config.aggregation.AggregationFunction;
import com.cyrarix.reporting.flex.chart.config.partition.PartitionFunction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ChartTree {

	public interface DataKey {
		// A key of a chart item.
	}

	public abstract static class AbstractDataKey<A, B> implements DataKey, Comparable<AbstractDataKey<?, ?>> {

		private final A _first;

		private final B _second;

		public AbstractDataKey(A first, B second) {
			_first = first;
			_second = second;
		}

		public A getFirst() {
			return _first;
		}

		public B getSecond() {
			return _second;
		}

		@Override
		public boolean equals(Object obj) {
			return obj != null && obj.getClass() == getClass() && Objects.equals(((AbstractDataKey<?, ?>) obj)._first, _first)
				&& Objects.equals(((AbstractDataKey<?, ?>) obj)._second, _second);
		}

		@Override
		public int hashCode() {
			return Objects.hash(_first, _second);
		}

		@Override
		public int compareTo(AbstractDataKey<?, ?> other) {
			return toString().compareTo(other.toString());
		}
	}

	/** The key of a category chart's item: its row and column key. */
	public static class CategoryKey extends AbstractDataKey<Comparable<?>, Comparable<?>> {

		public CategoryKey(Comparable<?> row, Comparable<?> column) {
			super(row, column);
		}
	}

	private final Map<String, ChartNode> _nodes = new HashMap<>();

	private final Map<DataKey, String> _dataKeys = new HashMap<>();

	private final ChartNode _root;

	private final int _depth;

	public ChartTree(Partition root, List<PartitionFunction> levels, AggregationFunction aggregation) {
		_depth = levels.size();
		_root = build(root, null, levels, aggregation, 0);
	}

	private ChartNode build(Partition partition, ChartNode parent, List<PartitionFunction> levels, AggregationFunction aggregation, int depth) {
		if (depth == levels.size()) {
			return new ChartNode(partition.getKey(), parent, partition.getObjects(), aggregation.calculate(partition), this, depth);
		}
		ChartNode node = new ChartNode(partition.getKey(), parent, partition.getObjects(), null, this, depth);
		for (Partition child : levels.get(depth).createPartitions(partition)) {
			build(child, node, levels, aggregation, depth + 1);
		}
		return node;
	}

	String register(ChartNode node) {
		String id = "n" + (_nodes.size() + 1);
		_nodes.put(id, node);
		return id;
	}

	public ChartNode getRoot() {
		return _root;
	}

	public int getDepth() {
		return _depth;
	}

	public ChartNode getNode(String id) {
		return _nodes.get(id);
	}

	public ChartNode getNode(DataKey key) {
		String id = _dataKeys.get(key);
		return id == null ? null : _nodes.get(id);
	}

	public void registerDataKey(DataKey key, String id) {
		_dataKeys.put(key, id);
	}
}
