/*
 * Stand-in for the absent host framework: a headless tree. The root comes from the model
 * builder; a node is shown indented below its parent; its selection is a node.
 */
package com.cyrarix.layout.tree.component;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Mandatory;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.mig.html.layout.LayoutComponent;

public class TreeComponent extends LayoutComponent {

	public interface Config extends LayoutComponent.Config {

		@Name("treeBuilder")
		@Mandatory
		TreeModelBuilder<Object> getTreeBuilder();
	}

	public TreeComponent(InstantiationContext context, Config config) throws ConfigurationException {
		super(context, config);
	}

	@Override
	public Config getConfig() {
		return (Config) super.getConfig();
	}

	/** The shown nodes, depth first, each with its depth. */
	private void collect(Object node, int depth, List<Object> nodes, List<Integer> depths) {
		nodes.add(node);
		depths.add(depth);
		Iterator<?> children = getConfig().getTreeBuilder().getChildIterator(node);
		while (children.hasNext()) {
			Object child = children.next();
			if (getConfig().getTreeBuilder().supportsNode(this, child) && !nodes.contains(child)) {
				collect(child, depth + 1, nodes, depths);
			}
		}
	}

	private void collect(List<Object> nodes, List<Integer> depths) {
		TreeModelBuilder<Object> builder = getConfig().getTreeBuilder();
		if (builder.supportsModel(getModel(), this)) {
			collect(builder.getModel(getModel(), this), 0, nodes, depths);
		}
	}

	@Override
	public void select(List<String> labels) {
		List<Object> nodes = new ArrayList<>();
		collect(nodes, new ArrayList<>());
		setSelected(nodes.stream().filter(n -> labels.get(0).equals(MetaResourceProvider.INSTANCE.getLabel(n)))
			.findFirst().orElseThrow(() -> new IllegalArgumentException("No node " + labels.get(0) + " in " + getName())));
	}

	@Override
	public List<String> show() {
		List<String> lines = super.show();
		List<Object> nodes = new ArrayList<>();
		List<Integer> depths = new ArrayList<>();
		collect(nodes, depths);
		for (int n = 0; n < nodes.size(); n++) {
			lines.add("  ".repeat(depths.get(n)) + (nodes.get(n) == getSelected() ? "* " : "")
				+ MetaResourceProvider.INSTANCE.getLabel(nodes.get(n)));
		}
		return lines;
	}
}
