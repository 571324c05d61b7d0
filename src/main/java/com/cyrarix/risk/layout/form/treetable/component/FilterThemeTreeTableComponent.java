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
import com.cyrarix.layout.tree.renderer.ThemeTreeTableRenderer;
import com.cyrarix.layout.tree.renderer.TreeTableRenderer;
import com.cyrarix.risk.layout.form.treetable.accessor.TLTreeNodeAccessor;
import com.cyrarix.risk.layout.form.treetable.component.configuration.GenericTreeTableConfiguration;
import com.cyrarix.risk.layout.form.treetable.model.DefaultGenericTreeTableModel;
import com.cyrarix.risk.layout.form.treetable.model.DefaultGenericTreeTableNode;
import com.cyrarix.risk.layout.form.treetable.model.GenericTreeTableConstants;

/**
 * This class uses {@link ThemeTreeTableRenderer} to display the generic TreeTable.
 */
public class FilterThemeTreeTableComponent extends FilterGenericTreeTableComponent {
	/** The {@link DefaultTableDeclaration} of the {@link FilterThemeTreeTableComponent}. */
	private DefaultTableDeclaration tableDeclaration;

	/**
	 * Constructor forwards to super type.
	 * 
	 * @param aContext
	 *        see {@link DefaultGenericTreeTableComponent#DefaultGenericTreeTableComponent(InstantiationContext, Config)}
	 * @param someConfig
	 *        see {@link DefaultGenericTreeTableComponent#DefaultGenericTreeTableComponent(InstantiationContext, Config)}
	 * @throws ConfigurationException
	 *         see {@link DefaultGenericTreeTableComponent#DefaultGenericTreeTableComponent(InstantiationContext, Config)}
	 */
	public FilterThemeTreeTableComponent(InstantiationContext aContext, Config someConfig)
			throws ConfigurationException {
		super(aContext, someConfig);
	}

