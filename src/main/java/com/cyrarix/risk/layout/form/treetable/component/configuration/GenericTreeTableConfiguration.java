package com.cyrarix.risk.layout.form.treetable.component.configuration;

import com.cyrarix.basic.col.TreeView;
import com.cyrarix.layout.Renderer;
import com.cyrarix.layout.ResourceProvider;
import com.cyrarix.risk.layout.form.treetable.accessor.TLTreeNodeAccessor;
import com.cyrarix.risk.layout.form.treetable.model.Column;
import com.cyrarix.risk.layout.form.treetable.model.GenericTreeTableConstants;

/**
 * Interface describing all configurable properties of a generic treetable
 */
public interface GenericTreeTableConfiguration extends GenericTreeTableConstants{

	/**
	 * Gets the treeview used to access the tree
	 */
	public TreeView getTreeView(Object aModel, String flavor);
		
	/**
	 * Gets the renderer for the header
	 */
	public Renderer getHeaderRenderer();
	
	/**
	 * Gets the renderer for the cells
	 */
	public Renderer getCellRenderer();
	
	/**
	 * Gets all columns
	 */
	public Column[] getColumns();
	
	/**
	 * Gets all the column names
	 */
	public String[] getColumnNames();
	
	/**
	 * Gets the node provider
	 */
	public ResourceProvider getNodeProvider();
	
	/**
	 * Gets the node accessor used to extract informations out of the tree node
	 */
	public TLTreeNodeAccessor getNodeAccessor();

	/**
	 * Gets the name of the synthetic root object type
	 */
	public String getRootNodeType();
	
	/**
	 * True if the root object is visible
	 */
	public boolean isRootVisible();
}
