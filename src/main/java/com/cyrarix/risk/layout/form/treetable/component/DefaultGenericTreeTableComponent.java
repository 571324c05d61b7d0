/*
 * Builds a form whose only member is a tree table, fills the tree from configured tree views, and
 * exports it on demand. The constructor reads the model checker from the config and creates the
 * configuration through the overridable initDefaultConfiguration. createFormContext picks a root
 * object and lets buildTreeTableModel recurse through child iterators. It then wraps the model in
 * a UI tree model and a form tree, and records a table declaration built from the configured
 * columns and renderers. afterModelSet discards the form context so it is rebuilt for each new
 * model. When the configuration is exportable, an export command is registered and shown, and
 * getExportValues hands the exporter a context holding the tree model, UI model, declaration and
 * component.
 */
package com.cyrarix.risk.layout.form.treetable.component;

import com.cyrarix.basic.Logger;
import com.cyrarix.basic.col.TreeView;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.InstanceFormat;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.config.annotation.defaults.InstanceDefault;
import com.cyrarix.layout.Renderer;
import com.cyrarix.layout.ResourceProvider;
import com.cyrarix.layout.basic.CommandModel;
import com.cyrarix.layout.basic.CommandModelFactory;
import com.cyrarix.layout.basic.ThemeImage;
import com.cyrarix.layout.form.component.FormComponent;
import com.cyrarix.layout.form.control.ButtonControl;
import com.cyrarix.layout.form.control.ImageButtonRenderer;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.form.model.FormTree;
import com.cyrarix.layout.form.model.NodeGroupInitializer;
import com.cyrarix.layout.form.treetable.DefaultTreeTableImageProvider;
import com.cyrarix.layout.progress.DefaultProgressInfo;
import com.cyrarix.layout.tree.model.DefaultStructureTreeUIModel;
import com.cyrarix.layout.tree.model.TreeUIModel;
import com.cyrarix.layout.tree.model.TreeUIModelAdapter;
import com.cyrarix.layout.tree.renderer.DefaultColumnDeclaration;
import com.cyrarix.layout.tree.renderer.DefaultTableDeclaration;
import com.cyrarix.layout.tree.renderer.TreeTableRenderer;
import com.cyrarix.reporting.report.control.checker.Checker;
import com.cyrarix.reporting.report.control.checker.TrueChecker;
import com.cyrarix.risk.export.ExportContext;
import com.cyrarix.risk.layout.form.treetable.accessor.TLTreeNodeAccessor;
import com.cyrarix.risk.layout.form.treetable.component.configuration.DefaultGenericTreeTableConfiguration;
import com.cyrarix.risk.layout.form.treetable.component.configuration.ExportableGenericConfiguration;
import com.cyrarix.risk.layout.form.treetable.component.configuration.GenericTreeTableConfig;
import com.cyrarix.risk.layout.form.treetable.component.configuration.GenericTreeTableConfiguration;
import com.cyrarix.risk.layout.form.treetable.export.DefaultGenericTreeTableExportContext;
import com.cyrarix.risk.layout.form.treetable.model.DefaultGenericTreeTableModel;
import com.cyrarix.risk.layout.form.treetable.model.DefaultGenericTreeTableNode;
import com.cyrarix.risk.layout.form.treetable.model.GenericTreeTableConstants;
import com.cyrarix.risk.layout.form.treetable.model.GenericTreeTableModel;
import com.cyrarix.risk.layout.form.treetable.renderer.DefaultGenericTreeTableRowRenderer;
import com.cyrarix.tool.boundsec.CommandHandler;
import com.cyrarix.tool.boundsec.CommandHandlerFactory;
import com.cyrarix.tool.export.AbstractOfficeExportHandler;
import com.cyrarix.tool.export.ExportAware;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Form component displaying a configurable generic tree table.
 */
public class DefaultGenericTreeTableComponent extends FormComponent implements GenericTreeTableConstants, ExportAware {
	
	public static final String LAYOUT_ATTRIBUTE_CHECKER_CLASS = "checkerClass";
	public static final String LAYOUT_ATTRIBUTE_EXPORTER_CLASS = "exporterClass";
	
	/**
	 * Name under which the form tree is added to the form context; createExportContext and
	 * getTreeTableModel look the tree up by this name, so they need a form context in which
	 * createFormContext reached the point of adding it.
	 */
	public static final String FIELD_NAME_TREE_TABLE = "treeTable";
	
	/**
	 * Decides in supportsInternalModel which models the component accepts; comes from Config and
	 * defaults to TrueChecker, which accepts any model.
	 */
	private Checker checker;
	/**
	 * Supplies root type, columns, tree views, renderers and accessor; when it is null,
	 * createFormContext returns a form context without a tree.
	 */
	private GenericTreeTableConfiguration configuration;
	/**
	 * Set by each successful createFormContext and null before the first one; the export context
	 * reads it through getTableDeclaration.
	 */
	private DefaultTableDeclaration tableDeclaration;
	
