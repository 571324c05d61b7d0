package com.cyrarix.risk.layout.approachingcurve.create;

import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.PolymorphicConfiguration;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.config.annotation.defaults.IntDefault;
import com.cyrarix.layout.Control;
import com.cyrarix.layout.form.FormField;
import com.cyrarix.layout.form.control.SelectControl;
import com.cyrarix.layout.form.control.TextInputControl;
import com.cyrarix.layout.form.model.SelectField;
import com.cyrarix.layout.form.template.ControlProvider;
import com.cyrarix.layout.form.template.DefaultFormFieldControlProvider;

/**
 * Default {@link ControlProvider} for rendering form fields 
 * with a custom column size 
 *
 */
public class CustomWidthControlProvider extends DefaultFormFieldControlProvider {

	/**
	 * Configuration interface for the factory method of this control provider.
	 */
	public interface Config extends PolymorphicConfiguration<ControlProvider> {

		/**
		 * Configuration name of the custom column width.
		 */
		String CUSTOM_COLUMN_WIDTH = "customColumnWidth";

		/**
		 * The custom width for each column in this table. Default value is 50.
		 * 
		 * @return the custom width
		 */
		@Name (CUSTOM_COLUMN_WIDTH)
		@IntDefault (50)
		int getCustomColumnWidth();
	}

	/**
	 * How this number is used depends on the control: it is a character column count for text
	 * inputs and a pixel width for select controls.
	 */
	private final int _customColumnWidth;

	/**
	 * Default constructor.
	 */
	public CustomWidthControlProvider() {
		super();
		// This no-argument default of 20 differs from the configured default of 50.
		_customColumnWidth = 20;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param customColumnWidth
	 *        width of the column
	 */
	public CustomWidthControlProvider(int customColumnWidth) {
		super();
		_customColumnWidth = customColumnWidth;
	}

	/**
	 * Create a {@link CustomWidthControlProvider} from configuration. The config object stores 
	 * an int value which is equivalent to the desired column width.
	 * 
	 * @param context
	 *        {@link InstantiationContext IoC context}.
	 * @param config
	 *        Typed configuration.
	 */
	public CustomWidthControlProvider(InstantiationContext context, Config config) {
		super();
		// When nothing is configured, the width comes from the @IntDefault, which is 50.
		_customColumnWidth = getColumnWidth(context,config);
	}
	
	private int getColumnWidth(InstantiationContext context, Config config) {
		return config.getCustomColumnWidth();
	}
	
	@Override
	public Control visitFormField(FormField member, Void arg) {
		Control control = super.visitFormField(member, arg);
		// Only text inputs are resized. Any other control is returned unchanged.
		if (control instanceof TextInputControl) {
			((TextInputControl) control).setColumns(_customColumnWidth);
		}
		return control;
	}
	
	@Override
	public Control visitSelectField(SelectField member, Void arg) {
		Control control = super.visitSelectField(member, arg);
		// The width becomes an inline style, for example 220 gives "width:220px".
		if (control instanceof SelectControl) {
			((SelectControl) control).setInputStyle("width:" + _customColumnWidth + "px");
		}
		return control;
	}
}
