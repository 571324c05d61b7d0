package com.cyrarix.risk.layout.form.treetable.component.configuration;

import com.cyrarix.basic.ConfigurationError;
import com.cyrarix.basic.Logger;
import com.cyrarix.basic.StringServices;
import com.cyrarix.basic.col.TreeView;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.PolymorphicConfiguration;
import com.cyrarix.basic.config.SimpleInstantiationContext;
import com.cyrarix.basic.config.annotation.Mandatory;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.Renderer;
import com.cyrarix.layout.ResourceProvider;
import com.cyrarix.layout.basic.ResourceRenderer;
import com.cyrarix.mig.html.I18NResourceProvider;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.reporting.filter.model.FilterModel;
import com.cyrarix.reporting.filter.model.FilterModelEvent;
import com.cyrarix.reporting.filter.model.FilterModelListener;
import com.cyrarix.reporting.filter.model.ValueChangedEvent;
import com.cyrarix.risk.export.Exporter;
import com.cyrarix.risk.export.renderer.ExcelRenderer;
import com.cyrarix.risk.layout.form.treetable.accessor.TLTreeNodeAccessor;
import com.cyrarix.risk.layout.form.treetable.export.DefaultGenericExcelExporter;
import com.cyrarix.risk.layout.form.treetable.model.Column;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * {@link GenericTreeTableConfiguration} implementation for usage with
 * {@link DefaultGenericTreeTableNode}s and {@link DefaultGenericTreeTableModel}s.
 * 
 * <p>
 * This class supports the modification directly via special setter methods. Changes of the
 * columns, the node accessor and the root visibility are sent as event to all registered
 * {@link FilterModelListener}.
 * </p>
 * 
 */
public class DefaultGenericTreeTableConfiguration implements ExportableGenericConfiguration, FilterModel {

	/** {@link String} value for the "columns" attribute. */
	public static final String LAYOUT_ATTRIBUTE_COLUMNS = "columns";

	/** {@link String} value for the "nodeAccessor" attribute. */
	public static final String LAYOUT_ATTRIBUTE_NODE_ACCESSOR = "nodeAccessor";

	/** {@link String} value for the "rootNodeType" attribute. */
	public static final String LAYOUT_ATTRIBUTE_ROOT_NODE_TYPE = "rootNodeType";

	/** {@link String} value for the "treeViewMap" attribute. */
	public static final String LAYOUT_ATTRIBUTE_TREE_VIEW_MAP = "treeViewMap";

	/** {@link String} value for the "rootVisible" attribute. */
	public static final String LAYOUT_ATTRIBUTE_ROOT_VISIBLE = "rootVisible";

	/** {@link String} value for the "headerRenderer" attribute. */
	public static final String LAYOUT_ATTRIBUTE_HEADER_RENDERER = "headerRenderer";

	/** {@link String} value for the "cellRenderer" attribute. */
	public static final String LAYOUT_ATTRIBUTE_CELL_RENDERER = "cellRenderer";

	/** {@link String} value for the "nodeProvider" attribute. */
	public static final String LAYOUT_ATTRIBUTE_NODE_PROVIDER = "nodeProvider";

	/** {@link String} value for the "enableExport" attribute. */
	public static final String LAYOUT_ATTRIBUTE_ENABLE_EXPORT = "enableExport";

	/** {@link String} value for the "downloadFileKey" attribute. */
	public static final String LAYOUT_ATTRIBUTE_DOWNLOAD_FILE_KEY = "downloadFileKey";

	/** {@link String} value for the "templateFileName" attribute. */
	public static final String LAYOUT_ATTRIBUTE_TEMPLATE_FILE_NAME = "templateFileName";

	/** {@link String} value for the "autoFitColumns" attribute. */
	public static final String LAYOUT_ATTRIBUTE_AUTO_FIT_COLUMNS = "autoFitColumns";

	/** {@link String} value for the "headerRendererExcel" attribute. */
	public static final String LAYOUT_ATTRIBUTE_HEADER_RENDERER_EXCEL = "headerRendererExcel";

	/** {@link String} value for the "cellRendererExcel" attribute. */
	public static final String LAYOUT_ATTRIBUTE_CELL_RENDERER_EXCEL = "cellRendererExcel";

