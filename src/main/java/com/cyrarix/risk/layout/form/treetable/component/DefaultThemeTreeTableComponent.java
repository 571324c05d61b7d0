/*
 * Builds the same tree table form as its parent, with two differences: it returns an empty form
 * context when there is no root object, and it takes the tree renderer from the overridable
 * getTreeTableRenderer, which defaults to a ThemeTreeTableRenderer with a theme row renderer. It
 * keeps its own tableDeclaration field, sets it in createFormContext and overrides
 * getTableDeclaration to return it. This means the parent's createExportContext sees the
 * declaration built here, while the parent's own field, set only by the parent's
 * createFormContext, stays null.
 */
package com.cyrarix.risk.layout.form.treetable.component;

import com.cyrarix.basic.Logger;
import com.cyrarix.basic.col.TreeView;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.layout.Renderer;
import com.cyrarix.layout.ResourceProvider;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.form.model.FormTree;
import com.cyrarix.layout.form.model.NodeGroupInitializer;
import com.cyrarix.layout.form.treetable.DefaultTreeTableImageProvider;
import com.cyrarix.layout.tree.model.DefaultStructureTreeUIModel;
import com.cyrarix.layout.tree.model.TreeUIModel;
import com.cyrarix.layout.tree.renderer.DefaultColumnDeclaration;
import com.cyrarix.layout.tree.renderer.DefaultTableDeclaration;
import com.cyrarix.layout.tree.renderer.TableDeclaration;
import com.cyrarix.layout.tree.renderer.ThemeTreeTableRenderer;
import com.cyrarix.layout.tree.renderer.TreeTableRenderer;
import com.cyrarix.risk.layout.form.treetable.accessor.TLTreeNodeAccessor;
import com.cyrarix.risk.layout.form.treetable.component.configuration.GenericTreeTableConfiguration;
import com.cyrarix.risk.layout.form.treetable.model.DefaultGenericTreeTableModel;
import com.cyrarix.risk.layout.form.treetable.model.DefaultGenericTreeTableNode;
import com.cyrarix.risk.layout.form.treetable.model.GenericTreeTableConstants;

import java.util.Iterator;

/**
 * Variant of {@link DefaultGenericTreeTableComponent} rendering the tree table with a
 * {@link ThemeTreeTableRenderer}.
 */
public class DefaultThemeTreeTableComponent extends DefaultGenericTreeTableComponent {
		
	/**
	 * Separate from the parent's private field of the same name; only this class's
	 * createFormContext assigns it.
	 */
	private  DefaultTableDeclaration tableDeclaration;
	
    /**
     * Creates a {@link DefaultThemeTreeTableComponent} from context and configuration. 
     * 
     * @param context 
     *     a context for this component. Must not be <code>null</code>.
     * @param atts 
     *     the configuration for the component. never <code>null</code>. 
     */
	public DefaultThemeTreeTableComponent(InstantiationContext context, Config atts) throws ConfigurationException {
		super(context, atts);
	}