    /**
     * Creates a {@link DefaultGenericTreeTableComponent} from context and configuration. 
     * 
     * @param pContext 
     *     a context for this component. Must not be <code>null</code>.
     * @param anAttr 
     *     the configuration for the component. never <code>null</code>. 
     */
	public DefaultGenericTreeTableComponent(InstantiationContext pContext, Config anAttr) throws ConfigurationException {
		super(pContext, anAttr);
		this.checker = anAttr.getChecker();
		// This overridable method is called from the constructor, so subclass overrides run before
		// any subclass field initializers or constructor body.
		initDefaultConfiguration(anAttr);
	}

    /** 
     * @see com.cyrarix.layout.component.AbstractComponent#isChangeHandlingDefault()
     */
    @Override
	protected boolean isChangeHandlingDefault() {
        return false;
    }
    
    /** 
     * Initializes the default configuration from DefaultGenericTreeTableConfiguration
     * Subclasses can override this method to initialize there own default configuration.
     */
	protected void initDefaultConfiguration(GenericTreeTableConfig anAttr) {
		this.configuration = DefaultGenericTreeTableConfiguration.newInstance(this, anAttr);
	}
	
	/**
	 * The flavor used to look up the tree views, <code>null</code> by default.
	 */
	protected String getTreeViewFlavor() {
		// The flavor is passed to configuration.getTreeView for the root and for every node, so a
		// subclass returning another value switches the tree views used throughout the tree.
		return null;
	}

	/**
     * @see com.cyrarix.layout.form.component.AbstractFormComponent#createFormContext()
     */
    @Override
	public FormContext createFormContext() {
	    // The form context is created before the configuration check, so a null configuration
	    // still yields a form context, just one with no tree member.
	    FormContext formContext = new FormContext("GenericTreeTableComponent", getResPrefix());
        GenericTreeTableConfiguration configuration = getConfiguration();
        if (configuration == null) {
        	Logger.info("The " + GenericTreeTableConfiguration.class.getName() + " is null!", this);
        	return formContext;
        }
        // The root node type decides where the root business object comes from: the component's
        // own model, or the first child of the tree view registered for the void type.
        String firstLevelType = configuration.getRootNodeType();
        DefaultGenericTreeTableModel treeTableModel = new DefaultGenericTreeTableModel(configuration.getNodeAccessor(), configuration.getColumnNames());
        
        String theTreeViewFlavor = getTreeViewFlavor();
        Object rootUserObject;
        if (ROOT_NODE_TYPE_COMPONENT_MODEL.equals(firstLevelType)) {
        	// The root follows the component model, which is why afterModelSet drops the form
        	// context on every model change.
        	rootUserObject = getModel();
        } else if (ROOT_NODE_TYPE_VOID.equalsIgnoreCase(firstLevelType)) {
            TreeView rootTreeView = configuration.getTreeView(ROOT_NODE_TYPE_VOID, theTreeViewFlavor);
            assert rootTreeView != null : "The root tree view must not be null.";
            // Only the first child of the root tree view becomes the root; an empty iterator makes
            // next() throw NoSuchElementException.
            Iterator itr = rootTreeView.getChildIterator(null);
            rootUserObject = itr.next();
        } else {
        	// Any other root type aborts form creation, so the configured value must be one of the
        	// two handled constants.
        	throw new IllegalArgumentException("The first level type '" + firstLevelType + "' isn't supported. Please one of the types that are declared in the class '" + GenericTreeTableConstants.class.getName() + "'.");
        }
        DefaultGenericTreeTableNode rootNode = new DefaultGenericTreeTableNode(treeTableModel, null, rootUserObject, true);
        // The whole subtree is built before the root is set on the model, so the model is complete
        // when the UI model wraps it.
        buildTreeTableModel(configuration, rootNode, theTreeViewFlavor);
        
        treeTableModel.setRoot(rootNode);
        // isRootVisible decides whether the root row itself is displayed or only its descendants.
        DefaultStructureTreeUIModel treeModelUI = new DefaultStructureTreeUIModel(treeTableModel, configuration.isRootVisible());
        FormTree formTree = new FormTree(FIELD_NAME_TREE_TABLE, getResPrefix(), (TreeUIModel) treeModelUI, NodeGroupInitializer.EMPTY_GROUP_INITIALIZER);

        // Starts with no columns; the loop adds one declaration per configured column name, in
        // configuration order.
        DefaultTableDeclaration tableDeclaration = new DefaultTableDeclaration (getResPrefix(), new String[0]);
        Renderer cellRenderer = configuration.getCellRenderer();
        Renderer headerRenderer = configuration.getHeaderRenderer();
        ResourceProvider nodeProvider = configuration.getNodeProvider();
        TLTreeNodeAccessor nodeAccessor = configuration.getNodeAccessor();
        // Every column gets the same header and cell renderer; for columns {"name", "value"} two
        // declarations are added, both sharing those two renderers.
        for (int i = 0; i < configuration.getColumnNames().length; i++) {
        	String column = configuration.getColumnNames()[i];
        	DefaultColumnDeclaration columnDeclaration = new DefaultColumnDeclaration (2);
        	columnDeclaration.setHeaderType(4);   
        	columnDeclaration.setHeaderRenderer(headerRenderer);
        	columnDeclaration.setRenderer(cellRenderer);
        	tableDeclaration.addColumnDeclaration(column, columnDeclaration);
        }
        // The style hook runs after the columns exist but before the header flag, resource
        // provider and accessor are set, so any values an override sets for those three are
        // replaced below.
        setFormTableStyle(tableDeclaration);
        // A header row is declared only when a header renderer is configured.
        tableDeclaration.setHasHeader(headerRenderer != null);
        tableDeclaration.setResourceProvider(nodeProvider);
        tableDeclaration.setAccessor(nodeAccessor);
        // Kept for getTableDeclaration, which feeds the export context.
        this.tableDeclaration = tableDeclaration;
        
        // The row renderer receives the same declaration as the table renderer, together with the
        // default tree table image provider.
        TreeTableRenderer renderer = new  TreeTableRenderer (tableDeclaration, new DefaultGenericTreeTableRowRenderer(DefaultTreeTableImageProvider.INSTANCE, tableDeclaration));
        formTree.setTreeRenderer(renderer);
        formContext.addMember(formTree);
        return formContext;
    }