	/** {@link String} value for the "nodeRendererExcel" attribute. */
	public static final String LAYOUT_ATTRIBUTE_NODE_RENDERER_EXCEL = "nodeRendererExcel";

	/** {@link String} value for the "exporterClass" attribute. */
	public static final String LAYOUT_ATTRIBUTE_EXPORTER = "exporterClass";

	/** {@link String} value for the "treeViewProviderClass" attribute. */
	public static final String LAYOUT_ATTRIBUTE_TREE_VIEW_PROVIDER_CLASS = "treeViewProviderClass";

	/** {@link String} value of the "event.changed.accessor" property. */
	public static final String EVENT_CHANGED_ACCESSOR = "event.changed.accessor";

	/** {@link String} value of the "event.changed.columns" property. */
	public static final String EVENT_CHANGED_COLUMNS = "event.changed.columns";

	/** {@link String} value of the "event.changed.root.visibility" property. */
	public static final String EVENT_CHANGED_ROOT_VISIBILITY = "event.changed.root.visibility";

	/** Internal store for {@link #getColumns()}. */
	private Column[] columns;

	/** Internal store for {@link #getColumnNames()}. */
	private String[] columnNames;

	/** Internal store for the {@link TLTreeNodeAccessor}.*/
	private TLTreeNodeAccessor nodeAccessor;

	/**
	 * A identifier for the initial node. A currently supported set of identifier ist stored in the
	 * class {@link GenericTreeTableConstants}.
	 */
	private String rootNodeType;

	/**
	 * Provider of the {@link TreeView}s for the given types and flavors.
	 */
	private final GenericTreeTableViewProvider treeViewProvider;

	/** The state that declares if the root node of the tree is visible or not. */
	private boolean rootVisible;

	/** Renderer for the column headers of the table */
	private Renderer headerRenderer;

	/** Renderer responsible for the cells in every column */
	private Renderer cellRenderer;

	/** Instance responsible for resolving values from Object to Strings or Image */
	private ResourceProvider nodeProvider;

	/** Exporter to export this configuration */
	private Exporter exporter;

	/** {@link List} of {@link FilterModelListener}. */
	private List modelListener;

	/**
	 * Create a new {@link DefaultGenericTreeTableConfiguration}.
	 * 
	 * @param columns
	 *        {@link #getColumns()}
	 * @param nodeAccessor
	 *        {@link #getNodeAccessor()}
	 * @param rootNodeType
	 *        {@link #getRootNodeType()}
	 * @param treeViewProvider
	 *        the provider of {@link TreeView}s
	 * @param rootVisible
	 *        {@link #isRootVisible()}
	 */
	public DefaultGenericTreeTableConfiguration(Column[] columns, TLTreeNodeAccessor nodeAccessor,
			String rootNodeType, GenericTreeTableViewProvider treeViewProvider, boolean rootVisible,
			Renderer headerRenderer, Renderer cellRenderer, ResourceProvider nodeProvider,
			Exporter exporter) {
		this.columns = columns;
		this.nodeAccessor = nodeAccessor;
		this.rootNodeType = rootNodeType;
		this.rootVisible = rootVisible;
		this.headerRenderer = headerRenderer;
		this.cellRenderer = cellRenderer;
		this.nodeProvider = nodeProvider;
		this.exporter = exporter;
		// Listeners start empty and are kept in registration order.
		this.modelListener = new ArrayList();
		this.treeViewProvider = treeViewProvider;
	}

	/** This method calls {@link #getColumns()} and maps it to the column names.
	 *
	 * @see com.cyrarix.risk.layout.form.treetable.component.configuration.GenericTreeTableConfiguration#getColumnNames()
	 */
	@Override
	public String[] getColumnNames() {
		// The names are computed lazily once; setColumns resets the cache. Callers get the cached
		// array itself.
		if (this.columnNames == null) {
			this.columnNames = new String[this.columns.length];
			for (int i = 0; i < this.columns.length; i++) {
				this.columnNames[i] = this.columns[i].getName();
			}
		}
		return this.columnNames;
	}

	/**
	 * @see com.cyrarix.risk.layout.form.treetable.component.configuration.GenericTreeTableConfiguration#getColumns()
	 */
	@Override
	public Column[] getColumns() {
		return this.columns;
	}

