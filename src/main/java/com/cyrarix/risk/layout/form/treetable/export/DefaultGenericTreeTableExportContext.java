package com.cyrarix.risk.layout.form.treetable.export;

import com.cyrarix.risk.export.ExportContext;

/**
 * The PROPERTY_* constants name the entries this context is expected to carry for a tree table
 * export.
 */
public class DefaultGenericTreeTableExportContext extends ExportContext{

	/**
	 * String-constant used for exporting the configured GenericTreeTable.
	 */
	public final static String PROPERTY_CONFIGURATION = "property_configuration";

	/**
	 * String-constant used for exporting the TreeModel of the component.
	 */
	public final static String PROPERTY_TREE_MODEL = "property_treeModel";

	/**
	 * String-constant used for exporting the UI-TreeModel of the component.
	 */
	public final static String PROPERTY_TREE_MODEL_UI = "property_treeModel_ui";
	
	/**
	 * String-constant used for exporting the Declaration of the component.
	 */
    public final static String PROPERTY_TABLE_DECLARATION = "property_tableDeclaration";

	/**
     * String-constant used for exporting the Component.
     */
    public final static String PROPERTY_COMPONENT = "property_component";

	/**
	 * Creates a new {@link DefaultGenericTreeTableExportContext}.
	 */
	public DefaultGenericTreeTableExportContext() {
		super();
	}
	
	/**
	 * Convenience constructor that sets the model only after the base context is initialized.
	 */
	public DefaultGenericTreeTableExportContext(Object model){
		super();
		
		setModel(model);
	}
}
