package com.cyrarix.risk.layout.form.treetable.component.configuration;

import com.cyrarix.basic.col.TreeView;

import java.util.Collection;
import java.util.Map;

/**
 * Selected through treeViewProviderClass in GenericTreeTableConfig, which falls back to the legacy
 * provider.
 */
public interface GenericTreeTableViewProvider {
	/**
	 * returns a treeview for the given flavor
	 * 
	 */
	public TreeView getTreeView(Object aModel, String flavor);

	/**
	 * returns a map of treeviews for the given flavor
	 */
	public Map getTreeViewMap(String aFlavor);

	/**
	 * returns a list of flavors which are available
	 */
	public Collection getFlavors();
}