	/**
	 * @return the {@link TLTreeNodeAccessor} for the values of {@link TLTreeNode}s of the form.
	 */
	@Override
	public TLTreeNodeAccessor getNodeAccessor() {
		return this.nodeAccessor;
	}

	/** @return <code>rootNodeType</code>, the type of the root node as declared in
	 * {@link GenericTreeTableConstants} */
	@Override
	public String getRootNodeType() {
		return this.rootNodeType;
	}

	/**
	 * Forward to the {@link GenericTreeTableViewProvider}
	 * 
	 * @see com.cyrarix.risk.layout.form.treetable.component.configuration.GenericTreeTableConfiguration#getTreeView(java.lang.Object, java.lang.String)
	 */
	@Override
	public com.cyrarix.basic.col.TreeView getTreeView(Object aKey, String aFlavor) {
		return treeViewProvider.getTreeView(aKey, aFlavor);
	}

	/** @return <code>rootVisible</code>, whether the root node of the tree is visible or not */
	@Override
	public boolean isRootVisible() {
		return this.rootVisible;
	}

	/**
	 * @see com.cyrarix.risk.layout.form.treetable.component.configuration.GenericTreeTableConfiguration#getHeaderRenderer()
	 */
	@Override
	public Renderer getHeaderRenderer() {
		return this.headerRenderer;
	}

	/**
	 * @see com.cyrarix.risk.layout.form.treetable.component.configuration.GenericTreeTableConfiguration#getCellRenderer()
	 */
	@Override
	public Renderer getCellRenderer() {
		return this.cellRenderer;
	}

	/**
	 * @see com.cyrarix.risk.layout.form.treetable.component.configuration.GenericTreeTableConfiguration#getNodeProvider()
	 */
	@Override
	public ResourceProvider getNodeProvider() {
		return this.nodeProvider;
	}

	/**
	 * @see com.cyrarix.risk.layout.form.treetable.component.configuration.ExportableGenericConfiguration#getExporter()
	 */
	@Override
	public Exporter getExporter() {
		return this.exporter;
	}

	/**
	 * Forward to the {@link GenericTreeTableViewProvider}
	 */
	public Map getTreeViewMap(String aFlavor) {
		return treeViewProvider.getTreeViewMap(aFlavor);
	}

	/**
	 * Setter for the {@link Column}s of the {@link DefaultGenericTreeTableComponent}. If any columns
	 * has changed the {@link DefaultGenericTreeTableComponent} will update his displayed model.
	 * 
	 * @param newColumns
	 *        The new columns.
	 */
	public void setColumns(Column[] newColumns) {
		// The old value is taken before overwriting, so the event carries both values.
		Object oldValue = getColumns();
		this.columns = newColumns;
		// Without this reset, getColumnNames would keep returning the names of the previous
		// columns.
		this.columnNames = null;
		// The event fires even if the columns are unchanged, and FilterGenericTreeTableComponent
		// rebuilds its whole form for it.
		fireModelEvent(new ValueChangedEvent(EVENT_CHANGED_COLUMNS, oldValue, newColumns));
	}

	/**
	 * Define the column using the column names.
	 * 
	 * @param columnNames
	 *        the values for the {@link #setColumns(Column[])} method.
	 */
	public void setColumnNames(String[] columnNames) {
		// Columns keep the order of the given names; an empty array gives an empty table and still
		// fires an event.
		Column[] theColumns = new Column[columnNames.length];
		for (int i = 0; i < columnNames.length; i++) {
			theColumns[i] = new Column(columnNames[i]);
		}

		setColumns(theColumns);
	}

	/**
	 * Setter for the {@link #getNodeAccessor() nodeAccessor}.
	 * 
	 * @param newAccessor
	 *        the new map structure for the tree inside the table.
	 */
	public void setNodeAccessor(TLTreeNodeAccessor newAccessor) {
		Object oldValue = getNodeAccessor();
		this.nodeAccessor = newAccessor;
		// FilterGenericTreeTableComponent handles this identifier by swapping the accessor without
		// rebuilding the form.
		fireModelEvent(new ValueChangedEvent(EVENT_CHANGED_ACCESSOR, oldValue, newAccessor));
	}

