/*
 * Declares the typed configuration options of a generic tree table: which columns to show, how
 * tree nodes are accessed and provided, which renderers draw the header and cells on screen and in
 * Excel export, how the root is treated, and export settings. Each getter is bound by @Name to a
 * configuration property. The annotations supply parsing formats, mandatory checks and default
 * implementations.
 */
package com.cyrarix.risk.layout.form.treetable.component.configuration;

import com.cyrarix.basic.config.CommaSeparatedStrings;
import com.cyrarix.basic.config.ConfigurationItem;
import com.cyrarix.basic.config.PolymorphicConfiguration;
import com.cyrarix.basic.config.annotation.Format;
import com.cyrarix.basic.config.annotation.InstanceFormat;
import com.cyrarix.basic.config.annotation.Mandatory;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.config.annotation.defaults.BooleanDefault;
import com.cyrarix.basic.config.annotation.defaults.ImplementationClassDefault;
import com.cyrarix.basic.config.annotation.defaults.InstanceDefault;
import com.cyrarix.basic.util.ResKey;
import com.cyrarix.layout.Renderer;
import com.cyrarix.layout.ResourceProvider;
import com.cyrarix.layout.tree.model.TLTreeNodeResourceProvider;
import com.cyrarix.risk.export.renderer.ExcelRenderer;
import com.cyrarix.risk.layout.form.treetable.accessor.TLTreeNodeAccessor;
import com.cyrarix.risk.layout.form.treetable.accessor.WrapperNodeAccessor;
import com.cyrarix.risk.layout.form.treetable.export.DefaultGenericExcelCellRenderer;
import com.cyrarix.risk.layout.form.treetable.export.DefaultGenericExcelHeaderRenderer;
import com.cyrarix.risk.layout.form.treetable.export.DefaultGenericExcelNodeRenderer;
import com.cyrarix.risk.layout.form.treetable.renderer.DefaultGenericCellRenderer;

import java.util.List;

/**
 * Configuration Interface for {@link DefaultGenericTreeTableConfiguration} 
 * 
 */
public interface GenericTreeTableConfig extends ConfigurationItem{

	/**
	 * Read from one comma-separated property value, so "a,b,c" yields a list of three column
	 * names.
	 */
	@Name("columns")
    @Format(CommaSeparatedStrings.class)
	public List<String> getColumnNames();

    /**
     * Configured as an object instance; when no instance is given, a WrapperNodeAccessor is used.
     */
    @Name("nodeAccessor")
    @InstanceFormat
    @InstanceDefault(WrapperNodeAccessor.class)
	public TLTreeNodeAccessor getTreeNodeAccessor();
	
	/**
	 * Unlike the cell renderer, the header renderer has no instance default in this declaration.
	 */
	@Name("headerRenderer")
    @InstanceFormat
	public Renderer getHeaderRenderer();

    @Name("cellRenderer")
    @InstanceFormat
    @InstanceDefault(DefaultGenericCellRenderer.class)
    public Renderer getCellRenderer();

    /**
     * Cells, nodes and the header each get their own Excel renderer for the export path, separate
     * from the screen renderers, and each has its own default implementation.
     */
    @Name("cellRendererExcel")
    @InstanceFormat
    @InstanceDefault(DefaultGenericExcelCellRenderer.class)
    public ExcelRenderer getCellRendererExcel();
    
    @Name("nodeRendererExcel")
    @InstanceFormat
    @InstanceDefault(DefaultGenericExcelNodeRenderer.class)
    public ExcelRenderer getNodeRendererExcel();
    
    @Name("headerRendererExcel")
    @InstanceFormat
    @InstanceDefault(DefaultGenericExcelHeaderRenderer.class)
    public ExcelRenderer getHeaderRendererExcel();

    /**
     * Defaults to a TLTreeNodeResourceProvider when no provider instance is configured.
     */
    @Name("nodeProvider")
    @InstanceFormat
    @InstanceDefault(TLTreeNodeResourceProvider.class)
    public ResourceProvider getNodeProvider();

    /**
     * Mandatory, so the configuration must name the root node type explicitly; no default applies.
     */
    @Name("rootNodeType")
    @Mandatory
    public String getRootNodeType();

    /**
     * Also mandatory: whether the root row is shown has to be set explicitly.
     */
    @Name("rootVisible")
    @Mandatory
    public boolean getRootVisible();
 
    @Name("enableExport")
    public boolean getEnableExport();
    
    @Name("downloadFileKey")
    public ResKey getDownloadFileKey();
    
    @Name("templateFileName")
    public String getTemplateFileName();
    
    /**
     * Column auto-fitting is on unless the configuration sets it to false.
     */
    @Name("autoFitColumns")
    @BooleanDefault(true)
    public boolean getAutoFitColumns();
    
    @Name("exporterClass")
    public Class getExporterClass();
    
    /**
     * Holds the polymorphic configuration of the view provider rather than an instance; without an
     * explicit implementation class, LegacyTreeViewProvider is used.
     */
    @Name("treeViewProviderClass")
    @ImplementationClassDefault(DefaultGenericTreeTableConfiguration.LegacyTreeViewProvider.class)
    public PolymorphicConfiguration<GenericTreeTableViewProvider> getTreeViewProvider();
        
}