    /**
     * Sets the style for table.<br>
     * Subclasses can override this method in order to add individual styles. 
     */
    protected void setFormTableStyle(DefaultTableDeclaration tableDeclaration) {
		/* do nothing */
	}

	/**
     * Creates the whole tree model recursively depending on the configuration. 
     */
    protected final void buildTreeTableModel(GenericTreeTableConfiguration configuration, DefaultGenericTreeTableNode parentNode, String aTreeViewFlavor) {
    	// Depth-first: the tree view chosen for each node's business object and flavor yields its
    	// children, each becomes a child node and is expanded in turn. A null tree view or an
    	// empty iterator makes a leaf, and recursion ends only there, so the views must describe a
    	// finite tree.
    	Object userObject = parentNode.getBusinessObject();
    	TreeView treeView = configuration.getTreeView(userObject, aTreeViewFlavor);
    	if (treeView != null) {
    		Iterator iterator = treeView.getChildIterator(userObject);
			while (iterator.hasNext()) {
    			Object child = iterator.next();
    			DefaultGenericTreeTableNode childNode = parentNode.createChild(child);
    			buildTreeTableModel(configuration, childNode, aTreeViewFlavor);
    		}
    	}
    }

	/** 
     * @see com.cyrarix.layout.component.AbstractComponent#supportsInternalModel(java.lang.Object)
     */
    @Override
	protected boolean supportsInternalModel(Object aModel) {
    	// Model support is decided by the checker alone.
    	return this.checker.check(aModel);
    }

    /**
     * @see com.cyrarix.layout.component.AbstractComponent#getCommandModels()
     */
    @Override
	protected List getCommandModels() {
        // The export command is the only window control, and it is present only when isExportable
        // holds.
        ArrayList windowControls = new ArrayList();
        if (isExportable()) {
            windowControls.add(getWindowExportCommandModel());
        }
        return windowControls;
    }

    /**
     * Creates an parameterizable export command.
     */
    private CommandModel getWindowExportCommandModel() {
        // The exporter's handler id also names the icon file; an id of "exportExcel" gives
        // "/icons/exportExcel.png".
        String exportCommandHandlerId = ((ExportableGenericConfiguration) getConfiguration()).getExporter().getExportCommandHandlerId();
        CommandHandler exportHandler = CommandHandlerFactory.getInstance().getHandler(exportCommandHandlerId);
        CommandModel commandModel = CommandModelFactory.commandModel(exportHandler, this);
        commandModel.setImage(ThemeImage.icon("/icons/" + exportCommandHandlerId + ".png"));
        commandModel.set(ButtonControl.BUTTON_RENDERER, ImageButtonRenderer.INSTANCE);
        return commandModel;
    }

    /**
     * @see com.cyrarix.layout.form.component.FormComponent#registerCommands()
     */
    @Override
	protected void registerCommands() {
        // Registers the exporter's handler id, the same id getWindowExportCommandModel resolves
        // through CommandHandlerFactory.
        super.registerCommands();
        if (isExportable()) {
            registerCommandHandler((((ExportableGenericConfiguration) getConfiguration()).getExporter()).getExportCommandHandlerId(), true);
        }
    }