	/**
	 * Setter for the {@link #getRootNodeType() rootNodeType}.
	 * 
	 * @param rootNodeType
	 *        The new <code>rootNodeType</code>.
	 */
	public void setRootNodeType(String rootNodeType) {
		// No event is fired, so the new type only takes effect when the form is next built.
		this.rootNodeType = rootNodeType;
	}

	/**
	 * Setter for the {@link #isRootVisible() root visibility}.
	 * 
	 * @param rootVisible
	 *        The new root visibility.
	 */
	public void setRootVisible(boolean rootVisible) {
		// The boolean is autoboxed for the event, which fires even if the value did not change.
		Object oldValue = isRootVisible();
		this.rootVisible = rootVisible;
		fireModelEvent(new ValueChangedEvent(EVENT_CHANGED_ROOT_VISIBILITY, oldValue, rootVisible));
	}

	/**
	 * Setter for the {@link #getHeaderRenderer() header renderer}.
	 * 
	 * @param newRenderer
	 *        The new {@link Renderer}.
	 */
	public void setHeaderRenderer(Renderer newRenderer) {
		// Like the other renderer, provider and exporter setters, no event is fired; the value is
		// used at the next form build.
		this.headerRenderer = newRenderer;
	}

	/**
	 * Setter for the {@link #getCellRenderer() cells renderer}.
	 * 
	 * @param newRenderer
	 *        The new {@link Renderer}.
	 */
	public void setCellRenderer(Renderer newRenderer) {
		this.cellRenderer = newRenderer;
	}

	/**
	 * Setter for the {@link #getNodeProvider() node provider}.
	 * 
	 * @param newProvider
	 *        The new {@link ResourceProvider}.
	 */
	public void setNodeProvider(ResourceProvider newProvider) {
		this.nodeProvider = newProvider;
	}

	/**
	 * Setter for the {@link #getExporter() exporter}.
	 * 
	 * @param newExporter
	 *        the value of the {@link #getExporter() exporter}.
	 */
	public void setExporter(Exporter newExporter) {
		this.exporter = newExporter;
	}

	/**
	 * Create a new {@link DefaultGenericTreeTableConfiguration} out of the {@link GenericTreeTableConfig},
	 * defined locale, with use of all configurations or their defaults.
	 * 
	 * @param aComponent
	 *        the component whose resource prefix is used for the default header renderer.
	 * @param aComponentConfig
	 *        the {@link GenericTreeTableConfig} where to get {@link #getColumnNames()},
	 *        {@link #getNodeAccessor()} and the tree view provider from.
	 * @return the created {@link GenericTreeTableConfiguration}.
	 */
	public static GenericTreeTableConfiguration newInstance(LayoutComponent aComponent,
			GenericTreeTableConfig aComponentConfig) {
		// Any exception while assembling is wrapped in an IllegalArgumentException; only its
		// string form goes into the message.
		try {
			List columnNames = aComponentConfig.getColumnNames();

			// Columns keep the order of the configured names.
			Column[] columns = new Column[columnNames.size()];
			for (int i = 0; i < columnNames.size(); i++) {
				columns[i] = new Column((String) columnNames.get(i));
			}

			TLTreeNodeAccessor nodeAccessor = aComponentConfig.getTreeNodeAccessor();

			Renderer headerRenderer = aComponentConfig.getHeaderRenderer();
			// The default renders header labels through the component's resource prefix, so this
			// factory never produces a null header renderer.
			if (headerRenderer == null) {
				headerRenderer = new ResourceRenderer(new I18NResourceProvider(aComponent.getResPrefix()));
			}

			Renderer cellRenderer = aComponentConfig.getCellRenderer();
			ResourceProvider nodeProvider = aComponentConfig.getNodeProvider();

			String rootNodeType = aComponentConfig.getRootNodeType();
			boolean rootVisible = aComponentConfig.getRootVisible();

			// Read exporter info
			boolean enableExport = aComponentConfig.getEnableExport();

			// It stays null unless export is enabled, and getExporter then returns null.
			Exporter exporter = null;

			if (enableExport) {
				ResKey downloadFileKey = aComponentConfig.getDownloadFileKey();

				String templateFileName = aComponentConfig.getTemplateFileName();

				boolean autoFitColumns = aComponentConfig.getAutoFitColumns();
				ExcelRenderer headerRendererExcel = aComponentConfig.getHeaderRendererExcel();
				ExcelRenderer cellRendererExcel = aComponentConfig.getCellRendererExcel();
				ExcelRenderer nodeRendererExcel = aComponentConfig.getNodeRendererExcel();

				exporter = getExcelExporter(
					downloadFileKey,
					templateFileName,
					autoFitColumns,
					headerRendererExcel,
					cellRendererExcel,
					nodeRendererExcel,
					aComponentConfig);
			}

			// A faulty provider configuration fails at once here and is wrapped by the catch
			// below.
			GenericTreeTableViewProvider theProvider =
				(GenericTreeTableViewProvider) SimpleInstantiationContext.CREATE_ALWAYS_FAIL_IMMEDIATELY.getInstance(
					aComponentConfig.getTreeViewProvider());

			return new DefaultGenericTreeTableConfiguration(columns,
				nodeAccessor,
				rootNodeType,
				theProvider,
				rootVisible,
				headerRenderer,
				cellRenderer,
				nodeProvider,
				exporter);

		} catch (Exception ex) {
			throw new IllegalArgumentException("Couldn't create a '"
				+ DefaultGenericTreeTableConfiguration.class.getName() + "'. Original Exception: " + ex);
		}
	}

