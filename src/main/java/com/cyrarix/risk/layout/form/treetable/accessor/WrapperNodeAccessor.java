package com.cyrarix.risk.layout.form.treetable.accessor;

import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.layout.ReadOnlyAccessor;
import com.cyrarix.layout.tree.model.TLTreeNode;

/**
 * Reads a column as the attribute of the same name of the node's business object, when that is a
 * {@link Wrapper}; other business objects have no values.
 */
public class WrapperNodeAccessor extends ReadOnlyAccessor<TLTreeNode> implements TLTreeNodeAccessor {

	/** The single instance of this class. */
	public static final WrapperNodeAccessor INSTANCE = new WrapperNodeAccessor();

	@Override
	public Object getValue(TLTreeNode aNode, String aColumn) {
		Object theObject = aNode.getBusinessObject();
		return theObject instanceof Wrapper ? ((Wrapper) theObject).getValue(aColumn) : null;
	}
}
