package com.cyrarix.risk.layout;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Mandatory;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.config.annotation.defaults.InstanceDefault;
import com.cyrarix.basic.config.annotation.defaults.IntDefault;
import com.cyrarix.element.layout.meta.MetaElementResourceView;
import com.cyrarix.layout.table.component.ComponentTableConfigProvider;
import com.cyrarix.layout.table.component.TableComponent;
import com.cyrarix.layout.table.model.NoDefaultColumnAdaption;
import com.cyrarix.layout.table.model.TableConfiguration;
import com.cyrarix.layout.table.model.TableConfigurationProvider;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.model.TLClass;
import com.cyrarix.risk.base.RiskItemFactory;

/**
 * This is the table component for risk item objects.
 */
public class RiskItemTableComponent extends TableComponent {

	/**
	 * The name of the attribute that defines the type of risk items to display. The type must be a
	 * wrapper name of a risk item.
	 */
	public static final String CONFIG_XML_ITEM_TYPE = "itemType";

	/** @see #getMaxCharsNameCol() */
	public static final String CONFIG_XML_MAX_CHARS_NAME_COL = "maxCharsNameCol";

	private String itemType;

	/**
	 * Defaults to 30 when not configured.
	 */
	private int maxCharsNameCol;

	/**
	 * Creates a new {@link RiskItemTableComponent} from configuration.
	 * 
	 * @param someAttrs
	 *        the component config items.
	 * 
	 * @throws ConfigurationException
	 *         Forwarded from the super constructor.
	 * 
	 */
	public RiskItemTableComponent(InstantiationContext context, Config someAttrs) throws ConfigurationException {
		super(context, someAttrs);

		// Both values are read once at construction.
		itemType = someAttrs.getItemType();
		maxCharsNameCol = someAttrs.getMaxCharsNameCol();
	}

	/**
	 * Getter for <code>{@value #CONFIG_XML_MAX_CHARS_NAME_COL}</code>
	 *
	 */
	public int getMaxCharsNameCol() {
		return maxCharsNameCol;
	}

	/**
	 * The type of the risk items to display.
	 */
	public String getItemType() {
		return itemType;
	}

	/**
	 * Configuration interface for the table component.
	 * 
	 * @see TableComponent.Config
	 */
	public interface Config extends TableComponent.Config {

		/**
		 * Type of risk items to display.
		 */
		@Name(CONFIG_XML_ITEM_TYPE)
		@Mandatory
		String getItemType();

		/** @see RiskItemTableComponent#getMaxCharsNameCol() */
		@Name(CONFIG_XML_MAX_CHARS_NAME_COL)
		@IntDefault(value = 30)
		int getMaxCharsNameCol();

		@Override
		@InstanceDefault(value = TableConfigProvider.class)
		ComponentTableConfigProvider getComponentTableConfigProvider();

	}

	/**
	 * Table configuration provider that sets the right resource prefix for the wrapper.
	 */
	public static class TableConfigProvider implements ComponentTableConfigProvider {

		@Override
		public TableConfigurationProvider getTableConfigProvider(LayoutComponent context, String tableName) {
			// The cast of context to RiskItemTableComponent happens only when adaptConfigurationTo
			// runs, so a different component fails then, not here.
			return new NoDefaultColumnAdaption() {

				@Override
				public void adaptConfigurationTo(TableConfiguration table) {
					String itemTypeName = ((RiskItemTableComponent) context).getItemType();
					// The resource prefix comes from the meta element of the configured itemType,
					// so table resources are resolved against that type.
					TLClass itemType = RiskItemFactory.getInstance().getMetaElementByWrapperType(itemTypeName);
					table.setResPrefix(new MetaElementResourceView(itemType));
				}

			};
		}

	}

	@Override
	protected void clearViewModel() {
		// The selection is cleared together with the view model, so no selected object is left
		// over from the cleared rows.
		super.clearViewModel();

		// Reset selection.
        setSelected(null);
	}

}