	/**
	 * Create an {@link Exporter} to export the generic tree table with using the given parameters.
	 * 
	 * @param aDownLoadFileKey
	 *        {@link ResKey} of the resource for the file to download
	 * @param aTemplateFileName
	 *        File name of the template to use
	 * @param anAutoFitColumns
	 *        true->the columns should auto fit; false->do not auto fit columns
	 * @param aHeaderRenderer
	 *        {@link ExcelRenderer renderer} for the cells of the header
	 * @param aCellRenderer
	 *        {@link ExcelRenderer renderer} for all cells of the table, except the header and the
	 *        {@link TLTreeNode}s.
	 * @param aNodeRenderer
	 *        {@link ExcelRenderer renderer} for all cells with the {@link TLTreeNode}s.
	 * @return the excel exporter to use, never <code>null</code>.
	 */
	protected static Exporter getExcelExporter(ResKey aDownLoadFileKey, String aTemplateFileName, boolean anAutoFitColumns, ExcelRenderer aHeaderRenderer, ExcelRenderer aCellRenderer,
			ExcelRenderer aNodeRenderer, GenericTreeTableConfig config) {
		// A configured class needs a constructor with exactly these six parameter types in this
		// order, including the primitive boolean.
		Class exporterClass = config.getExporterClass();
		if (exporterClass != null) {
			try {
				Class[] theParamTypes =
					new Class[] { ResKey.class, String.class, boolean.class, ExcelRenderer.class,
						ExcelRenderer.class, ExcelRenderer.class };
				// The boolean is autoboxed here and unboxed again by Constructor.newInstance.
				Object[] theParams = new Object[] { aDownLoadFileKey, aTemplateFileName, anAutoFitColumns,
					aHeaderRenderer, aCellRenderer, aNodeRenderer };
				// getDeclaredConstructor also finds non-public constructors; calling an
				// inaccessible one throws and ends in the fallback below.
				Constructor theCtor = exporterClass.getDeclaredConstructor(theParamTypes);
				return (Exporter) theCtor.newInstance(theParams);
			} catch (Exception ex) {
				// Any failure is only logged and falls through to the default exporter, so this
				// method never returns null.
				Logger.error("Unable to use exporter class " + exporterClass, ex, DefaultGenericTreeTableConfiguration.class);
			}
		}
		return new DefaultGenericExcelExporter(aDownLoadFileKey, aTemplateFileName, anAutoFitColumns, aHeaderRenderer,
				aCellRenderer, aNodeRenderer);
	}

	/** Fire this event to all {@link #addFilterModelListener(FilterModelListener) registered}
	 * listeners. */
	protected void fireModelEvent(FilterModelEvent modelEvent) {
		// Listeners run in registration order on the calling thread. An exception from one stops
		// the rest. A listener must not add or remove listeners during dispatch, since the
		// ArrayList iterator fails fast.
		Iterator it = getModelListener().iterator();
		while (it.hasNext()) {
			((FilterModelListener) it.next()).handleModelEvent(modelEvent);
		}
	}

