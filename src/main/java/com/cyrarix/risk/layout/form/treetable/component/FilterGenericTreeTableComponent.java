package com.cyrarix.risk.layout.form.treetable.component;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.layout.Accessor;
import com.cyrarix.reporting.filter.model.FilterModelEvent;
import com.cyrarix.reporting.filter.model.FilterModelListener;
import com.cyrarix.reporting.filter.model.ValueChangedEvent;
import com.cyrarix.risk.layout.form.treetable.accessor.TLTreeNodeAccessor;
import com.cyrarix.risk.layout.form.treetable.component.configuration.DefaultGenericTreeTableConfiguration;
import com.cyrarix.risk.layout.form.treetable.component.configuration.GenericTreeTableConfig;
import com.cyrarix.risk.layout.form.treetable.component.configuration.GenericTreeTableConfiguration;
import com.cyrarix.risk.layout.form.treetable.model.GenericTreeTableModel;

/**
 * This class extends the {@link DefaultGenericTreeTableComponent} to register it as listener on its
 * {@link DefaultGenericTreeTableConfiguration} model. If the {@link TLTreeNodeAccessor} of the
 * {@link GenericTreeTableModel} has changed, the accessor of the current table is replaced.
 * 
 * <p>
 * On any other change, the whole form will be rebuilt.
 * </p>
 */
public class FilterGenericTreeTableComponent extends DefaultGenericTreeTableComponent implements
		FilterModelListener {

	/** {@link String} value of the "event.changed.accessor" property. */
	public static final String EVENT_CHANGED_ACCESSOR = "event.changed.accessor";

	/** {@link String} value of the "event.changed.columns" property. */
	public static final String EVENT_CHANGED_COLUMNS = "event.changed.columns";

	/** {@link String} value of the "event.changed.root.visibility" property. */
	public static final String EVENT_CHANGED_ROOT_VISIBILITY = "event.changed.root.visibility";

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
	public FilterGenericTreeTableComponent(InstantiationContext aContext, Config someConfig)
			throws ConfigurationException {
		// The model is not set here; the configuration is taken from it in afterModelSet.
		super(aContext, someConfig);
	}

	/**
	 * Do nothing, because a default configuration can't be provided by this class.
	 * 
	 * @see com.cyrarix.risk.layout.form.treetable.component.DefaultGenericTreeTableComponent#initDefaultConfiguration(com.cyrarix.risk.layout.form.treetable.component.configuration.GenericTreeTableConfig)
	 */
	@Override
	protected void initDefaultConfiguration(GenericTreeTableConfig config) {
		// No configuration exists until a model is set in afterModelSet. Until then
		// createFormContext yields an empty form.
		setConfiguration(null);
	}

	/**
	 * Will handle all {@link FilterModelEvent}s, thrown by it's {@link GenericTreeTableModel} and
	 * rebuild/reinitialize if needed (current implementation rebuild some parts of the table
	 * creating process if the {@link TLTreeNodeAccessor} of the {@link GenericTreeTableModel} has
	 * changed)
	 * 
	 * @see com.cyrarix.reporting.filter.model.FilterModelListener#handleModelEvent(com.cyrarix.reporting.filter.model.FilterModelEvent)
	 */
	@Override
	public void handleModelEvent(FilterModelEvent modelEvent) {
		// Only a value change of the node accessor takes the cheap path below. Every other event,
		// including column and root visibility changes, falls through to a full rebuild.
		if (modelEvent instanceof ValueChangedEvent) {
			ValueChangedEvent theValueEvent = (ValueChangedEvent) modelEvent;
			GenericTreeTableModel theModel = getTreeTableModel();
			// The identifier is compared by string equality with the constant
			// DefaultGenericTreeTableConfiguration fires, so the text of both constants must stay
			// equal. Without a tree table model there is nothing to patch, so the form is rebuilt
			// instead.
			if ((theModel != null) && EVENT_CHANGED_ACCESSOR.equals(theValueEvent.getValueIdentifier())) {
				// We can refresh the form an further using the current form instance
				theModel.setNodeAccessor((TLTreeNodeAccessor) theValueEvent.getNewValue());
				// The declaration gets the same accessor as the model, so model and declaration
				// keep working with one accessor. The form context itself is kept.
				getTableDeclaration().setAccessor((Accessor) theValueEvent.getNewValue());
				invalidate();
				// Skip the rebuild below: the current form instance stays valid.
				return;
			}
		}
		// In all other cases we must re-build the complete form and must
		// throw away every thing that was build so far.
		removeFormContext();
		// With the form context removed, the next display builds a new one through
		// createFormContext from the current configuration.
		invalidate();
	}

	/**
	 * Remove this component as listener from the current model.
	 * 
	 * @see com.cyrarix.risk.layout.form.treetable.component.DefaultGenericTreeTableComponent#beforeModelSet(java.lang.Object,
	 *      java.lang.Object)
	 */
	@Override
	protected Object beforeModelSet(Object currentModel, Object newModel) {
		// The component leaves the old configuration before the swap, so it no longer reacts to
		// that configuration's events. The cast relies on supportsInternalModel admitting only
		// DefaultGenericTreeTableConfiguration.
		if (currentModel != null) {
			((DefaultGenericTreeTableConfiguration) currentModel).removeFilterModelListener(this);
		}
		return super.beforeModelSet(currentModel, newModel);
	}

	/**
	 * Add this component as listener.
	 * 
	 * @see com.cyrarix.risk.layout.form.treetable.component.DefaultGenericTreeTableComponent#afterModelSet(java.lang.Object,
	 *      java.lang.Object, java.lang.Object)
	 */
	@Override
	protected void afterModelSet(Object oldModel, Object newModel, Object stateChain) {
		super.afterModelSet(oldModel, newModel, stateChain);
		// The configuration is set before registering, so any event this component receives
		// already finds the new configuration in place.
		if (newModel != null) {
			setConfiguration((GenericTreeTableConfiguration) newModel);
			((DefaultGenericTreeTableConfiguration) newModel).addFilterModelListener(this);
		} else {
			// A null model leaves no configuration, and createFormContext then returns an empty
			// form.
			setConfiguration(null);
		}
	}

	/**
	 * Add additional registered command handler for the generic tree table component.
	 * 
	 * <ul>
	 * <li>exportExcel</li>
	 * <li>exportWord</li>
	 * </ul>
	 * 
	 * @see com.cyrarix.risk.layout.form.treetable.component.DefaultGenericTreeTableComponent#registerCommands()
	 */
	@Override
	protected void registerCommands() {
		super.registerCommands();
		// These export command ids are added to those registered by the super type.
		registerCommandHandler("exportExcel");
		registerCommandHandler("exportWord");
	}

	/**
	 * The {@link #getModel()} must be an instance of
	 * {@link DefaultGenericTreeTableConfiguration}.
	 * 
	 * @see com.cyrarix.risk.layout.form.treetable.component.DefaultGenericTreeTableComponent#supportsInternalModel(java.lang.Object)
	 */
	@Override
	protected boolean supportsInternalModel(Object model) {
		// This check makes the casts in beforeModelSet and afterModelSet hold.
		return model instanceof DefaultGenericTreeTableConfiguration;
	}
}
