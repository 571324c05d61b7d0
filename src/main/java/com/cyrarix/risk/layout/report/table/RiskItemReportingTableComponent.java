package com.cyrarix.risk.layout.report.table;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Mandatory;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.config.annotation.defaults.StringDefault;
import com.cyrarix.reporting.layout.AbstractReportTableComponent;

/**
 * Das ist die Implementierung fuer eine Tabelle der gefundenen Risiken.
 * Der Export der angezeigten items erfolgt mit einem dieser Vorlage entsprechenden Datenermittlung.
 */
public class RiskItemReportingTableComponent extends AbstractReportTableComponent 
{

	/**
	 * Namen des Excel-Reports als dieser exportiert werden soll
	 */
	private String templateName;

    /**
     * Namen der exportierten Excel-Datei als sie heruntergeladen werden soll
     */
    private String exportFileName;
	
	/**
	 * Reads the template, download name and item type from the config; item type is mandatory, so
	 * a config without it is rejected.
	 */
	public RiskItemReportingTableComponent(InstantiationContext context, Config someAttrs)  throws ConfigurationException {
		super(context, someAttrs);
		
		this.templateName = someAttrs.getTemplateName();
        this.exportFileName = someAttrs.getExportFileName();
        this.itemType = someAttrs.getItemType();
	}

	@Override
    protected String getDownloadName() {
        // Defaults to "Risikomeldung.xls", the same as the template name, unless configured
        // separately.
        return exportFileName;
    }

	

    @Override
	protected String getExcelTemplateName() {
		// Templates are looked up under "risk/", e.g. the default "Risikomeldung.xls" becomes
		// "risk/Risikomeldung.xls".
		return "risk/" + templateName;
	}

	/**
     * Der type der anzuzeigenden Objekte. 
     */
	private String itemType;
    
    /**
     * Configuration name for {@link #getItemType() the item type}.
 	*/
 public static final String CONFIG_XML_ITEM_TYPE = "itemType";
    
	/**
	 * Der typ des anzuzeigenden objekts 
	 */
	public String getItemType() {
		return this.itemType;
	}

	
	/**
	 * Configuration fuer diese Tabelle 
	 */
	public interface Config extends AbstractReportTableComponent.Config {

		@Name("templateName")
		@StringDefault("Risikomeldung.xls")
		String getTemplateName();
		
		@Name("exportFileName")
        @StringDefault("Risikomeldung.xls")
		String getExportFileName();
		
		@Name(CONFIG_XML_ITEM_TYPE)
		@Mandatory
		String getItemType();
		
	}

}
