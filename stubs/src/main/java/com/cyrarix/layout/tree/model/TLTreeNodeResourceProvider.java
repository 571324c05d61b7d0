/*
 * Stand-in for the absent host framework: the text of a tree node is the label of its business object.
 */
package com.cyrarix.layout.tree.model;

import com.cyrarix.layout.ResourceProvider;
import com.cyrarix.layout.provider.MetaResourceProvider;

public class TLTreeNodeResourceProvider implements ResourceProvider {

	public static final TLTreeNodeResourceProvider INSTANCE = new TLTreeNodeResourceProvider();

	@Override
	public String getLabel(Object node) {
		return MetaResourceProvider.INSTANCE.getLabel(node instanceof TLTreeNode ? ((TLTreeNode) node).getBusinessObject() : node);
	}
}
