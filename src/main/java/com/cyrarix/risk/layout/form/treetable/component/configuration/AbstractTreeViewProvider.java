package com.cyrarix.risk.layout.form.treetable.component.configuration;

import com.cyrarix.basic.col.TreeView;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The class {@link AbstractTreeViewProvider} can be used to create a base {@link GenericTreeTableViewProvider} with an inner {@link Map} for multiple tree views, distinguished by their flavor as key.
 * 
 */
public abstract class AbstractTreeViewProvider implements GenericTreeTableViewProvider{
		
	/** 
	 * {@link Map} of all provided Views distinguished by their flavors as keys. 
	 * 
	 * The contents of the inner maps correspond to the contract of 
	 * {@link #getTreeView(Object, String)}.
	 * 
	 * @see #getTreeViewMap(String)
	 */
	private final Map treeViews;
	
	{
		// Maps each flavor to an inner map of lookup key to TreeView. It is filled only through
		// setTreeViewMap.
		treeViews = new HashMap();
	}
	
	/**
	 * Constructor.
	 */
	public AbstractTreeViewProvider(){
		super();
	}
	
	/**
	 * Get the 'inner' {@link TreeView tree view} from the the stored data structure. 
	 * 
	 * @see com.cyrarix.risk.layout.form.treetable.component.configuration.GenericTreeTableViewProvider#getTreeViewMap(java.lang.String)
	 */
	@Override
	public TreeView getTreeView(Object aKey, String aFlavor){
		Map theInner = getTreeViewMap(aFlavor);
		// The key passes through mapKey first, so subclasses decide how arbitrary objects become
		// inner keys. A missing entry yields null.
		return (TreeView) theInner.get(mapKey(aKey));	
	}
	
	/**
	 * @see com.cyrarix.risk.layout.form.treetable.component.configuration.GenericTreeTableViewProvider#getTreeViewMap(java.lang.String)
	 */
	@Override
	public final Map getTreeViewMap(String aFlavor) {
		Map theInner = (Map)treeViews.get(aFlavor);
		// Callers get a read-only view. An unknown flavor yields an empty map, never null.
		return theInner != null ? Collections.unmodifiableMap(theInner) : Collections.EMPTY_MAP;
	}

	/**
	 * Setter callled while initialisation of {@link AbstractTreeViewProvider}, to setup a specific
	 * flavor.
	 * 
	 * @param aFlavor
	 *        the flavor key.
	 * @param aMap
	 *        the new inner map.
	 */
	protected final void setTreeViewMap(String aFlavor, Map aMap) {
		// Replaces any earlier map of this flavor. The given map is stored as is, so later changes
		// to it by the caller show through.
		treeViews.put(aFlavor, aMap);
	}

	/**
	 * @see com.cyrarix.risk.layout.form.treetable.component.configuration.GenericTreeTableViewProvider#getFlavors()
	 */
	@Override
	public Collection getFlavors() {
		// This is the live key set of the internal map, not a copy.
		return treeViews.keySet();
	}
		
	/**
	 * Mapper Method to translate the given key into the key used in the inner maps.
	 * 
	 * @param anObject
	 *        the key given to {@link #getTreeView(Object, String)}.
	 * @return the key to look up the {@link TreeView} in the inner map.
	 */
	protected abstract Object mapKey(Object anObject);
	
}