	/**
	 * Registers the given listener, if it is not registered yet.
	 */
	public boolean addFilterModelListener(FilterModelListener listener) {
		// Registering twice returns true without adding, so each listener gets each event once.
		// Duplicates are detected with equals.
		if (getModelListener().contains(listener)) {
			return true;
		}
		return getModelListener().add(listener);
	}

	/**
	 * Removes the given listener.
	 */
	public boolean removeFilterModelListener(FilterModelListener listener) {
		// Returns false if the listener was not registered.
		return getModelListener().remove(listener);
	}

	/**
	 * Getter for the {@link #modelListener registered model listener}
	 * 
	 * @return the currently {@link #modelListener registered}, never <code>null</code>.
	 */
	protected List getModelListener() {
		return modelListener;
	}

	/**
	 * Implementation of {@link GenericTreeTableViewProvider} that supports legacy XML
	 * configuration.
	 *
	 */
	public static class LegacyTreeViewProvider extends AbstractTreeViewProvider {

		/**
		 * Configuration of {@link LegacyTreeViewProvider}.
		 */
		public interface Config extends PolymorphicConfiguration<LegacyTreeViewProvider> {

			/** A String, that describes ...
				i) For each 'type of an object' (e.g. a application class)
				ii) A class to build the corresponding TreeView
			 */
			@Name(LAYOUT_ATTRIBUTE_TREE_VIEW_MAP)
			@Mandatory
			String getTreeViewMap();

		}

		/**
		 * Flavor for legacy configuration.
		 */
		protected static final String DEFAULT = "default";

		/**
		 * Creates a {@link LegacyTreeViewProvider} from configuration.
		 */
		public LegacyTreeViewProvider(InstantiationContext context, Config config) {
			super();
			setup(config.getTreeViewMap());
		}
		
		/**
		 * @see com.cyrarix.risk.layout.form.treetable.component.configuration.AbstractTreeViewProvider#getTreeView(java.lang.Object, java.lang.String)
		 */
		@Override
		public TreeView getTreeView(Object aKey, String aFlavor) {
			// The flavor argument is ignored; every lookup uses the single "default" map.
			return super.getTreeView(aKey, DEFAULT);
		}
		
		/**
		 * @see com.cyrarix.risk.layout.form.treetable.component.configuration.AbstractTreeViewProvider#mapKey(java.lang.Object)
		 */
		@Override
		protected Object mapKey(Object anObject) {
			// The "Void" key passes unchanged, matching the root lookup in
			// FilterThemeTreeTableComponent.
			if( anObject instanceof String &&  ROOT_NODE_TYPE_VOID.equals(anObject) ){
			   return anObject;
			}
			// Every other key becomes its runtime class name, so views match the exact class only,
			// not its supertypes.
			return anObject.getClass().getName();
		}
		
		/**
		 * Setter callled while initialisation of
		 * {@link AbstractTreeViewProvider}, to value the given legacy
		 * configuration.
		 * 
		 * @param treeViewStringConfig
		 *        the legacy configuration.
		 * @throws ConfigurationError
		 *         If the configuration is invalid.
		 */
		public void setup(String treeViewStringConfig) {
			// Expected format: comma separated entries of "key:className", where key is a class
			// name or "Void".
			String[] treeViewString = StringServices.toArray(treeViewStringConfig, ',');
			Map treeViewMap = new HashMap(treeViewString.length);
			try {
				for (int i = 0; i < treeViewString.length; i++) {
					String[] keyAndClass = StringServices.toArray(treeViewString[i], ':');
					// Each view class is created through its no-argument constructor. An entry
					// without ':' fails with an index error, which is wrapped below.
					treeViewMap.put(keyAndClass[0], Class.forName(keyAndClass[1]).newInstance());
				}
				// The map is installed only after every entry succeeded, so a failing entry leaves
				// the previous state untouched.
				setTreeViewMap(DEFAULT, treeViewMap);
			} catch (Exception c) {
				throw new ConfigurationError("Invalid configuration of tree view provider", c);
			}
		}

	}

}