    /** 
     * @see ExportAware#getExportValues(com.cyrarix.layout.progress.DefaultProgressInfo, java.util.Map)
     */
    @Override
	public AbstractOfficeExportHandler.OfficeExportValueHolder getExportValues(DefaultProgressInfo aProgressInfo, Map anExportParams) {
        // Progress info and export parameters are not used; the export depends only on the context
        // built from the current form state.
        ExportContext exportContext = createExportContext();
        return ((ExportableGenericConfiguration) getConfiguration()).getExporter().generateOfficeExportValueHolder(exportContext);
    }

    /**
     * Creates an {@link ExportContext} by giving all necessary references.
     */
    protected ExportContext createExportContext() {
        // Unwraps form tree, adapter and structure UI model to reach the generic tree table model
        // that createFormContext wrapped; the casts match the types built there.
        FormContext theContext = getFormContext();
        FormTree formTree = (FormTree) theContext.getMember(FIELD_NAME_TREE_TABLE);
        TreeUIModelAdapter formTreeUIModel = (TreeUIModelAdapter) formTree.getTreeModel();
        DefaultStructureTreeUIModel treeUIModel = (DefaultStructureTreeUIModel) formTreeUIModel.getImpl();
        // The component model seeds the export context; configuration, both model layers, table
        // declaration and the component itself are stored under their property keys for the
        // exporter.
        ExportContext exportContext = new DefaultGenericTreeTableExportContext(getModel());
        exportContext.put(DefaultGenericTreeTableExportContext.PROPERTY_CONFIGURATION, getConfiguration());
        exportContext.put(DefaultGenericTreeTableExportContext.PROPERTY_TREE_MODEL, treeUIModel.getWrappedModel());
        exportContext.put(DefaultGenericTreeTableExportContext.PROPERTY_TREE_MODEL_UI, formTreeUIModel);
        exportContext.put(DefaultGenericTreeTableExportContext.PROPERTY_TABLE_DECLARATION, getTableDeclaration());
        exportContext.put(DefaultGenericTreeTableExportContext.PROPERTY_COMPONENT, this);
        return exportContext;
    }

	/**
	 * Provides the tree table model of this component.
	 */
	public GenericTreeTableModel getTreeTableModel() {
        // Same unwrapping as createExportContext, so it relies on the tree member built by
        // createFormContext.
        FormTree formTree = (FormTree) getFormContext().getMember(FIELD_NAME_TREE_TABLE);
        TreeUIModelAdapter formTreeUIModel = (TreeUIModelAdapter) formTree.getTreeModel();
        DefaultStructureTreeUIModel treeUIModel 	= (DefaultStructureTreeUIModel) formTreeUIModel.getImpl();
        return  (GenericTreeTableModel) treeUIModel.getWrappedModel();
    }

	/** 
	 * @see com.cyrarix.layout.component.AbstractComponent#afterModelSet(java.lang.Object, java.lang.Object, java.lang.Object)
	 */
	@Override
	protected void afterModelSet(Object anOldModel, Object aNewModel, Object aStateChain) {
		super.afterModelSet(anOldModel, aNewModel, aStateChain);
		// Dropping the form context forces the tree to be rebuilt from the new model on next
		// access.
		removeFormContext(); // is always recreated
	}
	
    /**
     * Returns the tree table configuration.
     */
    public GenericTreeTableConfiguration getConfiguration() {
        return configuration;
    }
    
    /**
     * @param configuration the configuration to set
     */
    public void setConfiguration(GenericTreeTableConfiguration configuration) {
        this.configuration = configuration;
    }

    /** 
     * @return Returns the checker.
     */
    public Checker getChecker() {
        return checker;
    }
    
    /** 
     * @param aChecker The checker to set.
     */
    public void setChecker(Checker aChecker) {
        checker = aChecker;
    }

	/**
	 * Returns the tableDeclaration.
	 */
	public DefaultTableDeclaration getTableDeclaration() {
		return this.tableDeclaration;
	}

    public boolean isExportable() {
        // Exporting needs both an exportable configuration type and a non-null exporter; a plain
        // configuration returns false here.
        if (!(getConfiguration() instanceof ExportableGenericConfiguration)) return false;
        return ((ExportableGenericConfiguration) getConfiguration()).getExporter() != null;
    }

	/**
	 * Configuration for {@link DefaultGenericTreeTableComponent}
	 */
	public interface Config extends FormComponent.Config, GenericTreeTableConfig{
		
		/**
		 * @return {@link Checker} deciding which models this component supports
		 */
		@InstanceFormat
		@InstanceDefault(TrueChecker.class)
		@Name(LAYOUT_ATTRIBUTE_CHECKER_CLASS)
		Checker getChecker();
	}
}