	/**
     * @see com.cyrarix.layout.form.component.AbstractFormComponent#createFormContext()
     */
    @Override
	public FormContext createFormContext() {
	    FormContext formContext = new FormContext("GenericTreeTableComponent", getResPrefix());
        GenericTreeTableConfiguration configuration = getConfiguration();
        if (configuration == null) {
        	Logger.info("The " + GenericTreeTableConfiguration.class.getName() + " is null!", this);
        	return formContext;
        }
        // Root selection follows the same rules as the parent: component model, first child of the
        // void tree view, or IllegalArgumentException.
        String firstLevelType = configuration.getRootNodeType();
        DefaultGenericTreeTableModel treeTableModel = new DefaultGenericTreeTableModel(configuration.getNodeAccessor(), configuration.getColumnNames());
        
        String theTreeViewFlavor = getTreeViewFlavor();
        Object rootUserObject;
        if (ROOT_NODE_TYPE_COMPONENT_MODEL.equals(firstLevelType)) {
        	rootUserObject = getModel();
        } else if (ROOT_NODE_TYPE_VOID.equalsIgnoreCase(firstLevelType)) {
            TreeView rootTreeView = configuration.getTreeView(ROOT_NODE_TYPE_VOID, theTreeViewFlavor);
            assert rootTreeView != null : "The root tree view must not be null.";
            Iterator itr = rootTreeView.getChildIterator(null);
            rootUserObject = itr.next();
        } else {
        	throw new IllegalArgumentException("The first level type '" + firstLevelType + "' isn't supported. Please one of the types that are declared in the class '" + GenericTreeTableConstants.class.getName() + "'.");
        }
		// A null root, such as a component model not yet set, yields a form context without a tree
		// member instead of a tree with a null root node.
		if (rootUserObject == null) {
			// No root object, nothing to display.
			return formContext;
		}
        DefaultGenericTreeTableNode rootNode = new DefaultGenericTreeTableNode(treeTableModel, null, rootUserObject, true);
        buildTreeTableModel(configuration, rootNode, theTreeViewFlavor);
        
        treeTableModel.setRoot(rootNode);
        DefaultStructureTreeUIModel treeModelUI = new DefaultStructureTreeUIModel(treeTableModel, configuration.isRootVisible());
        FormTree formTree = new FormTree(FIELD_NAME_TREE_TABLE, getResPrefix(), (TreeUIModel) treeModelUI, NodeGroupInitializer.EMPTY_GROUP_INITIALIZER);

        DefaultTableDeclaration theTableDeclaration = new DefaultTableDeclaration(getResPrefix(), new String[0]);
        Renderer cellRenderer = configuration.getCellRenderer();
        Renderer headerRenderer = configuration.getHeaderRenderer();
        ResourceProvider nodeProvider = configuration.getNodeProvider();
        TLTreeNodeAccessor nodeAccessor = configuration.getNodeAccessor();
        for (int i = 0; i < configuration.getColumnNames().length; i++) {
        	String column = configuration.getColumnNames()[i];
        	DefaultColumnDeclaration columnDeclaration = new DefaultColumnDeclaration(2);
        	columnDeclaration.setHeaderType(4);
        	columnDeclaration.setHeaderRenderer(headerRenderer);
        	columnDeclaration.setRenderer(cellRenderer);
        	theTableDeclaration.addColumnDeclaration(column, columnDeclaration);
        }
        // Overrides of setFormTableStyle run before the header flag, resource provider and
        // accessor are set, so those three values are replaced afterward.
        setFormTableStyle(theTableDeclaration);
        theTableDeclaration.setHasHeader(headerRenderer != null);
        theTableDeclaration.setResourceProvider(nodeProvider);
        theTableDeclaration.setAccessor(nodeAccessor);
        // Read back by the overridden getTableDeclaration; the early returns above leave the
        // previous value in place.
        this.tableDeclaration = theTableDeclaration;
        
        // Subclasses can swap the renderer by overriding getTreeTableRenderer without repeating
        // the form construction.
        TreeTableRenderer renderer = getTreeTableRenderer(theTableDeclaration);
        formTree.setTreeRenderer(renderer);
        formContext.addMember(formTree);
        return formContext;
    }
    
	/**
	 * default implementation of the tree table renderer
	 */
    protected TreeTableRenderer getTreeTableRenderer(TableDeclaration aTableDeclaration) {
	    // Table renderer and row renderer share the same declaration, and the row renderer uses
	    // the default tree table image provider.
	    return new ThemeTreeTableRenderer(aTableDeclaration, new ThemeTreeTableRenderer.ThemeTableRowRenderer(DefaultTreeTableImageProvider.INSTANCE, aTableDeclaration));
    }
	
	/**
	 * Returns the tableDeclaration.
	 */
	@Override
	public DefaultTableDeclaration getTableDeclaration() {
		// Returns null until a createFormContext call has reached the declaration step, and keeps
		// the last built declaration when later calls stop early.
		return this.tableDeclaration;
	}
	
}