	/**
	 * Create a {@link FormTree} with a generic TreeTable model for this
	 * {@link com.cyrarix.mig.html.layout.LayoutComponent}.
	 * 
	 * @see com.cyrarix.risk.layout.form.treetable.component.FilterGenericTreeTableComponent#createFormContext()
	 */
	@Override
	public FormContext createFormContext() {
		// Create formContext with table renderer wrapping the GenericTreeTableModel
		FormContext theFC = new FormContext("GenericTreeTableComponent", getResPrefix());
		// This is null until a model has been set, see afterModelSet and initDefaultConfiguration.
		GenericTreeTableConfiguration theConfiguration = getConfiguration();

		// No configuration no report.
		if (theConfiguration == null) {
			Logger.info("The " + GenericTreeTableConfiguration.class.getName() + " is null!", this);
			// A missing configuration yields an empty form context and an info log entry, not an
			// exception.
			return theFC;
		}

		/*
		 * The following code builds a tree table view on the model. As the model is a
		 * tree-structure, a new specialized model is built.
		 */
		// [1] the root node
		String rootNodeType = theConfiguration.getRootNodeType();
		// The model takes the accessor at build time. Later accessor changes are patched in by
		// handleModelEvent without calling this method again.
		DefaultGenericTreeTableModel theModel = new DefaultGenericTreeTableModel(theConfiguration.getNodeAccessor(),
				theConfiguration.getColumnNames());
		String theTreeViewFlavor = this.getTreeViewFlavor();
		Object rootUserObject;
		{
			// "ComponentModel" must match exactly, while "Void" is matched ignoring case. Any
			// other value, including null, throws below.
			if (ROOT_NODE_TYPE_COMPONENT_MODEL.equals(rootNodeType)) {
				// Add this component
				rootUserObject = this.getModel();
			} else if (ROOT_NODE_TYPE_VOID.equalsIgnoreCase(rootNodeType)) {
				// set a void root
				TreeView<Object> rootTreeView = theConfiguration.getTreeView(ROOT_NODE_TYPE_VOID,
						theTreeViewFlavor);
				// The assertion only runs when assertions are enabled; otherwise a missing view
				// fails with a NullPointerException on the next line.
				assert rootTreeView != null : "The root tree view must not be null.";
				// The first child of the "Void" view under a null parent becomes the root object.
				// An empty iterator throws NoSuchElementException.
				rootUserObject = rootTreeView.getChildIterator(null).next();
			} else {
				// the other type are not supported at the moment
				throw new IllegalArgumentException("The first level type '" + rootNodeType + "' isn't supported. "
						+ "Please one of the types that are declared in the class '"
						+ GenericTreeTableConstants.class.getName() + "'.");
			}
		}
		DefaultGenericTreeTableNode theRoot = new DefaultGenericTreeTableNode(theModel, null, rootUserObject, true);

		// [2] build the tree
		buildTreeTableModel(theConfiguration, theRoot, theTreeViewFlavor);
		// The root is attached to the model only after its subtree has been built.
		theModel.setRoot(theRoot);

		// TreeUIModel tied to this TreeTableModel
		DefaultStructureTreeUIModel theTreeUIModel =
			new DefaultStructureTreeUIModel(theModel, theConfiguration.isRootVisible());
		// Create Tree
		FormTree theFormTree =
			new FormTree(FIELD_NAME_TREE_TABLE, getResPrefix(), (TreeUIModel) theTreeUIModel, NodeGroupInitializer.EMPTY_GROUP_INITIALIZER);
		// create TableDeclaration
		DefaultTableDeclaration theTableDeclaration = new DefaultTableDeclaration(getResPrefix(), new String[0]);

		// These are read once, so every column shares the same header and cell renderer.
		Renderer cellRenderer = theConfiguration.getCellRenderer();
		Renderer headerRenderer = theConfiguration.getHeaderRenderer();
		ResourceProvider nodeProvider = theConfiguration.getNodeProvider();
		TLTreeNodeAccessor nodeAccessor = theConfiguration.getNodeAccessor();

		// Build column declarations
		for (int i = 0; i < theConfiguration.getColumnNames().length; i++) {
			// Columns are declared in configuration order; each column name is the key of its
			// declaration.
			String columnName = theConfiguration.getColumnNames()[i];
			DefaultColumnDeclaration theColDecl = new DefaultColumnDeclaration(2);
			theColDecl.setHeaderType(4);
			theColDecl.setHeaderRenderer(headerRenderer);
			theColDecl.setRenderer(cellRenderer);

			theTableDeclaration.addColumnDeclaration(columnName, theColDecl);
		}

		// Default set a table style for this form.
		setFormTableStyle(theTableDeclaration);

		// define interactive for table
		theTableDeclaration.setHasHeader(headerRenderer != null);
		theTableDeclaration.setResourceProvider(nodeProvider);
		// This is the same accessor handed to the model. The declaration is stored for
		// getTableDeclaration, through which handleModelEvent replaces the accessor in place.
		theTableDeclaration.setAccessor(nodeAccessor);

		// Remember the declaration for getTableDeclaration().
		this.tableDeclaration = theTableDeclaration;
		// Create and set renderer for a new Theme tree table.
		TreeTableRenderer theRenderer =
			new ThemeTreeTableRenderer(theTableDeclaration, new ThemeTreeTableRenderer.ThemeTableRowRenderer(DefaultTreeTableImageProvider.INSTANCE,
				theTableDeclaration));
		theFormTree.setTreeRenderer(theRenderer);
		theFC.addMember(theFormTree);

		return theFC;
	}

	/**
	 * The table declaration built by the last call of {@link #createFormContext()}.
	 */
	@Override
	public DefaultTableDeclaration getTableDeclaration() {
		// This is null until createFormContext has run, and it is replaced on every rebuild.
		return tableDeclaration;
	}
}
