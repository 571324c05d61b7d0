package com.cyrarix.risk.layout;

import com.cyrarix.basic.StringServices;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.config.annotation.defaults.BooleanDefault;
import com.cyrarix.element.layout.grid.GridComponent;
import com.cyrarix.layout.provider.MetaLabelProvider;
import com.cyrarix.layout.table.TableViewModel;
import com.cyrarix.layout.table.model.Column;
import com.cyrarix.risk.base.activities.Activity;

/**
 * {@link GridComponent} to display risk items.
 * 
 */
public class RiskItemGridComponent extends GridComponent {

	/** @see Config#getIndentActivities() */
	public static final String XML_CONFIG_INDENT_ACTIVITIES = "indentActivities";

	private boolean indentActivities;

	/**
	 * Configuration interface for the {@link RiskItemGridComponent}.
	 */
	public interface Config extends GridComponent.Config {

		/**
		 * Whether activities must be indented. Default is <code>false</code>.
		 * 
		 */
		@Name(XML_CONFIG_INDENT_ACTIVITIES)
		@BooleanDefault(value = false)
		boolean getIndentActivities();
	}

	/**
	 * Creates a new {@link RiskItemGridComponent}.
	 * 
	 * @param someAttrs
	 *        The configuration attributes.
	 * @throws ConfigurationException
	 *         Forwarded to super constructor.
	 */
	public RiskItemGridComponent(InstantiationContext context, Config someAttrs) throws ConfigurationException {
		super(context, someAttrs);

		indentActivities = someAttrs.getIndentActivities();
	}

	@Override
	public Object formatValue(Object value, TableViewModel model, int row, Column column) {
		String columnName = column.getName();
		// Only the "name" column changes, only when indentActivities is configured, and only for
		// Activity rows. Every other cell returns its value unchanged.
		if (indentActivities && "name".equals(columnName)) {
			Object rowObject = getRowObject(model, row);
			if (rowObject instanceof Activity) {
				// The value is replaced by its label string. Five non-breaking spaces are
				// prepended because HTML does not collapse them the way it collapses ordinary
				// spaces.
				return StringServices.repeadString("\u00a0", 5) + MetaLabelProvider.INSTANCE.getLabel(value);
			}
		}

		return value;
	}

	@Override
	protected String getExportTitle() {
		// The export title is the component resource key "exportTitle".
		return getResString("exportTitle");
	}
}
