/*
 * Stand-in for the absent host framework: a screen with a filter form for a chart. Its table
 * configurations come from its "columns" list; a new form context is validated once; dropping
 * the form context is a form context change. Created and changed objects leave the form as it
 * is; a deleted model is lost. The current user may do everything.
 */
package com.cyrarix.reporting.report.view.component;

import java.util.List;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.layout.DisplayContext;
import com.cyrarix.layout.form.component.FormComponent;
import com.cyrarix.layout.form.model.FormContext;
import com.cyrarix.layout.table.model.ColumnConfiguration;
import com.cyrarix.layout.table.model.TableConfiguration;
import com.cyrarix.mig.html.layout.LayoutComponent;
import com.cyrarix.reporting.report.control.producer.ChartContext;
import com.cyrarix.tool.boundsec.BoundComponent;
import com.cyrarix.tool.boundsec.simple.SimpleBoundCommandGroup;

public abstract class AbstractFilterComponent extends FormComponent implements BoundComponent {

	public interface Config extends FormComponent.Config {

		@Name("columns")
		List<ColumnConfiguration.Config> getColumns();
	}

	public AbstractFilterComponent(InstantiationContext context, Config config) throws ConfigurationException {
		super(context, config);
	}

	@Override
	public Config getConfig() {
		return (Config) super.getConfig();
	}

	protected abstract void fill(FormContext context);

	protected abstract void fill(ChartContext context);

	/** The table of the given name, with the columns of this screen's configuration. */
	public TableConfiguration getTableConfiguration(String name) {
		TableConfiguration table = new TableConfiguration();
		for (ColumnConfiguration.Config column : getConfig().getColumns()) {
			table.getColumns().add(new ColumnConfiguration(column));
		}
		return table;
	}

	@Override
	public FormContext getFormContext() {
		boolean created = !hasFormContext();
		FormContext result = super.getFormContext();
		if (created) {
			validateModel(new DisplayContext());
		}
		return result;
	}

	@Override
	public void removeFormContext() {
		if (hasFormContext()) {
			FormContext old = super.getFormContext();
			super.removeFormContext();
			handleFormContextChange(old, null);
		}
	}

	protected void handleFormContextChange(FormContext oldFormContext, FormContext newFormContext) {
		// Nothing to carry over here.
	}

	public boolean validateModel(DisplayContext context) {
		return false;
	}

	protected void becomingInvisible() {
		// Nothing shown here.
	}

	protected boolean receiveModelChangedEvent(Object model, Object changedBy) {
		return false;
	}

	protected boolean receiveModelCreatedEvent(Object model, Object changedBy) {
		return false;
	}

	/** Tells the chart that the filter changed; no chart listens here. */
	protected void handleEvent() {
		// No chart attached.
	}

	@Override
	public boolean allowPotentialModel(SimpleBoundCommandGroup group, Object model) {
		return true;
	}
}
